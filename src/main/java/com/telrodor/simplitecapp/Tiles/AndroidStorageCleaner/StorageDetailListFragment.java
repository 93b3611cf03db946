/*
 * Shows the apps offered for uninstall, lets the user select and sort them, and drives the
 * overhead status view and the action button. Items come from a StorageTileManager through
 * canRefresh and loadItems, which build an UninstallAdapter on first load and sort it. Clicks move
 * selectedIndex, isActionEnabled marks the selection and starts cleaning, and onDataUpdated and
 * onDataReceived report progress and the result. The inherited flags animating, actionRunning,
 * refreshPending and visible are shared with SortSelectionListener, which reads and sets them.
 * setTileManager must be called before canRefresh, which uses the manager without a null check.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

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
import com.telrodor.simplitecapp.Tiles.CleanRequest;
import com.telrodor.simplitecapp.Tiles.ListType;
import com.telrodor.simplitecapp.Tiles.ProgressUpdate;
import com.telrodor.simplitecapp.Tiles.StorageTileManager;
import com.telrodor.simplitecapp.Tiles.TileState;

import java.util.ArrayList;
import java.util.List;

/**
 * @file
 * The StorageDetailListFragment shows the list of apps to uninstall.
 *
 */
public class StorageDetailListFragment extends SortedListFragment
{
    /**
     * Model reference.
     */
    protected StorageTileManager tileManager = null;

    /**
     * Flag to determine when data has been received.
     */
    private boolean resultReady = false;
    /**
     * Listener for the sort spinner.
     */
    public AdapterView.OnItemSelectedListener sortListener = new SortSelectionListener(this);

    /**
     * Constructor. Initializes the class with the given values.
     */
    public StorageDetailListFragment()
    {
        super();
        // These inherited fields pick the screen, layout and names; fragmentId also feeds the sort
        // listener's analytics event, giving "Sort_DetailListItems_UninstallList".
        state = ScreenType.UNINSTALLLIST;
        layoutResId = R.layout.fragment_detaillist;
        fragmentId = "UninstallList";
        analyticsCategory = "StorageCleaner";
    }


    /**
     * Update parts of the ui when the fragment is created.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to. The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return Returns a view for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstanceState)
    {
        // The base call inflates and stores rootView; its return value is ignored and rootView is
        // returned below.
        super.onCreateView(inflater, container, savedInstanceState);

        setNoResultText(R.string.textView_uninstalllist_no_founds);

        return rootView;
    }


    /**
     * Resumes the fragment.
     */
    @Override
    public void onResume()
    {
        // Clear the animating flag while resuming after a finished animation
        if (animating == true && animationFinished == true)
        {
            // The base onResume runs with animating cleared, then the flag is set again, so later
            // checks in isActionEnabled and the sort listener still see the animation as running.
            animating = false;
            super.onResume();
            animating = true;
        }
        else
        {
            super.onResume();
        }
    }


    /**
     * Resets the cancelled state of the overhead view.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (overheadView != null)
        {
            // After pausing, a cancelled overhead view is reset so it starts uncancelled next
            // time.
            overheadView.setCancelled(false);
        }
    }


    /**
    * When the view state has changed.
    *
    * @param newState The new screen state.
    */
    @Override
    public void onStateChanged(final ScreenType newState)
    {
        // Only while not cleaning and with no animation in progress; otherwise the whole state
        // change, including the base call, is skipped.
        if (tileManager != null
            && tileManager.isCleaning(ListType.UNINSTALLLIST) == false
            && animationFinished == true
            && animating == false)
        {
            // The manager's available value is subtracted from 100 and used as a usage percentage:
            // 25 gives 75, which falls in 71–90 and yields NORMAL; 5 gives 95 and yields BAD.
            long usagePercent = 100 - tileManager.getAvailableStorage();

            if (usagePercent <= 70)
            {
                tileLevel = TileState.GOOD;
            }
            else if (usagePercent <= 90)
            {
                tileLevel = TileState.NORMAL;
            }
            else
            {
                tileLevel = TileState.BAD;
            }

            // Pass the new storage state to other tiles
            if (tileResolver != null)
            {
                // The same level is pushed to all seven storage-related screens, this one
                // included.
                tileResolver.setTileState(ScreenType.CACHELIST, tileLevel);
                tileResolver.setTileState(ScreenType.DOWNLOADLIST, tileLevel);
                tileResolver.setTileState(ScreenType.WHATSAPPLIST, tileLevel);
                tileResolver.setTileState(ScreenType.LARGEFILELIST, tileLevel);
                tileResolver.setTileState(ScreenType.UNINSTALLLIST, tileLevel);
                tileResolver.setTileState(ScreenType.STORAGECLEANERLIST, tileLevel);
                tileResolver.setTileState(ScreenType.STORAGECLEANERTILE, tileLevel);
            }

            super.onStateChanged(newState);
        }
    }


