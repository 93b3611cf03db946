package com.telrodor.simplitecapp;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BoostAppWidgetControl;
import com.telrodor.simplitecapp.GUI.OverlayLayout;
import com.telrodor.simplitecapp.Tiles.AndroidSystemBooster.SystemBoosterManager;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

/**
 * Home-screen widget "Boost": shows the used memory in percent. A tap boosts, shows the boost
 * animation in an overlay and resets the widget.
 */
public class BoostAppWidget extends AppWidgetProvider {
    static final String ACTION_BOOST = "com.telrodor.simplitecapp.BoostAppWidget.BOOST";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.startService(new Intent(context, UpdateService.class));
    }

    /**
     * Redraws the widget and runs the boost a tap asks for. A tap during a run or its animation
     * stays pending until both are over.
     */
    public static class UpdateService extends Service implements Runnable {
        int animatedPercent = 0;
        int targetPercent = 0;
        boolean boostPending = false;
        boolean boostRunning = false;
        String pendingPath = null;
        SystemBoosterManager systemBooster = null;
        DatabaseHelper taskManager = null;
        private BoostUpdateCallback updateCallback = null;

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (intent != null && ACTION_BOOST.equals(intent.getAction())) {
                pendingPath = intent.getAction();
                runPendingTask();
            } else if (!boostRunning && !boostPending) {
                targetPercent = animatedPercent = readMemoryPercent();
                updateWidget();
            }
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Draws targetPercent into every Boost widget; a tap on it starts this service with the
         * boost action.
         */
        void updateWidget() {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.appwidget);
            views.setTextViewText(R.id.textView_appwidget_title, getString(R.string.tile_title_booster));
            views.setTextViewText(R.id.textView_appwidget_percent, targetPercent + "%");
            Intent intent = new Intent(this, UpdateService.class).setAction(ACTION_BOOST);
            views.setOnClickPendingIntent(R.id.relLayout_appwidget_root, PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(this, BoostAppWidget.class)), views);
        }

        /**
         * Starts the pending boost unless a boost is running or its animation is still shown.
         */
        void runPendingTask() {
            if (!boostRunning && !boostPending && pendingPath != null && !pendingPath.isEmpty()) {
                pendingPath = null;
                boostRunning = true;
                boostPending = true;
                animatedPercent = readMemoryPercent();

                // Count the widget use in the main row
                if (taskManager == null) {
                    taskManager = new DatabaseHelper(this);
                    taskManager.ensureTable(PageType.MAINTABLE, 5);
                }
                taskManager.loadAll(new BoostResultCallback(this), PageType.MAINTABLE, 5);

                if (updateCallback == null) {
                    updateCallback = new BoostUpdateCallback(this);
                }
                systemBooster = new SystemBoosterManager(this);
                new Thread(this).start();
                showOverlay();
            }
        }

        /**
         * The boost itself, on its own thread: closes the background processes. A tap that came
         * meanwhile is handed back as the result.
         */
        @Override
        public void run() {
            SystemBoosterManager.killAllBackgroundProcesses(this);
            updateCallback.postEventWithData("BoostFinished", pendingPath);
        }

        private void showOverlay() {
            // Without the overlay permission there is no animation: the widget is reset at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Settings.canDrawOverlays(this)) {
                targetPercent = animatedPercent = 0;
                updateWidget();
                boostPending = false;
                runPendingTask();
                return;
            }
            int size = (int) (108 * getResources().getDisplayMetrics().density);
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            OverlayLayout overlay = new OverlayLayout(this);
            BoostAppWidgetControl control = new BoostAppWidgetControl(this);
            control.setSize(size, size);
            control.setTitle(getString(R.string.textView_overhead_action_type1));
            overlay.addView(control, size, size);
            overlay.setFocusableInTouchMode(true);
            overlay.setOnKeyListener(new BoostOverlayKeyListener(this, windowManager, overlay));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                    WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.CENTER;
            windowManager.addView(overlay, params);
            // The toast rises first; its end starts the progress and the rest of the chain.
            control.animateToastElevation(0, 100, new BoostProgressListener(this, control, windowManager, overlay));
        }

        private int readMemoryPercent() {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            if (memoryInfo.totalMem <= 0) {
                return 0;
            }
            return (int) (100L * (memoryInfo.totalMem - memoryInfo.availMem) / memoryInfo.totalMem);
        }
    }
}
