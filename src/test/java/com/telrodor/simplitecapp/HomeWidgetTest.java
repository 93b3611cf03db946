package com.telrodor.simplitecapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BoostAppWidgetControl;
import com.telrodor.simplitecapp.GUI.CleanAppWidgetControl;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A tap on the Boost or Clean widget runs it, shows its overlay animation to the end and updates the widget. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        AppTestSupport.bindRealServices();
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000L;
        memory.availMem = 1000L;
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setMemoryInfo(memory);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1001, null));
        processes.add(new ActivityManager.RunningAppProcessInfo("com.example.game", 1002, null));
        shadowOf(activityManager).setProcesses(processes);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static List<View> overlays(Service service) {
        ShadowWindowManagerImpl shadow = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return shadow.getViews();
    }

    private static String percent(View widget) {
        return ((TextView) widget.findViewById(R.id.textView_appwidget_percent)).getText().toString();
    }

    /** Places the widget (its update starts the service) and returns the running service. */
    private <T extends Service> ServiceController<T> place(Class<? extends AppWidgetProvider> provider, Class<T> service, int[] id) {
        id[0] = widgets.createWidget(provider, R.layout.appwidget);
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), update.getComponent().getClassName());
        ServiceController<T> controller = Robolectric.buildService(service, update).create();
        controller.startCommand(0, 1);
        return controller;
    }

    /** Taps the widget and hands the intent its click sends to the service (the looper is not run). */
    private Intent tap(Service service, int id) {
        widgets.getViewFor(id).findViewById(R.id.relLayout_appwidget_root).performClick();
        Intent tap = shadowOf(app).getNextStartedService();
        service.onStartCommand(tap, 0, 2);
        return tap;
    }

    @Test
    public void boostTapBoostsAnimatesAndResetsTheWidget() {
        int[] id = new int[1];
        ServiceController<BoostAppWidget.UpdateService> controller = place(BoostAppWidget.class, BoostAppWidget.UpdateService.class, id);
        BoostAppWidget.UpdateService service = controller.get();
        assertEquals("75%", percent(widgets.getViewFor(id[0])));

        tap(service, id[0]);
        assertEquals(1, overlays(service).size());
        assertTrue(AppTestSupport.waitUntil(() -> !service.boostRunning, 10000));
        assertTrue(ShadowProcess.wasKilled(1002));
        assertFalse(ShadowProcess.wasKilled(1001));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(overlays(service).isEmpty());
        assertFalse(service.boostPending);
        assertEquals("0%", percent(widgets.getViewFor(id[0])));
        DatabaseHelper database = new DatabaseHelper(app);
        assertTrue(AppTestSupport.waitUntil(() -> ((CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0)).getDismissCount() == 1, 10000));
    }

    @Test
    public void cleanTapCleansAnimatesAndResetsTheWidget() {
        int[] id = new int[1];
        ServiceController<CleanAppWidget.UpdateService> controller = place(CleanAppWidget.class, CleanAppWidget.UpdateService.class, id);
        CleanAppWidget.UpdateService service = controller.get();
        // 370 of 1000 blocks free: the widget shows the 63 % in use.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 370, 370);
        service.onStartCommand(null, 0, 1);
        assertEquals("63%", percent(widgets.getViewFor(id[0])));

        tap(service, id[0]);
        assertEquals(1, overlays(service).size());
        assertTrue(AppTestSupport.waitUntil(() -> !service.cleanRunning, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(overlays(service).isEmpty());
        assertFalse(service.cleanPending);
        assertEquals("0%", percent(widgets.getViewFor(id[0])));
        DatabaseHelper database = new DatabaseHelper(app);
        assertTrue(AppTestSupport.waitUntil(() -> ((CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0)).getSkipCount() == 1, 10000));
    }

    @Test
    public void aTapDuringTheAnimationWaitsAndBackOnlyClosesTheOverlay() {
        int[] id = new int[1];
        ServiceController<BoostAppWidget.UpdateService> controller = place(BoostAppWidget.class, BoostAppWidget.UpdateService.class, id);
        BoostAppWidget.UpdateService service = controller.get();
        Intent tap = tap(service, id[0]);

        // A second tap while the boost and its animation run stays pending.
        service.onStartCommand(tap, 0, 3);
        assertEquals(1, overlays(service).size());
        assertEquals(BoostAppWidget.ACTION_BOOST, service.pendingPath);

        // Back removes the overlay at once; once the first run is over the pending boost runs too.
        overlays(service).get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(overlays(service).isEmpty());
        DatabaseHelper database = new DatabaseHelper(app);
        assertTrue(AppTestSupport.waitUntil(() -> service.pendingPath == null && !service.boostRunning && !service.boostPending
                && ((CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0)).getDismissCount() == 2, 10000));
    }

    @Test
    public void aZeroSizeSpecMeasuresTheWidgetControlsAtZero() {
        int zero = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        for (View control : new View[] {new BoostAppWidgetControl(app), new CleanAppWidgetControl(app)}) {
            control.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            control.measure(zero, zero);
            control.layout(0, 0, 1, 1);
            assertEquals(0, control.getLayoutParams().width);
            assertEquals(0, control.getLayoutParams().height);
        }
    }
}