    /**
     * Updates the action button if the manager has finished loading its data.
     *
     * @return True if the data is ready, false otherwise.
     */
    @Override
    public boolean canGoBack()
    {
        boolean goBack = false;
        if (tileManager != null
            && tileManager.isReady(ListType.UNINSTALLLIST) == true
            && tileManager.isCleaning(ListType.UNINSTALLLIST) == false)
        {
            // Refreshing the button texts is a side effect of a positive answer.
            onProgressUpdated();
            goBack = true;
        }
        else
        {
            goBack = false;
        }

        return goBack;
    }


    /**
     * When progress data is received. Updates the overhead progress.
     *
     * @param object Received data object.
     */
    @Override
    public void onDataUpdated(final Object object)
    {
        // A null object passes the cast and is skipped; an object of another type throws
        // ClassCastException here.
        ProgressUpdate update = (ProgressUpdate) object;
        if (update != null && overheadView != null)
        {
            overheadView.setProgressValue((double) update.getPercent());
        }
    }


    /**
     * When data is received from the tile fragment. Update ui according to the new data.
     *
     * @param object Received data object.
     */
    @Override
    public void onDataReceived(final Object object)
    {
        // Set even when the result is null; onEvent and loadItems read it to shrink the overhead
        // view and suppress the warning.
        resultReady = true;

        String resultMessage = "";

        CleanRequest result = (CleanRequest) object;
        if (result != null)
        {
            if (tileManager != null)
            {
                // Counts the items still marked selected in the manager's list; each must be a
                // ParcelableUninstallObject or the cast fails.
                ArrayList<ParcelableObject> items = tileManager.getListItems(ListType.UNINSTALLLIST);
                List<String> removeList = new ArrayList<String>();

                for (ParcelableObject object1 : items)
                {
                    ParcelableUninstallObject uninstallObject = (ParcelableUninstallObject) object1;
                    if (uninstallObject.isSelected())
                    {
                        removeList.add(uninstallObject.getPackageName());
                    }
                }

                // loadItems later shows its warning when this count is two or more and no result
                // is ready.
                tileManager.setUninstallCount(removeList.size());

                // With exactly one selected package, that package is deselected in the adapter.
                if (removeList.size() == 1)
                {
                    ((UninstallAdapter) adapter).deselectItem(removeList.get(0));
                }
            }

            // One item gets the fixed text; otherwise the count is formatted into the other text,
            // so 3 items insert "3".
            if (result.getItemCount() == 1)
            {
                resultMessage = getResources().getString(R.string.textView_overhead_result8);
            }
            else
            {
                resultMessage = String.format(
                    getResources().getString(R.string.textView_overhead_result9),
                    Integer.toString(result.getItemCount()));
            }

            result.setMessage(resultMessage);
        }

        // Runs even for a null result, then with an empty message.
        updateProgress(resultMessage, "", 0, 0);
    }


    /**
     * When an event is received.
     *
     * @param id Unique id of the event.
     * @param data Additional data object.
     */
    @Override
    public void onEvent(final String id, final Object data)
    {
        super.onEvent(id, data);

        // The overhead view shrinks to 30 only once a result has arrived; an animation ending
        // during a refresh leaves it as is.
        if (id.equals("AnimationFinished") && resultReady == true)
        {
            overheadView.setSmallHeight(30);
        }
    }


