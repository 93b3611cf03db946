package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.TileStateManager;
import com.telrodor.simplitecapp.CPU.CPUUsageService;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TileScreenManager;
import com.telrodor.simplitecapp.Tiles.BoosterController;
import com.telrodor.simplitecapp.Tiles.TileState;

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
        System.setProperty("robolectric.bindRealServices", "true");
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
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        controller.pause().stop().destroy();
        AppTestSupport.idle();
        Thread.setDefaultUncaughtExceptionHandler(previous);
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

        // Default order: RAM descending; each column's largest value is in the warning colour.
        ParcelableProcessObject first = (ParcelableProcessObject) list.adapter.getItem(0);
        ParcelableProcessObject second = (ParcelableProcessObject) list.adapter.getItem(1);
        assertTrue(first.getMemoryUsage() >= second.getMemoryUsage());
        assertEquals(warning, first.e(1));
        assertEquals(first.getUsagePercent() >= second.getUsagePercent() ? first : second,
                first.e(2) == warning ? first : second);
        assertEquals(first.getCpuUsage() >= second.getCpuUsage() ? first : second,
                first.e(0) == warning ? first : second);

        // The five sort orders of the spinner: name up, name down, battery, CPU, RAM.
        list.visible = false;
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

        // Tapping a row (list position 1 is the first row, after the sort header) selects it alone.
        ListView listView = (ListView) list.rootView.findViewById(R.id.listView_content);
        View row = list.adapter.getView(0, null, listView);
        listView.performItemClick(row, 1, 0);
        assertEquals(1, list.selectedIndex);
        assertTrue(((ParcelableObject) list.adapter.getItem(0)).isChecked());
        assertFalse(((ParcelableObject) list.adapter.getItem(1)).isChecked());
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
}
