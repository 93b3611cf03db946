/*
 * Shows the CALLLIST entries that PrivacyCleanManager holds, lets the user select some or all of
 * them, and starts the clean. setTileManager must run first: most callbacks check tileManager for
 * null, but canRefresh does not. loadItems pulls the items and sets the tile level. On first load
 * it also builds a CallListAdapter over a copy of the items, plus a six-entry sort header whose
 * listener calls setSortMode and then applySort. selectedIndex acts as the count of selected
 * entries, and it drives both the button texts in onProgressUpdated and whether isActionEnabled
 * cleans all entries or part. Clean progress and results arrive through onDataUpdated and
 * onDataReceived.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.GUI.ItemAdapter;
import com.telrodor.simplitecapp.GUI.OverheadActionView;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.SortMode;
import com.telrodor.simplitecapp.GUI.SortedListFragment;
import com.telrodor.simplitecapp.Tiles.CleanListType;
import com.telrodor.simplitecapp.Tiles.CleanProgress;
import com.telrodor.simplitecapp.Tiles.CleanResult;
import com.telrodor.simplitecapp.Tiles.PrivacyCleanManager;
import com.telrodor.simplitecapp.Tiles.TileState;

import java.util.ArrayList;
import java.util.List;

public class CallListFragment extends SortedListFragment {
    public CallListFragment() {
        state = ScreenType.CALLLIST;
        layoutResId = R.layout.fragment_detaillist;
        // fragmentId and analyticsCategory make up the event names that CallSortSpinnerListener
        // tracks.
        fragmentId = "CallList";
        analyticsCategory = "PrivacyCleaner";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The no-result text is set after the base view setup. The method returns the rootView
        // field, not a new view.
        setNoResultText(R.string.textView_calllist_no_founds);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tileManager != null) {
            // Drops the CALLLIST mark that isActionEnabled sets through markSelected, whenever the
            // fragment pauses.
            tileManager.unmarkSelected(CleanListType.CALLLIST);
        }
    }

    @Override
    public void onStateChanged(ScreenType type) {
        // State changes are ignored until setTileManager has supplied a manager.
        if (tileManager != null) {
            super.onStateChanged(type);
        }
    }

    @Override
    public boolean canGoBack() {
        // Back is blocked while there is no manager, while the list is not initialized, or while a
        // clean has been requested. When back is allowed, the button texts are refreshed first.
        boolean enabled = true;
        if (tileManager != null) {
            if (tileManager.isInitialized(CleanListType.CALLLIST) == false || tileManager.isRequested(CleanListType.CALLLIST)) {
                enabled = false;
            } else {
                onProgressUpdated();
            }
        } else {
            enabled = false;
        }
        return enabled;
    }

    @Override
    public void onDataUpdated(Object object) {
        CleanProgress progress = (CleanProgress) object;
        // A null progress is ignored, and an object that is not a CleanProgress fails the cast.
        if (progress != null) {
            if (overheadView != null) {
                overheadView.setProgressValue(progress.getProgress());
            }
        }
    }

    @Override
    public void onDataReceived(Object object) {
        String details = "";
        CleanResult result = (CleanResult) object;
        if (result != null) {
            // Exactly one cleaned entry uses the singular text. Any other count, including 0, is
            // filled into result5; for example, 3 cleaned gives that text with "3". A null result
            // leaves the detail empty.
            if (result.getCleanedCount() == 1) {
                details = rootView.getResources().getString(R.string.textView_overhead_result4);
            } else {
                details = String.format(rootView.getResources().getString(R.string.textView_overhead_result5), Integer.toString(result.getCleanedCount()));
            }
            result.setDetail(details);
        }

        updateProgress(details, "", 0, 0);
    }

    @Override
    public void setupRefreshButton() {
        overheadView = (OverheadActionView) rootView.findViewById(R.id.overHeadAction_state);
        // The overhead view is configured before the base setupRefreshButton runs. The base call
        // happens even when the layout has no overhead view.
        if (overheadView != null) {
            overheadView.setName(rootView.getResources().getString(R.string.textView_overhead_action_type3));
            overheadView.setStatusTexts(rootView.getResources().getString(R.string.textView_overhead_state7),
                    rootView.getResources().getString(R.string.textView_overhead_state8),
                    rootView.getResources().getString(R.string.textView_overhead_state9));
            overheadView.setStatusListener(host);
            overheadView.setCallback(this.presenter);
            overheadView.setState(1);
        }
        super.setupRefreshButton();
    }

    @Override
    public boolean isRefreshEnabled() {
        // Requests a clean rather than only testing whether one is possible. All entries are
        // deselected first. Only when requestClean succeeds are the tile state and overhead
        // updated, selectedIndex reset to 0 and the views redrawn. No manager, or a refused
        // request, returns false.
        if (tileManager != null) {
            deselectAll();
            if (tileManager.requestClean(CleanListType.CALLLIST)) {
                if (tileResolver != null) {
                    tileResolver.updateTileState(ScreenType.CALLLIST, tileLevel);
                }
                updateOverheadValue(1);
                selectedIndex = 0;
                updateViews(true);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isActionEnabled() {
        boolean result = false;
        // The three flags block re-entry. animating is set up front and reset on every path that
        // starts nothing, so after a started clean it stays true. At least one entry must be
        // selected. When every entry is selected (for example 5 of 5), each item is flagged
        // selected and the clean task gets true; otherwise it gets false.
        if (animating == false && refreshPending == false && actionRunning == false) {
            animating = true;
            if (tileManager != null && items != null && items.size() > 0 && selectedIndex > 0) {
                if (tileManager.markSelected(CleanListType.CALLLIST)) {
                    tileLevel = TileState.NORMAL;
                    updateOverheadValue(2);
                    if (selectedIndex == items.size()) {
                        for (ParcelableObject object : (ArrayList<ParcelableObject>) items) {
                            object.setSelected(true);
                        }
                        tileManager.startCleanTask(CleanListType.CALLLIST, true, "");
                    } else {
                        tileManager.startCleanTask(CleanListType.CALLLIST, false, "");
                    }
                    result = true;
                } else {
                    animating = false;
                }
            } else {
                animating = false;
            }
        }

        return result;
    }

    @Override
    public void onItemClick(View v, int position) {

        if (adapter != null) {
            // The adapter index is one below the clicked position. moveIndex and setItemBackground
            // both receive the opposite of the entry's current selection.
            ParcelableObject param = (ParcelableObject) adapter.getItem(position - 1);
            if (param != null) {
                moveIndex(!param.isSelected());
                ((ItemAdapter) adapter).setItemBackground(position - 1, v, !param.isSelected());
            }
        }
    }

    @Override
    protected boolean canRefresh() {
        // tileManager is used without a null check here. Items load only when the list is
        // initialized and no clean is requested, and the button texts are refreshed either way.
        boolean canRefresh = true;
        if (tileManager.isInitialized(CleanListType.CALLLIST)) {
            if (tileManager.isRequested(CleanListType.CALLLIST) == false) {
                loadItems();
                updateOverheadValue(1);
            } else {
                canRefresh = false;
            }
        } else {
            canRefresh = false;
        }
        onProgressUpdated();
        return canRefresh;
    }

    public void setTileManager(PrivacyCleanManager manager) {
        tileManager = manager;
    }

    private void loadItems() {
        if (tileManager != null) {
            items = tileManager.getItems(CleanListType.CALLLIST);
            if (items != null) {
                if (host != null) {
                    // The tile shows NORMAL while entries exist and GOOD for an empty list. This
                    // only happens once host is set.
                    if (items.size() > 0) {
                        tileLevel = TileState.NORMAL;
                    } else {
                        tileLevel = TileState.GOOD;
                    }
                    if (tileResolver != null) {
                        tileResolver.updateTileState(ScreenType.CALLLIST, tileLevel);
                    }
                    updateOverheadValue(1);
                }
                Activity activity = getActivity();
                // With no activity attached or no entries, the adapter and the list view are left
                // untouched.
                if (activity != null && items.size() > 0) {
                    if (adapter == null) {
                        // selectedIndex starts at the entry count while each item's own flag is
                        // cleared. So with 4 entries, the button offers clean-all for 4, and
                        // isActionEnabled would clean all of them.
                        selectedIndex = items.size();
                        for (ParcelableObject object : (ArrayList<ParcelableObject>) items) {
                            if (object.isSelected()) {
                                object.setSelected(false);
                            }
                        }
                        // The adapter gets its own copy of the list, while applySort sorts the
                        // items field and passes that along.
                        List<ParcelableObject> itemsCpy = new ArrayList<ParcelableObject>(items);
                        adapter = new CallListAdapter(activity, itemsCpy);
                        applySort();
                        // The six labels are in spinner order, and spinner position n maps to case
                        // n of setSortMode.
                        List<String> sortValues = new ArrayList<String>();
                        sortValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue1));
                        sortValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue2));
                        sortValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue5));
                        sortValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue6));
                        sortValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue7));
                        sortValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue8));
                        addSortHeader(R.layout.listview_sortheader, sortValues, 0, sortListener);
                        setListAdapter(adapter);
                    } else {
                        // Later loads reuse the adapter and sort the new items in the chosen order.
                        applySort();
                    }
                    setHeaderVisible(true);
                }
            }
        }
    }

    /**
     * Positions outside 0 to 5 leave sortMode unchanged.
     */
    final void setSortMode(int mode) {
        switch (mode) {
            default: break;
            case 0: {
                sortMode = SortMode.NAMEUP;
            } break;
            case 1: {
                sortMode = SortMode.NAMEDOWN;
            } break;
            case 2: {
                sortMode = SortMode.TELNUMBERUP;
            } break;
            case 3: {
                sortMode = SortMode.TELNUMBERDOWN;
            } break;
            case 4: {
                sortMode = SortMode.ENTRYCOUNTUP;
            } break;
            case 5: {
                sortMode = SortMode.ENTRYCOUNTDOWN;
            } break;
        }
    }

    /**
     * NAME modes use the base sortItems. TELNUMBER modes sort column 0 as text through sortByName,
     * and ENTRYCOUNT modes sort column 1 as numeric text through sortByNumber. Whatever the mode,
     * the largest count is highlighted afterwards. Before an adapter exists, nothing happens.
     */
    final void applySort() {
        if (adapter != null) {
            CallListAdapter callAdapter = (CallListAdapter) adapter;
            switch (sortMode) {
                default: break;
                case NAMEUP: {
                    callAdapter.sortItems(true, items);
                } break;
                case NAMEDOWN: {
                    callAdapter.sortItems(false, items);
                } break;
                case TELNUMBERUP: {
                    callAdapter.sortByName(true, items);
                } break;
                case TELNUMBERDOWN: {
                    callAdapter.sortByName(false, items);
                } break;
                case ENTRYCOUNTUP: {
                    callAdapter.sortByNumber(true, items);
                } break;
                case ENTRYCOUNTDOWN: {
                    callAdapter.sortByNumber(false, items);
                } break;
            }

            ((CallListAdapter) adapter).highlightLongest(items);
        }
    }

    @Override
    protected void onProgressUpdated() {
        // A missing button or adapter, an empty adapter or zero selected entries all get the
        // default text; an empty adapter also shows the no-result text. All entries selected uses
        // cleanall3, one uses cleanall1, and any other number uses cleanall2 with the count. The
        // all-selected test comes first, so a single selected entry in a one-entry list shows
        // cleanall3 with "1".
        ButtonView buttonView = (ButtonView) rootView.findViewById(R.id.buttonview_action_button);
        if (buttonView != null && adapter != null) {
            if (adapter.getCount() == 0) {
                setNoResultVisible(true);
                setupButtonText();
            } else {
                if (selectedIndex == 0) {
                    setupButtonText();
                } else if (selectedIndex == adapter.getCount()){
                    buttonView.setButtonText(rootView.getResources().getString(R.string.button_calllist_cleanall));
                    buttonView.setSubtitleText(String.format(rootView.getResources().getString(R.string.button_calllist_cleanall3), Integer.toString(selectedIndex)));
                } else if (selectedIndex == 1) {
                    buttonView.setButtonText(rootView.getResources().getString(R.string.button_calllist_cleanall));
                    buttonView.setSubtitleText(rootView.getResources().getString(R.string.button_calllist_cleanall1));
                } else {
                    buttonView.setButtonText(rootView.getResources().getString(R.string.button_calllist_cleanall));
                    buttonView.setSubtitleText(String.format(rootView.getResources().getString(R.string.button_calllist_cleanall2), Integer.toString(selectedIndex)));
                }
            }
        } else {
            setupButtonText();
        }
    }

    /**
     * Stays null until setTileManager runs, and canRefresh dereferences it without a check.
     */
    protected PrivacyCleanManager tileManager = null;
    /**
     * Built with this fragment at construction and handed to the sort header in loadItems.
     */
    public AdapterView.OnItemSelectedListener sortListener = new CallSortSpinnerListener(this);
}