    /**
     * Set up the overhead view and its initial texts.
     */
    @Override
    public void setupRefreshButton()
    {
        // Other methods use overheadView without always checking it, so it is bound here from the
        // layout.
        overheadView = (OverheadActionView) rootView.findViewById(R.id.overHeadAction_state);

        if (overheadView != null)
        {
            overheadView.setName(rootView.getResources().getString(R.string.textView_overhead_action_type2));
            overheadView.setStatusTexts(
                rootView.getResources().getString(R.string.textView_overhead_state4),
                rootView.getResources().getString(R.string.textView_overhead_state5),
                rootView.getResources().getString(R.string.textView_overhead_state6));
            // The host receives status changes and the presenter receives callbacks before state 1
            // is set.
            overheadView.setStatusListener(host);
            overheadView.setCallback(presenter);
            overheadView.setPendingFinish(true);
            overheadView.setState(1);
        }

        super.setupRefreshButton();
    }

    /**
     * Refresh button action.
     *
     * @return True if refresh allowed, false otherwise.
     */
    @Override
    public boolean isRefreshEnabled()
    {
        boolean refresh = true;

        // A refresh discards the previous result and the selection before a new list is requested.
        resultReady = false;

        if (tileManager != null)
        {
            deselectAll();

            // If the manager declines the request, nothing in the UI changes and the refresh is
            // refused.
            if (tileManager.requestList(ListType.UNINSTALLLIST) == false)
            {
                refresh = false;
            }
            else
            {
                if (tileResolver != null)
                {
                    if (tileResolver != null)
                    {
                        tileResolver.setTileState(ScreenType.CACHELIST, tileLevel);
                        tileResolver.setTileState(ScreenType.DOWNLOADLIST, tileLevel);
                        tileResolver.setTileState(ScreenType.WHATSAPPLIST, tileLevel);
                        tileResolver.setTileState(ScreenType.LARGEFILELIST, tileLevel);
                        tileResolver.setTileState(ScreenType.UNINSTALLLIST, tileLevel);
                        tileResolver.setTileState(ScreenType.STORAGECLEANERLIST, tileLevel);
                        tileResolver.setTileState(ScreenType.STORAGECLEANERTILE, tileLevel);
                    }
                }


                // Overhead value 1 here, while isActionEnabled uses 2 when cleaning starts.
                updateOverheadValue(1);

                overheadView.setSmallHeight(30);
                overheadView.setStatusTexts(
                    getResources().getString(R.string.textView_overhead_state4),
                    getResources().getString(R.string.textView_overhead_state5),
                    getResources().getString(R.string.textView_overhead_state6));
                // Matches deselectAll above, so onProgressUpdated shows the default button text.
                selectedIndex = 0;
                updateViews(true);
            }
        }
        else
        {
            refresh = false;
        }

        return refresh;
    }


    /**
     * Action button action.
     *
     * @return True if action is allowed, false otherwise.
     */
    @Override
    public boolean isActionEnabled()
    {
        boolean actionValue = true;

        // Any running animation, pending refresh or running action refuses the action without
        // changing state.
        if (animating == true || refreshPending == true || actionRunning == true)
        {
            actionValue = false;
        }
        else
        {
            // animating is set before the checks and acts as a guard; each failing path clears it
            // again.
            animating = true;

            // Short-circuit order means markSelected runs only when the manager, items and at
            // least one selection exist.
            if (tileManager == null
                || items == null
                || items.size() <= 0
                || selectedIndex <= 0
                || tileManager.markSelected(ListType.UNINSTALLLIST) == false)
            {
                animating = false;
                actionValue = false;
            }
            else
            {
                tileLevel = TileState.NORMAL;
                updateOverheadValue(2);
                // The flag tells the manager whether every item is selected: with 5 items and 5
                // selected it passes true, with 3 selected false.
                if (selectedIndex == items.size())
                {
                    tileManager.startCleaning(ListType.UNINSTALLLIST, true, "");
                }
                else
                {
                    tileManager.startCleaning(ListType.UNINSTALLLIST, false, "");
                }
            }
        }

        return actionValue;
    }


