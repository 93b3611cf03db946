package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.TileStateManager;
import com.telrodor.simplitecapp.CPU.CPUUsageService;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.SortMode;
import com.telrodor.simplitecapp.GUI.TileScreenManager;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.ParcelableUninstallObject;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.UninstallController;
import com.telrodor.simplitecapp.Tiles.BoosterController;
import com.telrodor.simplitecapp.Tiles.ScanResult;
import com.telrodor.simplitecapp.Tiles.TileCategory;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.DurationFormatter;
import com.telrodor.simplitecapp.data.PageType;
import com.telrodor.simplitecapp.data.SizeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The booster jobs from the app's start. The running processes are two real processes of the
 * test host (this JVM and its parent), so the CPU service reads their /proc data.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemBoosterJobsTest {
    private static final String BUSY = "com.example.busy";
    private static final String IDLE = "com.example.idle";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private int busyPid;
    private int idlePid;

    @Before
    public void startApp() {
        busyPid = (int) ProcessHandle.current().pid();
        idlePid = (int) ProcessHandle.current().parent().get().pid();
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo(BUSY, busyPid, new String[]{BUSY}),
                new ActivityManager.RunningAppProcessInfo(IDLE, idlePid, new String[]{IDLE})));
        controller = AppTestSupport.startMainActivity();
        activity = controller.get();
    }

    @After
    public void stopApp() {
        // Ends the app's boost task and unbinds the CPU service.
        controller.pause().stop().destroy();
        AppTestSupport.idle();
    }

    private BoosterController booster() {
        return ReflectionHelpers.getField(activity, "boosterController");
    }

    private TextView tileContent() {
        return (TextView) activity.findViewById(R.id.tileView_systembooser).findViewById(R.id.textView_improvements_content);
    }

    private ProcessListFragment openProcessList() {
        assertTrue(AppTestSupport.waitUntil(() -> tileContent().getText().toString().startsWith("2 ("), 30000));
        activity.findViewById(R.id.tileView_systembooser).findViewById(R.id.relLayout_root).performClick();
        AppTestSupport.idle();
        TileScreenManager screens = ReflectionHelpers.getField(activity, "tileScreenManager");
        ProcessListFragment list = (ProcessListFragment) screens.findFragment(ScreenType.SYSTEMBOOSTERLIST);
        assertNotNull(list);
        assertTrue(AppTestSupport.waitUntil(() -> list.adapter != null && list.adapter.getCount() == 2, 30000));
        return list;
    }

    private ArrayList<String> shownNames(ProcessListFragment list) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            names.add(((ParcelableProcessObject) list.adapter.getItem(i)).getName());
        }
        return names;
    }

    private static TileState stateOf(float load) {
        int level = (int) (load / 3.33f);
        return level <= 8 ? TileState.GOOD : level <= 19 ? TileState.NORMAL : TileState.BAD;
    }

    @Test
    public void tileShowsProcessCountMemoryAndState() {
        assertTrue(AppTestSupport.waitUntil(() -> tileContent().getText().toString().startsWith("2 ("), 30000));

        // "2 (<memory of both processes>)", and the state from the memory load.
        assertTrue(tileContent().getText().toString().matches("2 \\(\\d+ \\S+\\)"));
        TileStateManager states = ReflectionHelpers.getField(activity, "tileStateManager");
        int load = booster().getMemoryPercent(booster().getFreeMemory());
        TileState shown = states.getTileState(ScreenType.SYSTEMBOOSTERTILE);
        // The load may move by a point between the tile's sample and this one.
        assertTrue(shown == stateOf(load) || shown == stateOf(load - 1) || shown == stateOf(load + 1));
    }

    @Test
    public void processListMarksHighestValuesSortsAndSelects() {
        ProcessListFragment list = openProcessList();
        int warning = activity.getResources().getColor(R.color.FONTWARNING);
        assertEquals(SortMode.RAMDOWN, ReflectionHelpers.getField(list, "sortMode"));
        // The rows keep their values while the service is paused; sorted again by RAM.
        SystemBoosterManager manager = ReflectionHelpers.getField(booster(), "systemBooster");
        manager.setCpuPaused(true);
        assertTrue(AppTestSupport.waitUntil(() -> !manager.isCpuBusy(), 10000));
        list.visible = false;
        list.sortListener.onItemSelected(null, null, 4, 4);

        // Each column's largest value is in the warning colour.
        ParcelableProcessObject first = (ParcelableProcessObject) list.adapter.getItem(0);
        ParcelableProcessObject second = (ParcelableProcessObject) list.adapter.getItem(1);
        assertTrue(first.getMemoryUsage() >= second.getMemoryUsage());
        assertEquals(warning, first.getColor(1));
        assertEquals(first.getUsagePercent() >= second.getUsagePercent() ? first : second,
                first.getColor(2) == warning ? first : second);
        assertEquals(first.getCpuUsage() >= second.getCpuUsage() ? first : second,
                first.getColor(0) == warning ? first : second);

        // The five sort orders of the spinner: name up, name down, battery, CPU, RAM.
        list.sortListener.onItemSelected(null, null, 0, 0);
        assertEquals(Arrays.asList(BUSY, IDLE), shownNames(list));
        list.sortListener.onItemSelected(null, null, 1, 1);
        assertEquals(Arrays.asList(IDLE, BUSY), shownNames(list));
        list.sortListener.onItemSelected(null, null, 2, 2);
        assertTrue(((ParcelableProcessObject) list.adapter.getItem(0)).getCpuUsage() >= ((ParcelableProcessObject) list.adapter.getItem(1)).getCpuUsage());
        list.sortListener.onItemSelected(null, null, 3, 3);
        assertTrue(((ParcelableProcessObject) list.adapter.getItem(0)).getUsagePercent() >= ((ParcelableProcessObject) list.adapter.getItem(1)).getUsagePercent());
        list.sortListener.onItemSelected(null, null, 4, 4);
        assertTrue(((ParcelableProcessObject) list.adapter.getItem(0)).getMemoryUsage() >= ((ParcelableProcessObject) list.adapter.getItem(1)).getMemoryUsage());

        // Tapping a row (list position 1 is the first row, after the sort header) selects it alone;
        // the header selects nothing.
        ListView listView = (ListView) list.rootView.findViewById(R.id.listView_content);
        list.onItemClick(null, 0);
        assertEquals(2, list.selectedIndex);
        View row = list.adapter.getView(0, null, listView);
        listView.performItemClick(row, 1, 0);
        assertEquals(1, list.selectedIndex);
        assertTrue(((ParcelableObject) list.adapter.getItem(0)).isSelected());
        assertFalse(((ParcelableObject) list.adapter.getItem(1)).isSelected());
        listView.performItemClick(row, 1, 0);
        assertEquals(0, list.selectedIndex);
    }

    @Test
    public void boostEndsTheSelectedProcessAndShowsTheResult() {
        ProcessListFragment list = openProcessList();
        list.visible = false;
        list.sortListener.onItemSelected(null, null, 0, 0);
        ListView listView = (ListView) list.rootView.findViewById(R.id.listView_content);
        listView.performItemClick(list.adapter.getView(1, null, listView), 2, 0);
        assertEquals(IDLE, ((ParcelableProcessObject) list.adapter.getItem(1)).getName());

        list.rootView.findViewById(R.id.buttonview_action_button).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> list.resultShown, 20000));

        // Only the selected process was ended: by pid and through ActivityManager.
        assertTrue(ShadowProcess.wasKilled(idlePid));
        assertFalse(ShadowProcess.wasKilled(busyPid));
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(IDLE, shadowOf(manager).getBackgroundPackage());
        // "1 process, <freed> freed"; with no baseline yet, no battery estimate.
        TextView result = (TextView) list.rootView.findViewById(R.id.textView_big_result);
        String freed = result.getText().toString();
        assertTrue(freed.startsWith(activity.getString(R.string.textView_overhead_result1).split("%")[0]));
        assertEquals(activity.getString(R.string.textView_overhead_result17), ReflectionHelpers.getField(ReflectionHelpers.getField(list, "overheadView"), "resultSubtext"));
    }

    @Test
    public void cpuServiceSamplesOnItsIntervalForTheBoosterAndTheUninstallList() {
        PackageInfo busyApp = new PackageInfo();
        busyApp.packageName = BUSY;
        busyApp.applicationInfo = new ApplicationInfo();
        busyApp.applicationInfo.packageName = BUSY;
        shadowOf(activity.getPackageManager()).installPackage(busyApp);
        assertTrue(AppTestSupport.waitUntil(() -> tileContent().getText().toString().startsWith("2 ("), 30000));

        SystemBoosterManager manager = ReflectionHelpers.getField(booster(), "systemBooster");
        CPUUsageService service = manager.cpuUsageService;
        service.setInterval(200);
        long sampledTime = service.getTotal();
        assertTrue(AppTestSupport.waitUntil(() -> service.getTotal() > sampledTime && service.getCpuUsage(BUSY) > 0, 20000));

        // The booster gets one row per process, with its memory read from the system.
        for (Object row : booster().getItems(TileCategory.PROCESSLIST)) {
            assertTrue(((ParcelableProcessObject) row).getMemoryUsage() > 0);
        }
        // The uninstall list reads the stored share of the app's CPU time.
        UninstallController uninstall = new UninstallController(activity);
        uninstall.loadApps(new MainThreadBus(), activity.getPackageManager().getInstalledApplications(0));
        assertTrue(AppTestSupport.waitUntil(() -> uninstall.getItems().size() > 0, 10000));
        ParcelableUninstallObject item = (ParcelableUninstallObject) uninstall.getItems().get(0);
        assertEquals(BUSY, item.getKey());
        assertTrue(item.getCpuUsage() > 0);
    }

    @Test
    public void ratingPopupAfterTheFifthBoostOpensTheStoreOrIsClosedForGood() {
        DatabaseHelper database = new DatabaseHelper(activity);
        CleanupStats stats = (CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0);
        stats.setBoostCount(4);
        database.updateRow(stats, PageType.MAINTABLE, 5);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).firstInstallTime = System.currentTimeMillis() - 49 * 3600000L;
        ProcessListFragment list = openProcessList();

        list.rootView.findViewById(R.id.buttonview_action_button).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> list.resultShown, 20000));
        // With every row selected, every process was ended.
        assertTrue(ShadowProcess.wasKilled(busyPid) && ShadowProcess.wasKilled(idlePid));
        // The end of the result animation.
        ((MainThreadBus) ReflectionHelpers.getField(list, "presenter")).postEvent("AnimationFinished");
        assertTrue(AppTestSupport.waitUntil(() -> list.popupDialog.isVisible(), 10000));

        list.popupDialog.getContentView().findViewById(R.id.buttonview_playstore_btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(String.format(activity.getString(R.string.market_url), activity.getPackageName()), store.getDataString());
        assertFalse(list.popupDialog.isVisible());

        // Shown once: the stored row says so, and the close button takes the popup away.
        assertTrue(((CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0)).isPaused());
        list.popupDialog.setVisible(true);
        list.popupDialog.getContentView().findViewById(R.id.relLayout_closebtn).performClick();
        assertFalse(list.popupDialog.isVisible());
    }

    /** A controller with fixed memory and battery figures, for the result rules. */
    private static class FixedController extends BoosterController {
        long free;
        float[] battery;

        FixedController(long free, float... battery) {
            this.free = free;
            this.battery = battery;
        }

        @Override public long getFreeMemory() { return free; }
        @Override public boolean isBatteryInfoMissing() { return false; }
        @Override public float getLastBatteryPercent() { return battery[0]; }
        @Override public long getLastBatteryTime() { return 1000000L; }
        @Override public float getBatteryPercent() { return battery[1]; }
        @Override public long getBatteryTime() { return 1000000L + (long) battery[2]; }
        @Override public float getLastLevelAverage() { return battery[3]; }
        @Override public float getLevelAverage() { return battery[4]; }
    }

    private String[] result(ProcessListFragment list, FixedController controller, long savedFree, int count) {
        list.setController(controller);
        list.savedMemory = savedFree;
        list.onDataReceived(new ScanResult(controller, TileCategory.PROCESSLIST, "", count));
        Object overhead = ReflectionHelpers.getField(list, "overheadView");
        return new String[]{((TextView) list.rootView.findViewById(R.id.textView_big_result)).getText().toString(),
                ReflectionHelpers.getField(overhead, "resultSubtext")};
    }

    @Test
    public void resultRulesForFreedMemoryAndBatteryTime() {
        ProcessListFragment list = openProcessList();
        String mb = new SizeFormatter(50 * 1048576, 1, 1024).format();

        // Freed memory is the rise of free memory; 30 % of the battery in an hour, load 60 -> 40.
        String[] texts = result(list, new FixedController(150 * 1048576L, 80, 50, 3600000, 60, 40), 100 * 1048576L, 2);
        assertEquals(String.format(activity.getString(R.string.textView_overhead_result2), "2", mb), texts[0]);
        // 50 % left * load drop 20 / 100 * 120000 ms per percent = 20 minutes.
        assertEquals(String.format(activity.getString(R.string.textView_overhead_result16), "20", new DurationFormatter(2).formatFloat(1200000f)), texts[1]);
        // Below two minutes at scale 2 the duration stays in seconds.
        assertEquals("90 s", new DurationFormatter(2).formatFloat(90000f));

        // Nothing measurable freed by one process: 1 MiB; a drop of 2 % or less gives no estimate.
        texts = result(list, new FixedController(90, 80, 78, 3600000, 60, 40), 100, 1);
        assertEquals(String.format(activity.getString(R.string.textView_overhead_result1), new SizeFormatter(1048576, 1, 1024).format()), texts[0]);
        assertEquals(activity.getString(R.string.textView_overhead_result17), texts[1]);

        // Memory freed with no process counted still counts one; over 30 hours becomes 24 to 29.
        texts = result(list, new FixedController(150 * 1048576L, 100, 97, 36000000, 60, 10), 100 * 1048576L, 0);
        assertEquals(String.format(activity.getString(R.string.textView_overhead_result2), "1", mb), texts[0]);
        ArrayList<String> capped = new ArrayList<>();
        for (int hours = 24; hours < 30; hours++) {
            capped.add(String.format(activity.getString(R.string.textView_overhead_result16), "50", new DurationFormatter(2).formatFloat(hours * 3600000f)));
        }
        assertTrue(capped.contains(texts[1]));
    }
}
