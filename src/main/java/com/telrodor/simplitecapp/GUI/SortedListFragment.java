/*
 * Extends the base list screen with a switch between busy and idle views, a sort header with a
 * spinner, and a selection cursor. updateViews(true) shows the progress bar and wait text and
 * hides the list and footer. updateViews(false) shows either the list or the no-result text and
 * clears refreshPending, updating and locked, which reopens the refresh button. State changes post
 * a ListPostRunnable to the list so the switch runs on a later pass of the UI queue, and named
 * events in onEvent drive view updates, cursor resets and the end of an animation.
 */
package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.List;

public class SortedListFragment extends BaseListFragment {
    /**
     * Current sort order; it stays NAMEUP unless a subclass changes it.
     */
    protected SortMode                                    sortMode   = SortMode.NAMEUP;
    private   com.telrodor.simplitecapp.data.BackgroundTask dataModel = null;
    public    boolean                                     visible    = true;
    /**
     * Header inflated by addSortHeader; it is null until then and replaced on each call.
     */
    protected View                                        sortHeaderView = null;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Drops any adapter from an earlier view, so updateProgress skips item replacement until a
        // subclass sets a new adapter; the busy layout then shows until data arrives.
        adapter = null;
        updateViews(true);
        return this.rootView;
    }

    @Override
    public void onStateChanged(final ScreenType screenType) {
        // Ignored until the entry animation has finished. Posting to the list defers the work to
        // the UI message queue, and the runnable checks updating again when it runs.
        if (animationFinished) {
            final ListView listview = (ListView) this.rootView.findViewById(R.id.listView_content);
            if (listview != null) {
                final Runnable runnable = new ListPostRunnable(this);
                listview.post(runnable);
            }
        }
    }

    @Override
    public void onAnimationStarted() {
        // When canGoBack allows it, the idle layout is shown as soon as the animation starts.
        if (canGoBack()) {
            updateViews(false);
        }
    }

    @Override
    public void onDataReceived(final Object data) {
        // Empty texts skip the overhead result, so receiving data only pushes the current items
        // into the adapter.
        updateProgress("", "", 0, 0);
    }

    @Override
    public void onEvent(final String name, final Object object) {
        // Unknown names and ColorAnimationFinished change nothing.
        if (name.equals("InitCallObjects")) {
            updateViews(false);
        } else if (name.equals("ProgressAnimationFinished")) {
            // The end of the progress animation restarts the cursor at 0 and lets subclasses react
            // through onProgressUpdated.
            selectedIndex = 0;
            onProgressUpdated();
        } else if (name.equals("ColorAnimationFinished")) {

        } else if (name.equals("AnimationFinished")) {
            // Clearing animating here lets the refresh button accept taps again.
            animating = false;
        }
    }

    protected void updateViews(final boolean bBusy) {
        if (bBusy) {
            setNoResultVisible(false);
            setProgressVisible(true);
            // Showing the wait text also hides the sort header.
            setWaitTextVisible(true);
            setListVisible(false);
            setFooterVisible(false);
        } else {
            setProgressVisible(false);
            setWaitTextVisible(false);
            if ((items == null) || (items.size() <= 0)) {
                setNoResultVisible(true);
                // With no items, LARGEFILELIST keeps its empty list visible alongside the
                // no-result text once the fragment is added; every other screen hides the list.
                // For example, 0 items on LARGEFILELIST show both views, while 0 items on another
                // screen show only the text.
                if (isAdded() && (state == ScreenType.LARGEFILELIST)) {
                    setListVisible(true);
                } else {
                    setListVisible(false);
                }
            } else {
                setNoResultVisible(false);
                setListVisible(true);
            }
            setFooterVisible(true);
            // Resetting these flags lets RefreshClickListener accept the next tap.
            refreshPending = false;
            updating = false;
            locked = false;
        }
    }

    /**
     * Each visibility setter looks its view up by id on every call and does nothing if the layout
     * lacks it.
     */
    protected void setProgressVisible(final boolean visible) {
        final ProgressBar progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressBar_progress);
        if (progressBar != null) {
            if (!visible) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setWaitTextVisible(final boolean visible) {
        final TextView waitText = (TextView) this.rootView.findViewById(R.id.textView_waitText);
        if (waitText != null) {
            if (!visible) {
                waitText.setVisibility(View.GONE);
            } else {
                waitText.setVisibility(View.VISIBLE);
                // Showing the wait text hides the sort header as well.
                setHeaderVisible(false);
            }
        }
    }

    protected void setListVisible(final boolean visible) {
        final ListView listView = (ListView) this.rootView.findViewById(R.id.listView_content);
        if (listView != null) {
            if (visible) {
                listView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the list's space in the layout while it is
                // hidden.
                listView.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void setFooterVisible(final boolean visible) {
        final RelativeLayout footer = (RelativeLayout) this.rootView.findViewById(R.id.relLayout_footer);
        if (footer != null) {
            if (visible) {
                footer.setVisibility(View.VISIBLE);
            } else {
                footer.setVisibility(View.GONE);
            }
        }

        final ImageView shadow = (ImageView) this.rootView.findViewById(R.id.imageView_bottom_shadow);
        if (shadow != null) {
            if (visible) {
                shadow.setVisibility(View.VISIBLE);
            } else {
                // The footer goes GONE but the shadow only INVISIBLE, so the shadow keeps its
                // space.
                shadow.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void setNoResultVisible(final boolean visible) {
        final TextView noResultText = (TextView) this.rootView.findViewById(R.id.textView_noResultText);
        if (noResultText != null) {
            if (visible) {
                noResultText.setVisibility(View.VISIBLE);
                // Showing the no-result text hides the sort header, as the wait text does.
                setHeaderVisible(false);
            } else {
                noResultText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * text is a string resource id, resolved through rootView's resources.
     */
    protected void setNoResultText(final int text) {
        final TextView noResultText = (TextView) this.rootView.findViewById(R.id.textView_noResultText);
        if (noResultText != null) {
            noResultText.setText(this.rootView.getResources().getString(text));
        }
    }

    protected void centerNoResultText() {
        final TextView noResult = (TextView) this.rootView.findViewById(R.id.textView_noResultText);
        if (noResult != null) {
            // Adds CENTER_IN_PARENT to the view's existing parameters; the cast requires them to
            // be RelativeLayout parameters.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noResult.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            noResult.setLayoutParams(layoutParams);
        }
    }

    /**
     * No-op hook, called after every cursor move and at the end of the progress animation.
     */
    protected void onProgressUpdated() {
    }

    /**
     * Forward moves wrap before incrementing: with 3 items and selectedIndex 3, the index resets
     * to 0 and then becomes 1, so forward steps cycle through 1 to size. Backward moves only
     * decrement, without wrapping. Every move ends in onProgressUpdated.
     */
    protected void moveIndex(final boolean forward) {
        if (forward) {
            if ((items != null) && (selectedIndex == items.size())) {
                selectedIndex = 0;
            }
            ++selectedIndex;
        } else {
            --selectedIndex;
        }
        onProgressUpdated();
    }

    /**
     * resID -1 means no header. The large-file layout id inflates its own header, and any other id
     * inflates the default sort header. Each call adds one more header view to the list, then
     * configures the spinner.
     */
    protected void addSortHeader(final int resID, final List spinnerValues, final int selection, final AdapterView.OnItemSelectedListener itemSelectedListener) {
        final Activity activity = getActivity();
        if ((resID == -1) || (activity == null)) {
            return;
        }
        final ListView listView = (ListView) rootView.findViewById(R.id.listView_content);
        if (listView != null) {
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (resID == R.layout.listview_sortheader_largefile) {
                sortHeaderView = inflater.inflate(R.layout.listview_sortheader_largefile, null);
            } else {
                sortHeaderView = inflater.inflate(R.layout.listview_sortheader, null);
            }
            listView.addHeaderView(sortHeaderView);
            setupSortSpinner(spinnerValues, selection, itemSelectedListener);
        }
    }

    protected void setHeaderVisible(final boolean visible) {
        final ListView listView = (ListView) rootView.findViewById(R.id.listView_content);
        if (listView != null) {
            // Looks for the header root among the list's views and changes nothing if it is not
            // found.
            final RelativeLayout headerView = (RelativeLayout) listView.findViewById(R.id.relLayout_header_root);
            if (headerView != null) {
                if (visible) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Always true here; ListPostRunnable checks it before refreshing, so subclasses can veto the
     * refresh.
     */
    protected boolean canRefresh() {
        return true;
    }

    protected void updateProgress(final String smallText, final String bigText, final int total, final int used) {
        // The overhead result is set, with progress at 100, only when smallText is non-empty.
        if (smallText != null && !smallText.isEmpty()) {
            if (overheadView != null) {
                overheadView.setResult(smallText, bigText, total, used);
                overheadView.setProgressValue(100.0);
            }
        }

        if (adapter == null) {
            return;
        }
        // Any non-null list, including an empty one, replaces the adapter contents.
        if ((items != null) && (items.size() >= 0)) {
            adapter.replaceItems(items);
        }
    }

    /**
     * Fills the spinner from spinnerValues using the platform spinner layouts, applies the initial
     * selection, then attaches the listener; it returns early without an activity or a spinner.
     */
    private void setupSortSpinner(final List spinnerValues, final int selection, final AdapterView.OnItemSelectedListener itemSelectedListener) {
        final Activity activity = getActivity();
        final Spinner sortSpinner = (Spinner) this.rootView.findViewById(R.id.spinner_list_sortvalues);
        if ((sortSpinner == null) || (activity == null)) {
            return;
        }
        final ArrayAdapter dataAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, spinnerValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(dataAdapter);
        sortSpinner.setSelection(selection);
        sortSpinner.setOnItemSelectedListener(itemSelectedListener);
    }
}