    /**
     * Item selection action.
     *
     * @param view Pressed view.
     * @param position Clicked view position index.
     */
    @Override
    public void onItemClick(final View view, final int position)
    {
        if (adapter != null)
        {
            ParcelableObject object = null;
            // Click positions are one higher than adapter indexes, so position 1 maps to adapter
            // item 0.
            object = (ParcelableObject) adapter.getItem(position-1);
            if (object != null)
            {
                // Both calls get the new selection state, computed before setItemBackground changes
                // it.
                moveIndex(object.isSelected() == false);
                ((ItemAdapter) adapter).setItemBackground(
                    position-1,
                    view,
                    object.isSelected() == false);
            }
        }
    }


    /**
     * Loads the items if the manager has data and updates the action button.
     *
     * @return True if the items were loaded, false otherwise.
     */
    @Override
    protected boolean canRefresh()
    {
        // tileManager must already be set here; this method has no null check.
        boolean refresh = true;
        if (tileManager.isReady(ListType.UNINSTALLLIST) == true
            && tileManager.isCleaning(ListType.UNINSTALLLIST) == false)
        {
            loadItems();
        }
        else
        {
            refresh = false;
        }

        // Runs in both branches so the button always reflects the current selection.
        onProgressUpdated();

        return refresh;
    }


    /**
     * Set the storage tile manager reference.
     *
     * @param newManager Reference to the manager.
     */
    public void setTileManager(final StorageTileManager newManager)
    {
        tileManager = newManager;
    }


