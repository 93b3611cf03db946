/*
 * Screen for the system booster process list. It loads process entries from a BoosterController,
 * lets the user select entries, starts a clean of the selection, and afterwards shows the memory
 * freed and an estimated battery gain. isActionEnabled records a free-memory baseline and starts
 * the clean. The controller then sends progress to onDataUpdated and the final ScanResult to
 * onDataReceived, which builds the result texts and either reloads or empties the list. The
 * updating, resultShown, allSelected and selectedIndex fields are shared by these paths and by
 * SortSpinnerListener. The list can only load after setController has been called.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.CleanCategory;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ItemAdapter;
import com.telrodor.simplitecapp.GUI.OverheadActionView;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.GUI.PopupPart;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.SortMode;
import com.telrodor.simplitecapp.GUI.SortedListFragment;
import com.telrodor.simplitecapp.Tiles.BoosterController;
import com.telrodor.simplitecapp.Tiles.ProcessResult;
import com.telrodor.simplitecapp.Tiles.ScanResult;
import com.telrodor.simplitecapp.Tiles.TileCategory;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.DurationFormatter;
import com.telrodor.simplitecapp.data.SizeFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ProcessListFragment extends SortedListFragment {

    /**
     * Stays null until setController is called. canRefresh uses it without a null check, so a
     * controller must be set before the base class calls canRefresh.
     */
    protected BoosterController controller = null;
    /**
     * True when every listed entry is selected. After a clean, this flag decides whether the list
     * is reloaded (false) or emptied (true).
     */
    protected boolean allSelected = true;
    /**
     * Free memory recorded when a clean starts, falling back to available memory. onDataReceived
     * subtracts it from the figure taken after the clean.
     */
    protected long savedMemory = 0;
    PopupDialog popupDialog = null;
    /**
     * Set once onDataReceived has shown a clean result. While it is true, loadProcessList does not
     * fill the list and onStateChanged requests no scan; isRefreshEnabled and
     * AnimationFinishedListener clear it.
     */
    boolean resultShown = false;
    public AdapterView.OnItemSelectedListener sortListener = new SortSpinnerListener(this);

    public ProcessListFragment() {
        super();
        // These inherited fields identify the screen and its layout, and supply the ids used in
        // analytics events.
        state = ScreenType.SYSTEMBOOSTERLIST;
        layoutResId = R.layout.fragment_detaillist;
        fragmentId = "ProcessList";
        analyticsCategory = "SystemBooster";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        setNoResultText(R.string.textView_processlist_no_founds);

        resultShown = false;

        Activity activity = getActivity();

        // The popup is built only while the fragment is attached to an activity, so popupDialog
        // may stay null.
        if(activity != null)
            popupDialog = new PopupDialog(activity, R.id.relLayout_popup_container, R.layout.popup_rating_dialog, presenter, new ArrayList<>(Arrays.asList(PopupPart.POPUP_HEADERLEFT, PopupPart.POPUP_HEADERMIDDLE, PopupPart.POPUP_HEADERRIGHT, PopupPart.POPUP_CONTENTTOP, PopupPart.POPUP_CONTENTTOPMIDDLE, PopupPart.POPUP_CONTENTBOTTOM1)));

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (controller != null)
            controller.resumeUpdates(500);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (controller != null)
            controller.pauseUpdates(TileCategory.PROCESSLIST);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(popupDialog != null)
            popupDialog.setVisible(false);
    }

    @Override
    public void onStateChanged(ScreenType state)
    {
        // While updating is true the base state change is skipped. Before a result is shown, the
        // change is forwarded only if the controller reports at least one process and positive
        // free memory; once a result is shown, it is always forwarded. A scan is requested
        // whenever nothing is updating and no result is shown, so a process count of 0 still leads
        // to requestScan(true).
        if(controller != null)
        {
            if(!updating)
            {
                if(!resultShown)
                {
                    int processCount = controller.getProcessCount();
                    long freeMemory = controller.getFreeMemory();

                    if (processCount > 0 && freeMemory > 0)
                        super.onStateChanged(state);
                }
                else
                    super.onStateChanged(state);
            }

            if(!updating && !resultShown)
                controller.requestScan(true);
        }
    }

    @Override
    public boolean canGoBack()
    {
        // Returns true only when the list is loaded and no clean is running, and in that case
        // refreshes the button texts first. Otherwise it returns false.
        boolean retVal = true;

        if (controller != null && controller.isListLoaded(TileCategory.PROCESSLIST) && !controller.isCleanRunning(TileCategory.PROCESSLIST))
            onProgressUpdated();
        else
            retVal = false;

        return retVal;

    }

    @Override
    public void onDataUpdated(Object data)
    {
        ProcessResult result = (ProcessResult)data;

        // Progress is ignored until setupRefreshButton has found the overhead view.
        if(result != null && overheadView != null)
            overheadView.setProgressValue(result.getProgress());
    }

    @Override
    public void onDataReceived(Object data)
    {
        // Set first. From here on, loadProcessList and onStateChanged stop loading and scanning
        // until a refresh clears the flag.
        resultShown = true;

        String resultText1 = "";
        // This default second line stays whenever no battery estimate is produced below.
        String resultText2 = getResources().getString(R.string.textView_overhead_result17);

        if (controller != null)
        {
            // Memory info is refreshed before free memory is read below, so the figure reflects
            // the state after the clean.
            controller.finishCleaning();
            controller.refreshMemoryInfo();
        }

        ScanResult result = (ScanResult)data;

        if (result != null) {
            long memory = 0;

            if (controller != null)
            {
                long freeMemory = controller.getFreeMemory();

                // Uses the same fallback as isActionEnabled did when it took savedMemory, so both
                // figures come from the same source.
                if (freeMemory <= 0)
                    freeMemory = controller.getAvailableMemory();

                // Freed memory is the current free memory minus the baseline taken in
                // isActionEnabled. If that is not positive but processes were cleaned, 1 MiB (1024 *
                // 1024) is reported. With no processes cleaned, a negative value becomes 0.
                memory = freeMemory - savedMemory;

                if (memory <= 0 && result.getCount() != 0)
                    memory = 1024 * 1024;
                else if (memory < 0)
                    memory = 0;

                if(!controller.isBatteryInfoMissing())
                {
                    float lastPercent = controller.getLastBatteryPercent();
                    long lastTime = controller.getLastBatteryTime();
                    float newPercent = controller.getBatteryPercent();
                    long newTime = controller.getBatteryTime();
                    float lastLevelAverage = controller.getLastLevelAverage();
                    float newLevelAverage = controller.getLevelAverage();

                    controller.saveBatteryState();

                    // The estimate needs all six readings to be positive and the battery percent
                    // to have fallen by more than 2 points. Otherwise resultText2 keeps its
                    // default.
                    if(lastPercent > 0 && lastTime > 0 && newPercent > 0 && newTime > 0 && lastLevelAverage > 0 && newLevelAverage > 0)
                    {
                        float batteryPercentUsed = lastPercent - newPercent;

                        if (batteryPercentUsed > 2) {
                            long usedTime = newTime - lastTime;
                            float levelDelta = lastLevelAverage - newLevelAverage;
                            // a level that did not drop counts as 1
                            float levelDrop = (levelDelta <= 0 ? 1f : levelDelta) * batteryPercentUsed / 100f * 100f / batteryPercentUsed;
                            // levelDrop works out to the level delta itself. Example: percent 80
                            // to 70 gives a drop of 10, time 1,000,000 to 4,600,000 gives
                            // 3,600,000, and a level delta of 5 gives levelDrop 5. Then
                            // returnValue is 70 * 5 / 100 * (3,600,000 / 10) = 1,260,000. A
                            // negative time difference is used with its sign flipped.
                            float returnValue = newPercent * levelDrop / 100f * ((usedTime < 0 ? lastTime - newTime : usedTime) / batteryPercentUsed);

                            // An estimate of 10 * 60 * 1000 or less falls back to the default
                            // text.
                            if (returnValue > 10 * (60 * 1000)) {
                                if (returnValue > 1.08E08f) {
                                    // cap to a random value between 24 and 29 hours
                                    int hours = 24 + new Random().nextInt(6);
                                    float uptime = 60;
                                    float minutes = hours * uptime;
                                    float seconds = minutes * uptime;
                                    // For example, 26 hours gives 26 * 60 * 60 * 1000 =
                                    // 93,600,000.
                                    float milliseconds = seconds * 1000;
                                    returnValue = milliseconds;
                                }

                                DurationFormatter dur = new DurationFormatter(2);
                                String durationString = dur.formatFloat(returnValue);
                                // levelDrop is rounded half-up to a whole number, so 4.5 becomes
                                // 5. Building the BigDecimal from Float.toString keeps binary
                                // float digits out of the rounding.
                                BigDecimal round = new BigDecimal(Float.toString(levelDrop)).setScale(0, BigDecimal.ROUND_HALF_UP);
                                resultText2 = String.format(getResources().getString(R.string.textView_overhead_result16), round.toString(), durationString);
                            }
                            else
                                resultText2 = getResources().getString(R.string.textView_overhead_result17);
                        }
                    }

                }
                // Runs after the battery block whether or not an estimate was made.
                controller.clearResult();
            }

            SizeFormatter sF = new SizeFormatter(memory, 1, 1024);

            // A count of exactly 1 uses the singular text; any other count uses the plural text
            // with the number.
            if (result.getCount() == 1)
                resultText1 = String.format(getResources().getString(R.string.textView_overhead_result1), sF.format());
            else
            {
                // A clean that reports zero processes but a positive formatted size is shown as
                // one process. This can only happen when free memory really rose, because the 1
                // MiB floor above applies only to nonzero counts.
                if(result.getCount() == 0 && sF.getValue() > 0)
                    result.setCount(1);

                resultText1 = String.format(getResources().getString(R.string.textView_overhead_result2), Integer.toString(result.getCount()), sF.format());
            }

            result.setText(resultText1);
        }

        // This also runs when result is null, and then the first line is empty.
        updateProgress(resultText1, resultText2, R.drawable.battery_check_big, R.drawable.battery_check);

        // After a partial clean, boosting is switched off and the remaining entries are reloaded.
        // After a clean of all entries, the adapter is simply emptied.
        if (controller != null && !allSelected) {
            controller.setBoosting(false);
            loadProcessList();
        }
        else if (allSelected && adapter != null)
            adapter.clear();

    }

    @Override
    public void onEvent(String tag, Object data)
    {
        super.onEvent(tag, data);

        // After the result animation, AppUtils.loadWithCallback runs a check for the BOOST
        // category and passes the outcome to AnimationFinishedListener.
        if (tag.equals("AnimationFinished"))
        {
            //show rating popup
            AppUtils.loadWithCallback(new AnimationFinishedListener(this), TelrodorApp.getApplication(), CleanCategory.BOOST);
        }
        else if (tag.equals("ClickPopUpItem") && data.equals("2130903104_2131624193"))
        {
            if (popupDialog != null)
                popupDialog.setVisible(false);

            BaseActivity.trackEvent(true, null, "Close_Rating_PopUp", null);
        }
    }

    @Override
    public void setupRefreshButton() {
        // The overhead view gets its name, three status texts, listener, callback and initial
        // state 1 here, before the base class setup runs.
        overheadView = (OverheadActionView) rootView.findViewById(R.id.overHeadAction_state);

        if (overheadView != null) {
            overheadView.setName(rootView.getResources().getString(R.string.textView_overhead_action_type1));
            overheadView.setStatusTexts(rootView.getResources().getString(R.string.textView_overhead_state1), rootView.getResources().getString(R.string.textView_overhead_state2), rootView.getResources().getString(R.string.textView_overhead_state3));
            overheadView.setStatusListener(host);
            overheadView.setCallback(presenter);
            overheadView.setState(1);
        }

        super.setupRefreshButton();
    }

    @Override
    public boolean isRefreshEnabled() {
        // Reloads the list. updating stays true for the whole call, which keeps loadProcessList
        // and onStateChanged back. The method also clears the shown result and the selection. On a
        // successful reload, allSelected is recomputed from selectedIndex after deselectAll, the
        // tiles are updated, and selectedIndex is reset to 0. A failed reload or a missing
        // controller returns false with updating cleared.
        boolean retVal = true;
        updating = true;

        resultShown = false;
        if (controller != null) {
            controller.setBoosting(false);
            deselectAll();

            if (controller.reload(TileCategory.PROCESSLIST) == true) {
                if (selectedIndex == items.size())
                    allSelected = true;
                else
                    allSelected = false;

                if (tileResolver != null) {
                    tileResolver.setTileState(ScreenType.SYSTEMBOOSTERLIST, tileLevel);
                    tileResolver.updateTileState(ScreenType.SYSTEMBOOSTERTILE, tileLevel);
                }

                updateOverheadTile();

                selectedIndex = 0;
                updateViews(true);
            } else {
                updating = false;
                return false;
            }

        } else {
            updating = false;
            return false;
        }

        updating = false;
        return retVal;
    }

    @Override
    public boolean isActionEnabled() {
        boolean retVal = true;

        // Runs only when no animation, refresh or action is pending. A clean starts only with a
        // controller, a non-empty list, at least one selected entry and canClean returning true.
        // If selectedIndex equals the list size, all entries are cleaned; otherwise only the
        // selection. On any refusal, boosting and the flags are reset and false is returned. After
        // a clean has started, animating and updating stay true.
        if (!animating && !refreshPending && !actionRunning) {
            animating = true;
            updating = true;

            if (controller != null && items != null && items.size() > 0 && selectedIndex > 0 && controller.canClean(TileCategory.PROCESSLIST)) {
                tileLevel = TileState.NORMAL;
                updateOverheadValue(2);

                // The baseline must be taken before clean is called so that onDataReceived can
                // work out the memory freed.
                savedMemory = controller.getFreeMemory();

                if (savedMemory <= 0)
                    savedMemory = controller.getAvailableMemory();

                controller.setBoosting(true);

                if (selectedIndex == items.size())
                    controller.clean(TileCategory.PROCESSLIST, true, "");
                else
                    controller.clean(TileCategory.PROCESSLIST, false, "");

            } else
            {
                if (controller != null)
                    controller.setBoosting(false);
                animating = false;
                updating = false;
                return false;
            }
        } else
            return false;

        return retVal;
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // Position 0 and any position above the adapter count are rejected. The item itself is
        // read at index position - 1.
        if (adapter == null || adapter.getCount() < position || position < 1)
            return; //out of bounds

        ParcelableObject cm = (ParcelableObject)adapter.getItem(position - 1);

        if (cm == null)
            return;

        moveIndex(!cm.isSelected());
        ((ItemAdapter)adapter).setItemBackground(position - 1, view, !cm.isSelected());

        // allSelected follows selectedIndex. With 5 entries all selected, deselecting one gives 4,
        // which is not 5, so it becomes false; selecting it again gives 5, so it becomes true.
        if (allSelected && selectedIndex != adapter.getCount())
            allSelected = false;
        else if (selectedIndex == adapter.getCount())
            allSelected = true;
    }

    @Override
    protected boolean canRefresh()
    {
        boolean retVal = true;

        // if boosting is not running, reload data
        if (controller.isListLoaded(TileCategory.PROCESSLIST) && !controller.isCleanRunning(TileCategory.PROCESSLIST) && !updating)
            loadProcessList();
        else
            retVal = false;

        // The button texts are refreshed whether or not the list was reloaded.
        onProgressUpdated();

        return retVal;
    }

    public void setController(BoosterController controller) {
        this.controller = controller;
    }

    /**
     * Items are fetched and the tile state updated even while updating or while a result is shown;
     * only the list display is skipped then. On the first load, every entry counts as selected
     * (selectedIndex = size), while each item's own selected flag is cleared. The adapter gets a
     * copy of items, sort mode 4 (RAMDOWN) is applied, and the sort header is added with spinner
     * entry 4 preselected. Later loads re-sort the existing adapter and keep selectedIndex unless
     * everything was selected.
     */
    private void loadProcessList() {
        if (controller != null)
        {
            items = controller.getItems(TileCategory.PROCESSLIST);

            if (items != null) {
                if (tileResolver != null) {
                    updateOverheadState();
                    tileResolver.setTileState(ScreenType.SYSTEMBOOSTERLIST, tileLevel);
                    tileResolver.updateTileState(ScreenType.SYSTEMBOOSTERTILE, tileLevel);
                }

                Activity activity = getActivity();

                if (activity != null && items.size() > 0 && !updating && !resultShown) {
                    if (adapter == null) {
                        selectedIndex = items.size();

                        for (ParcelableObject item : (ArrayList<ParcelableObject>) items)
                            if (item != null && item.isSelected())
                                item.setSelected(false);

                        ArrayList<ParcelableObject> newList = new ArrayList<>(items);
                        adapter = new ProcessListAdapter(activity, newList);

                        setSortMode(4);
                        sortList();

                        List<String> spinnerItems = new ArrayList<>();
                        spinnerItems.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue1));
                        spinnerItems.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue2));
                        spinnerItems.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue25));
                        spinnerItems.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue27));
                        spinnerItems.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue29));

                        addSortHeader(R.layout.listview_sortheader, spinnerItems, 4, sortListener);

                        setListAdapter(adapter);
                    }
                    else
                    {
                        if(allSelected)
                            selectedIndex = items.size();

                        sortList();
                    }

                    setHeaderVisible(true);
                }
            }
        }
    }

    private void updateOverheadState() {
        if (controller != null) {
            long memory = controller.getUsedMemory();
            int defaultMemory = controller.getMemoryLoad(memory);

            // scale the memory load down by 3.33
            int value = (int) ((float) defaultMemory / 3.33f);

            // tileLevel changes only while host is set; otherwise the previous level stays.
            if (host != null) {
                if (value <= 8)
                    tileLevel = TileState.GOOD;
                else if (value <= 19)
                    tileLevel = TileState.NORMAL;
                else
                    tileLevel = TileState.BAD;
            }
        }

    }

    /**
     * Maps spinner positions 0 to 4 to sort modes, in the same order as the spinner entries built
     * in loadProcessList. Any other value leaves sortMode unchanged. No position selects AKKUUP,
     * CPUUP or RAMUP.
     */
    void setSortMode(int sType) {
        switch (sType) {
            case 0:
                sortMode = SortMode.NAMEUP;
                break;
            case 1:
                sortMode = SortMode.NAMEDOWN;
                break;
            case 2:
                sortMode = SortMode.AKKUDOWN;
                break;
            case 3:
                sortMode = SortMode.CPUDOWN;
                break;
            case 4:
                sortMode = SortMode.RAMDOWN;
                break;
        }
    }

    /**
     * Does nothing while the controller is cleaning or another sort is running. The controller's
     * sorting flag is set around the sort, so a nested call returns early. After sorting,
     * highlightExtremes recolours the top entries in the new order. Without a controller, the sort
     * runs with no guard.
     */
    final void sortList() {
        if (controller != null) {
            if (controller.isCleaning() || controller.isSorting())
                return; //no sorting while ram is cleaned

            controller.setSorting(true);
        }

        if (adapter != null) {
            ProcessListAdapter pla = (ProcessListAdapter)adapter;

            switch (sortMode) {
                case NAMEUP:
                    pla.sortItems(true, items);
                    break;
                case NAMEDOWN:
                    pla.sortItems(false, items);
                    break;
                case AKKUUP:
                    pla.sortByBattery(true, items);
                    break;
                case AKKUDOWN:
                    pla.sortByBattery(false, items);
                    break;
                case CPUUP:
                    pla.sortByCpu(true, items);
                    break;
                case CPUDOWN:
                    pla.sortByCpu(false, items);
                    break;
                case RAMUP:
                    pla.sortByRam(true, items);
                    break;
                case RAMDOWN:
                    pla.sortByRam(false, items);
                    break;
            }

            ((ProcessListAdapter) adapter).highlightExtremes(items);
        }

        if (controller != null) {
            controller.setSorting(false);
        }
    }

    @Override
    protected void onProgressUpdated() {
        // After a clean of all entries, the visible list is emptied first. The button then shows
        // one of these: the no-result view and default text for an empty list; default text when
        // nothing is selected; the clean-all subtitle with the count when everything is selected;
        // the singular subtitle for one entry; or the count subtitle otherwise. For example, 3 of
        // 5 selected uses cleanall2 with 3.
        if(allSelected && resultShown && adapter != null && adapter.getCount() > 0)
            adapter.clear();

        ButtonView refreshButton = (ButtonView) rootView.findViewById(R.id.buttonview_action_button);
        if (refreshButton != null && adapter != null)
        {
            if (adapter.getCount() == 0)
            {
                setNoResultVisible(true);
                setupButtonText();
            }
            else if (selectedIndex == 0)
                setupButtonText();
            else if (selectedIndex == adapter.getCount())
            {
                refreshButton.setButtonText(rootView.getResources().getString(R.string.button_processlist_cleanall));
                String buttonText = String.format(rootView.getResources().getString(R.string.button_processlist_cleanall3), Integer.toString(selectedIndex));
                refreshButton.setSubtitleText(buttonText);
            } else if (selectedIndex == 1)
            {
                refreshButton.setButtonText(rootView.getResources().getString(R.string.button_processlist_cleanall));
                refreshButton.setSubtitleText(rootView.getResources().getString(R.string.button_processlist_cleanall1));
            } else
            {
                refreshButton.setButtonText(rootView.getResources().getString(R.string.button_processlist_cleanall));
                String buttonText = String.format(rootView.getResources().getString(R.string.button_processlist_cleanall2), Integer.toString(selectedIndex));
                refreshButton.setSubtitleText(buttonText);
            }
        }
        else
            setupButtonText();
    }
}
