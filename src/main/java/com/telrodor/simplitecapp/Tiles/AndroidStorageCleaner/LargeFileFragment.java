/*
 * Lists large files supplied by a storage tile manager and starts their cleanup. The manager,
 * injected with setCleanManager, provides the list, the size threshold and the cleaning state.
 * canRefresh loads the items into a size-sorted adapter and wires the size seek bar, whose MiB
 * value (at least 2) triggers a rescan through applySizeLimit. selectedIndex serves as the number
 * of selected rows: row clicks change it, onProgressUpdated picks the button text from it, and
 * isActionEnabled cleans either all rows or only the marked ones.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.GUI.ItemAdapter;
import com.telrodor.simplitecapp.GUI.OverheadActionView;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.SortMode;
import com.telrodor.simplitecapp.GUI.SortedListFragment;
import com.telrodor.simplitecapp.Tiles.CleanRequest;
import com.telrodor.simplitecapp.Tiles.ListType;
import com.telrodor.simplitecapp.Tiles.ProgressUpdate;
import com.telrodor.simplitecapp.Tiles.StorageTileManager;
import com.telrodor.simplitecapp.Tiles.TileState;

import java.util.ArrayList;
import java.util.List;

public class LargeFileFragment extends SortedListFragment {

    /**
     * canRefresh uses this without a null check, so it must be set before the first refresh.
     */
    protected StorageTileManager cleanManager = null;

    private SeekBar sizeSeekBar = null;
    /**
     * Package-visible so SizeSeekBarListener can write the label. Both views are found lazily in
     * setupSizeSeekBar.
     */
    TextView sizeLabel = null;
    /**
     * Last threshold in bytes sent to scanLargeFiles, starting at 2 * 1024 * 1024 = 2097152.
     */
    private int currentLimit = 2 * 1024 * 1024;

    public LargeFileFragment() {
        state = ScreenType.LARGEFILELIST;
        layoutResId = R.layout.fragment_detaillist;
        fragmentId = "LargeFileList";
        analyticsCategory = "StorageCleaner";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Setup No Result Text
        centerNoResultText();
        setNoResultText(R.string.textView_largefilelist_no_founds);
        // A recreated view has new widgets, so the old seek bar and label are dropped and looked
        // up again later.
        sizeSeekBar = null;
        sizeLabel = null;
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cleanManager != null) {
            cleanManager.unmarkSelected(ListType.LARGEFILELIST);
        }
    }

    @Override
    public void onStateChanged(ScreenType newState) {
        if (cleanManager != null && animationFinished) {
            // The level comes from 100 minus the manager's available storage value: up to 70 is
            // GOOD, 71 to 90 NORMAL, above 90 BAD. For example, a value of 25 gives 75 and NORMAL.
            long availableSpace = 100 - cleanManager.getAvailableStorage();
            if (availableSpace <= 70)
                tileLevel = TileState.GOOD;
            else if (availableSpace <= 90)
                tileLevel = TileState.NORMAL;
            else
                tileLevel = TileState.BAD;
            // All seven storage screens get the same level so their tiles agree.
            if (tileResolver != null) {
                tileResolver.setTileState(ScreenType.CACHELIST, tileLevel);
                tileResolver.setTileState(ScreenType.DOWNLOADLIST, tileLevel);
                tileResolver.setTileState(ScreenType.WHATSAPPLIST, tileLevel);
                tileResolver.setTileState(ScreenType.LARGEFILELIST, tileLevel);
                tileResolver.setTileState(ScreenType.UNINSTALLLIST, tileLevel);
                tileResolver.setTileState(ScreenType.STORAGECLEANERLIST, tileLevel);
                tileResolver.setTileState(ScreenType.STORAGECLEANERTILE, tileLevel);
            }
            // The base handling runs only when a manager exists and animationFinished is set.
            super.onStateChanged(newState);
        }
    }

    @Override
    public boolean canGoBack() {
        // A missing manager, a list that is not ready or a running clean all return false.
        boolean result = true;
        // If files available and cleanup not active -> refresh status view
        if (cleanManager != null && cleanManager.isReady(ListType.LARGEFILELIST) && !cleanManager.isCleaning(ListType.LARGEFILELIST)) {
            onProgressUpdated();
        } else
            result = false;
        return result;
    }

    @Override
    public void onDataUpdated(Object data) {
        ProgressUpdate progressUpdate = (ProgressUpdate) data;
        if (progressUpdate != null && overheadView != null)
            overheadView.setProgressValue(progressUpdate.getPercent());
    }

    @Override
    public void onDataReceived(Object data) {

        String message = "";

        CleanRequest request = (CleanRequest) data;
        if (request != null) {
            // With getItemCount 3 and getSelectedCount 2, the format receives "3" and "5".
            int fileCount = request.getItemCount() + request.getSelectedCount();
            message = String.format(getResources().getString(R.string.textView_overhead_result7), Integer.toString(request.getItemCount()), Integer.toString(fileCount));
            request.setMessage(message);
        }
        // Runs even for a null request, then with an empty message.
        updateProgress(message, "", 0, 0);
    }

    @Override
    public void setupRefreshButton() {
        // Setup overhead view
        overheadView = (OverheadActionView) rootView.findViewById(R.id.overHeadAction_state);
        // The view is given the base class's host and presenter and set to state 1 before the base
        // sets up its own refresh button.
        if (overheadView != null) {
            overheadView.setName(rootView.getResources().getString(R.string.textView_overhead_action_type2));
            overheadView.setStatusTexts(rootView.getResources().getString(R.string.textView_overhead_state4), rootView.getResources().getString(R.string.textView_overhead_state5),
                    rootView.getResources().getString(R.string.textView_overhead_state6));
            overheadView.setStatusListener(host);
            overheadView.setCallback(presenter);
            overheadView.setState(1);
        }
        super.setupRefreshButton();
    }

    @Override
    public boolean isRefreshEnabled() {
        // Returns true only when nothing is animating or running and the manager accepts the list
        // request.
        if (!animating && !actionRunning) {
            if (cleanManager != null) {
                deselectAll();
                if (cleanManager.requestList(ListType.LARGEFILELIST)) {
                    if (tileResolver != null) {
                        tileResolver.setTileState(ScreenType.CACHELIST, tileLevel);
                        tileResolver.setTileState(ScreenType.DOWNLOADLIST, tileLevel);
                        tileResolver.setTileState(ScreenType.WHATSAPPLIST, tileLevel);
                        tileResolver.setTileState(ScreenType.LARGEFILELIST, tileLevel);
                        tileResolver.setTileState(ScreenType.UNINSTALLLIST, tileLevel);
                        tileResolver.setTileState(ScreenType.STORAGECLEANERLIST, tileLevel);
                        tileResolver.setTileState(ScreenType.STORAGECLEANERTILE, tileLevel);
                    }
                    // After an accepted request the selection count drops to 0 and the seek bar
                    // returns to 2. updateViews then calls applySizeLimit if the manager's
                    // threshold is not 2097152 bytes.
                    updateOverheadValue(1);
                    selectedIndex = 0;
                    if (sizeSeekBar != null)
                        sizeSeekBar.setProgress(2);
                    updateViews(true);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isActionEnabled() {
        if (!animating && !refreshPending && !actionRunning) {
            // animating is claimed before the checks and given back if they fail, so it stays true
            // only once a clean starts.
            animating = true;
            if (cleanManager != null && items != null && items.size() > 0 && selectedIndex > 0 && cleanManager.markSelected(ListType.LARGEFILELIST)) {
                tileLevel = TileState.NORMAL;
                updateOverheadValue(2);
                // The first flag is true only when every row is selected: with 5 rows, 5 selected
                // gives true and 3 selected gives false.
                if (selectedIndex == items.size())
                    cleanManager.startCleaning(ListType.LARGEFILELIST, true, "");
                else
                    cleanManager.startCleaning(ListType.LARGEFILELIST, false, "");
                return true;
            } else
                animating = false;
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int index) {
        if (adapter != null) {
            // The adapter is read at index - 1, so clicked positions run one ahead of adapter
            // positions.
            ParcelableObject cleanObject = (ParcelableObject) adapter.getItem(index - 1);
            if (cleanObject != null) {
                // Both calls receive the inverse of the row's selected flag, read anew for each
                // call.
                moveIndex(!cleanObject.isSelected());
                ((ItemAdapter) adapter).setItemBackground(index - 1, view, !cleanObject.isSelected());
            }
        }
    }

    public void setCleanManager(StorageTileManager manager) {
        cleanManager = manager;
    }

    @Override
    protected boolean canRefresh() {
        boolean result = true;
        // Files and the seek bar are set up only when the list is ready and not being cleaned, and
        // the result reports which case held.
        if (cleanManager.isReady(ListType.LARGEFILELIST) && !cleanManager.isCleaning(ListType.LARGEFILELIST)) {
            loadFiles();
            setupSizeSeekBar();
        } else
            result = false;
        onProgressUpdated();    // Refresh status view
        return result;
    }

    @Override
    protected void onProgressUpdated() {
        ButtonView buttonView = (ButtonView) rootView.findViewById(R.id.buttonview_action_button);
        if (buttonView != null && adapter != null) {
            // An empty adapter shows the no-result text. Otherwise no selection keeps the default
            // text. All rows selected shows the clean-all subtitle with the count, one row a fixed
            // subtitle, and any other count a formatted subtitle.
            if (adapter.getCount() == 0) {
                setNoResultVisible(true);
                setupButtonText();
            } else {
                if (selectedIndex == 0)
                    setupButtonText();
                else {
                    if (selectedIndex == adapter.getCount()) {
                        buttonView.setButtonText(rootView.getResources().getString(R.string.button_largefilelist_cleanall));
                        buttonView.setSubtitleText(String.format(rootView.getResources().getString(R.string.button_largefilelist_cleanall3), Integer.toString(selectedIndex)));
                    } else if (selectedIndex == 1) {
                        buttonView.setButtonText(rootView.getResources().getString(R.string.button_largefilelist_cleanall));
                        buttonView.setSubtitleText(rootView.getResources().getString(R.string.button_largefilelist_cleanall1));
                    } else {
                        buttonView.setButtonText(rootView.getResources().getString(R.string.button_largefilelist_cleanall));
                        buttonView.setSubtitleText(String.format(rootView.getResources().getString(R.string.button_largefilelist_cleanall2), Integer.toString(selectedIndex)));
                    }
                }
            }
        } else
            setupButtonText();
    }

    @Override
    protected void updateViews(boolean hasResult) {
        super.updateViews(hasResult);
        // The bar is in MiB, so progress 3 is 3 * 1048576 = 3145728 bytes. Any mismatch with the
        // manager's threshold passes through applySizeLimit.
        if (sizeSeekBar != null && sizeSeekBar.getProgress() * 1048576 != cleanManager.getLargeFileThreshold()) {
            applySizeLimit();
        }
    }

    private void loadFiles() {
        if (cleanManager != null) {
            // items refers to the list the manager returns, while the adapter below receives its
            // own ArrayList copy.
            items = cleanManager.getListItems(ListType.LARGEFILELIST);
            if (items != null) {
                Activity activity = getActivity();
                if (activity != null && items.size() >= 0) {
                    // The adapter is built only once. Selection flags are cleared, sorting starts
                    // at position 3, size descending, and the header labels follow the same order
                    // as the positions in setSortMode.
                    if (adapter == null) {
                        // Initial list creation
                        selectedIndex = 0;
                        for (ParcelableObject td : (ArrayList<ParcelableObject>) items) {
                            if (td.isSelected())
                                td.setSelected(false);
                        }
                        ArrayList itemCopy = new ArrayList(items);
                        adapter = new StorageCleanerAdapter(activity, itemCopy, itemClickListener);
                        setSortMode(3);
                        applySort();
                        List sortValues = new ArrayList();
                        sortValues.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue19));   //Name ascending
                        sortValues.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue20));   //Name descending
                        sortValues.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue21));   //Size ascending
                        sortValues.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue22));   //Size descending
                        sortValues.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue23));   //Modification Time ascending
                        sortValues.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue24));   //Modification Time descending
                        sortValues.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue35));   //Media/Document
                        addSortHeader(R.layout.listview_sortheader_largefile, sortValues, 3, sortListener);
                        setListAdapter(adapter);
                    } else {
                        // List update
                        applySort();
                    }
                    setHeaderVisible(true);
                }
                // Runs whenever the manager returned a list, even without an activity.
                preselectFirst();
            }
        }
    }

    void setSortMode(int position) {
        // Positions outside 0 to 6 leave sortMode unchanged.
        switch (position) {
            case 0:
                sortMode = SortMode.NAMEUP;
                break;
            case 1:
                sortMode = SortMode.NAMEDOWN;
                break;
            case 2:
                sortMode = SortMode.FILESIZEUP;
                break;
            case 3:
                sortMode = SortMode.FILESIZEDOWN;
                break;
            case 4:
                sortMode = SortMode.DATEUP;
                break;
            case 5:
                sortMode = SortMode.DATEDOWN;
                break;
            case 6:
                sortMode = SortMode.MEDIA;
                break;
        }
    }

    final void applySort() {
        if (adapter != null) {
            StorageCleanerAdapter tempAdapter = (StorageCleanerAdapter) adapter;
            // items is passed to each sort, and the largest item is colored after every sort.
            switch (sortMode) {
                case NAMEUP:
                    tempAdapter.sortItems(true, items);
                    break;
                case NAMEDOWN:
                    tempAdapter.sortItems(false, items);
                    break;
                case DATEUP:
                    tempAdapter.sortByDate(true, items);
                    break;
                case DATEDOWN:
                    tempAdapter.sortByDate(false, items);
                    break;
                case FILESIZEUP:
                    tempAdapter.sortBySize(true, items);
                    break;
                case FILESIZEDOWN:
                    tempAdapter.sortBySize(false, items);
                    break;
                case MEDIA:
                    tempAdapter.sortByType(true, items);
                    break;
            }
            ((StorageCleanerAdapter)adapter).colorLargestItem(items);
        }
    }

    private void setupSizeSeekBar() {
        if (isAdded()) {
            // The bar is looked up once per view and starts at the manager's view mode, which
            // applySizeLimit stores as the chosen MiB value.
            if (sizeSeekBar == null) {
                sizeSeekBar = (SeekBar) rootView.findViewById(R.id.seekBar_large_file_size);
                // Set up initial value
                if (cleanManager != null && sizeSeekBar != null)
                    sizeSeekBar.setProgress(cleanManager.getViewMode());
            }

            if (sizeSeekBar != null)
                sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));

            if (sizeSeekBar != null) {
                if (sizeLabel == null)
                    sizeLabel = (TextView) rootView.findViewById(R.id.textView_large_file_size);
                if (sizeLabel != null) {
                    // The label never shows less than 2, the same floor applySizeLimit uses.
                    int restrictedProgress = sizeSeekBar.getProgress();
                    if (restrictedProgress < 2)
                        restrictedProgress = 2;
                    sizeLabel.setText(String.valueOf(restrictedProgress) + " " + getResources().getString(R.string.textView_android_cleaner_unit2));
                }
            }
        }
    }

    private void preselectFirst() {
        if (cleanManager != null) {
            // A positive sort order, such as the index DetailClickListener stores, is reset to 0.
            if (cleanManager.getSortOrder() > 0)
                cleanManager.setSortOrder(0);
            // In auto-clean mode the media viewer's pending file becomes the only selected one and
            // the count becomes 1. isActionEnabled is then asked to start the clean.
            if (cleanManager.isAutoClean()) {
                ParcelableFileObject lastClicked = cleanManager.getPendingFile();
                if (lastClicked != null) {
                    selectedIndex = 1;
                    for (ParcelableObject td : (ArrayList<ParcelableObject>) items) {
                        td.setSelected(false);
                    }
                    lastClicked.setSelected(true);
                    isActionEnabled();
                    cleanManager.setAutoClean(false);   // Clear active clean flag
                    BaseActivity.trackEvent(true, analyticsCategory, "Clean_MediaViewerFile_" + fragmentId, fragmentId + "_Clean_MediaViewer_Button");
                }
            }
        }
    }

    final void applySizeLimit() {
        // locked blocks reentry. When the limit changes it stays set after the rescan is
        // requested, since this method returns early. Otherwise it is released at the end.
        if (sizeSeekBar != null && !locked) {
            locked = true;
            int selectedValue = sizeSeekBar.getProgress();
            // Progress 0 or 1 is raised to 2, giving 2 * 1048576 = 2097152 bytes.
            if (selectedValue < 2)
                selectedValue = 2;
            if (cleanManager != null) {
                cleanManager.setViewMode(selectedValue);
                int newLimit = selectedValue * 1048576;
                // Only a changed limit clears the selection and asks for a new scan. An unchanged
                // one just stores the view mode.
                if (newLimit != currentLimit) {
                    setNoResultVisible(false);
                    currentLimit = newLimit;
                    adapter.clearSelection();
                    selectedIndex = 0;
                    cleanManager.scanLargeFiles(currentLimit);
                    return;
                }
            }
            locked = false;
        }
    }

    /**
     * Built with the fragment so the header spinner and row image clicks can reach its fields.
     */
    public AdapterView.OnItemSelectedListener sortListener = new SortSpinnerListener(this);

    public View.OnClickListener itemClickListener = new DetailClickListener(this);
}