    /**
     * Load items from manager.
     */
    private void loadItems()
    {
        if (tileManager != null)
        {
            // items points at the manager's list, and applySort passes this same list to the
            // adapter.
            items = tileManager.getListItems(ListType.UNINSTALLLIST);

            if (items != null)
            {
                Activity activity = getActivity();
                if (activity != null && items.size() > 0)
                {
                    // Create the adapter on first load
                    if (adapter == null)
                    {
                        // On first load the counter and every item's flag are reset together so
                        // they agree.
                        selectedIndex = 0;

                        // Deselect all
                        for (ParcelableObject object : (ArrayList<ParcelableObject>) items)
                        {
                            if (object.isSelected() == true)
                            {
                                object.setSelected(false);
                            }
                        }

                        // The adapter gets its own copy of the list, while items keeps the
                        // manager's list.
                        ArrayList<ParcelableObject> allObjects = new ArrayList<ParcelableObject>(items);

                        adapter = new UninstallAdapter(
                            activity,
                            allObjects);

                        // Initial sorting
                        setSortMode(4);
                        // Mode 4 is MEMORYSIZEDOWN, so the list first shows the largest apps
                        // first.
                        applySort();

                        // Create sorting
                        List<String> sortings = new ArrayList<String>();
                        // Label order must match setSortMode, where spinner positions 0 to 5 map
                        // to NAMEUP through AKKUDOWN; the 4 passed to addSortHeader preselects the
                        // fifth label, matching setSortMode(4).
                        sortings.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue1));
                        sortings.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue2));
                        sortings.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue11));
                        sortings.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue12));
                        sortings.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue15));
                        sortings.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue25));

                        // Create sorting header
                        addSortHeader(R.layout.listview_sortheader, sortings, 4, sortListener);
                        setListAdapter(adapter);
                    }
                    else
                    {
                        // Later loads keep the existing adapter and re-sort it with the current
                        // mode.
                        applySort();
                    }

                    setHeaderVisible(true);

                    // The warning applies only before a result: with a count of 3 the view grows,
                    // the level becomes BAD and the third status text is formatted with 3.
                    if (overheadView != null && resultReady == false && tileManager.getUninstallCount() >= 2)
                    {
                        overheadView.setSmallHeight((int) getResources().getDimension(R.dimen.overhead_height1));
                        tileLevel = TileState.BAD;
                        overheadView.setStatusTexts(
                            getResources().getString(R.string.textView_overhead_state4),
                            getResources().getString(R.string.textView_overhead_state5),
                            String.format(
                                getResources().getString(R.string.overhead_uninstalllist_warning),
                                tileManager.getUninstallCount()));
                    }
                }
            }
        }
    }


    /**
     * Set sorting mode.
     *
     * @param position New sorting mode.
     */
    void setSortMode(final int position)
    {
        // Called with spinner positions by SortSelectionListener; unknown positions leave sortMode
        // unchanged, and MEMORYSIZEUP and AKKUUP cannot be picked here.
        switch (position)
        {
            case 0:
                sortMode = SortMode.NAMEUP;
                break;
            case 1:
                sortMode = SortMode.NAMEDOWN;
                break;
            case 2:
                sortMode = SortMode.DATEUP;
                break;
            case 3:
                sortMode = SortMode.DATEDOWN;
                break;
            case 4:
                sortMode = SortMode.MEMORYSIZEDOWN;
                break;
            case 5:
                sortMode = SortMode.AKKUDOWN;
                break;
            default:
                break;
        }
    }


    /**
     * Apply sorting mode to adapter.
     */
    final void applySort()
    {
        // Without an adapter, before the first load, nothing is sorted or highlighted.
        if (this.adapter != null)
        {
            final UninstallAdapter listAdapter = (UninstallAdapter) this.adapter;

            // Each branch sorts by one key, up or down, and the largest items are highlighted
            // again after every sort.
            switch (sortMode)
            {
                case NAMEUP:
                    listAdapter.sortItems(true, items);
                    break;
                case NAMEDOWN:
                    listAdapter.sortItems(false, items);
                    break;
                case DATEUP:
                    listAdapter.sortByDate(true, items);
                    break;
                case DATEDOWN:
                    listAdapter.sortByDate(false, items);
                    break;
                case MEMORYSIZEUP:
                    listAdapter.sortBySize(true, items);
                    break;
                case MEMORYSIZEDOWN:
                    listAdapter.sortBySize(false, items);
                    break;
                case AKKUUP:
                    listAdapter.sortByBattery(true, items);
                    break;
                case AKKUDOWN:
                    listAdapter.sortByBattery(false, items);
                    break;
                default:
                    break;
            }

            ((UninstallAdapter) this.adapter).highlightLargest(items);
        }
    }


    /**
     * Update the action button texts for the current selection.
     */
    @Override
    protected void onProgressUpdated()
    {
        ButtonView actionButtonView = (ButtonView) rootView.findViewById(R.id.buttonview_action_button);

        if (actionButtonView != null && adapter != null)
        {
            // Branch order matters: with 5 items, 0 selected gives the default text, 5 gives the
            // all-text with "5", 1 gives the single text and 3 gives the count text with "3"; with
            // only 1 item, 1 selected hits the all branch first.
            if (adapter.getCount() == 0)
            {
                // An empty list also shows the no-result text.
                setNoResultVisible(true);
                setupButtonText();
            }
            else if (selectedIndex == 0)
            {
                setupButtonText();
            }
            else if (selectedIndex == adapter.getCount())
            {
                actionButtonView.setButtonText(rootView.getResources().getString(R.string.button_uninstalllist_cleanall));
                actionButtonView.setSubtitleText(String.format(rootView.getResources().getString(R.string.button_uninstalllist_cleanall3), Integer.toString(selectedIndex)));
            }
            else if (selectedIndex == 1)
            {
                actionButtonView.setButtonText(rootView.getResources().getString(R.string.button_uninstalllist_cleanall));
                actionButtonView.setSubtitleText(rootView.getResources().getString(R.string.button_uninstalllist_cleanall1));
            }
            else
            {
                actionButtonView.setButtonText(rootView.getResources().getString(R.string.button_uninstalllist_cleanall));
                actionButtonView.setSubtitleText(String.format(rootView.getResources().getString(R.string.button_uninstalllist_cleanall2), Integer.toString(selectedIndex)));
            }
        }
        else
        {
            // Without a button view or an adapter, only the default text is set.
            setupButtonText();
        }
    }
}
