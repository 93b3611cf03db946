package com.telrodor.simplitecapp;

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
import com.telrodor.simplitecapp.GUI.CleanAppWidgetControl;
import com.telrodor.simplitecapp.GUI.OverlayLayout;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.StorageScanner;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

/**
 * Home-screen widget "Clean": shows the used storage in percent. A tap cleans the app caches,
 * shows the clean animation in an overlay and resets the widget.
 */
public class CleanAppWidget extends AppWidgetProvider {
    static final String ACTION_CLEAN = "com.telrodor.simplitecapp.CleanAppWidget.CLEAN";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.startService(new Intent(context, UpdateService.class));
    }

    /**
     * Redraws the widget and runs the cleaning a tap asks for. A tap during a run or its animation
     * stays pending until both are over.
     */
    public static class UpdateService extends Service implements Runnable {
        int animatedPercent = 0;
        int targetPercent = 0;
        boolean cleanPending = false;
        boolean cleanRunning = false;
        String pendingPath = null;
        DatabaseHelper taskManager = null;
        private CleanUpdateCallback updateCallback = null;

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (intent != null && ACTION_CLEAN.equals(intent.getAction())) {
                pendingPath = intent.getAction();
                runPendingTask();
            } else if (!cleanRunning && !cleanPending) {
                targetPercent = animatedPercent = readStoragePercent();
                updateWidget();
            }
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Draws targetPercent into every Clean widget; a tap on it starts this service with the
         * clean action.
         */
        void updateWidget() {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.appwidget);
            views.setTextViewText(R.id.textView_appwidget_title, getString(R.string.tile_title_storage));
            views.setTextViewText(R.id.textView_appwidget_percent, targetPercent + "%");
            Intent intent = new Intent(this, UpdateService.class).setAction(ACTION_CLEAN);
            views.setOnClickPendingIntent(R.id.relLayout_appwidget_root, PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(this, CleanAppWidget.class)), views);
        }

        /**
         * Starts the pending cleaning unless a cleaning is running or its animation is still shown.
         */
        void runPendingTask() {
            if (!cleanRunning && !cleanPending && pendingPath != null && !pendingPath.isEmpty()) {
                pendingPath = null;
                cleanRunning = true;
                cleanPending = true;
                animatedPercent = readStoragePercent();

                // Count the widget use in the main row
                if (taskManager == null) {
                    taskManager = new DatabaseHelper(this);
                    taskManager.ensureTable(PageType.MAINTABLE, 5);
                }
                taskManager.loadAll(new CleanResultCallback(this), PageType.MAINTABLE, 5);

                if (updateCallback == null) {
                    updateCallback = new CleanUpdateCallback(this);
                }
                new Thread(this).start();
                showOverlay();
            }
        }

        /**
         * The cleaning itself, on its own thread: asks the system to free the app caches. A tap
         * that came meanwhile is handed back as the result.
         */
        @Override
        public void run() {
            StorageScanner.freeStorage(this);
            updateCallback.postEventWithData("CleanFinished", pendingPath);
        }

        private void showOverlay() {
            // Without the overlay permission there is no animation: the widget is reset at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Settings.canDrawOverlays(this)) {
                targetPercent = animatedPercent = 0;
                updateWidget();
                cleanPending = false;
                runPendingTask();
                return;
            }
            int size = (int) (108 * getResources().getDisplayMetrics().density);
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            OverlayLayout overlay = new OverlayLayout(this);
            CleanAppWidgetControl control = new CleanAppWidgetControl(this);
            control.setSize(size, size);
            control.setTitle(getString(R.string.textView_overhead_action_type2));
            overlay.addView(control, size, size);
            overlay.setFocusableInTouchMode(true);
            overlay.setOnKeyListener(new CleanOverlayKeyListener(this, windowManager, overlay));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                    WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.CENTER;
            windowManager.addView(overlay, params);
            // The toast rises first; its end starts the progress and the rest of the chain.
            control.animateToastElevationTo(0, 100, new CleanProgressListener(this, control, windowManager, overlay));
        }

        private int readStoragePercent() {
            return 100 - (int) new StorageScanner(this).getFreePercent();
        }
    }
}
