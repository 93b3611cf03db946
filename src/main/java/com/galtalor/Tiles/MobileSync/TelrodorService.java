/*
 * Android service that keeps a CouplingManager initialized. scheduleSync resets the interval and
 * sets a repeating alarm whose PendingIntent starts this service again. Each onStartCommand or
 * "Connected" event reinitializes the CouplingManager when it is not coupled. A connectivity
 * receiver is registered in onCreate and unregistered in onDestroy, which also cancels
 * notifications, stops the check task and releases the CouplingManager. Clients bind through
 * TelrodorServiceBinder, and MobileSync settings are read lazily from a DatabaseHelper table.
 */
package com.galtalor.Tiles.MobileSync;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.DeviceInfo;
import com.telrodor.simplitecapp.data.PageType;
import com.telrodor.simplitecapp.messages.CouplingManager;

import java.util.ArrayList;

public class TelrodorService extends Service {
    /**
     * Returned by onBind; bound clients call getService on it to reach this instance.
     */
    private final IBinder binder = new TelrodorServiceBinder(this);

    private DatabaseHelper settingsStore = null;
    private MobileSyncSettings settings = null;
    /**
     * The CouplingManager that onStartCommand, scheduleAlarm and onConnected release and
     * initialize. It is created on first need and every release is followed by initialize.
     */
    private CouplingManager syncTask = null;
    NetworkChecker networkChecker = null;
    private BroadcastReceiver connectivityReceiver = null;

    private SyncTask pollTask = null;
    private SyncTask connectTask = null;
    private SyncTask checkTask = null;
    private SyncTask heartbeatTask = null;

    private final MainThreadBus eventListener = new SyncEventListener(this);
    private MainThreadBus externalListener = null;

    /**
     * Interval between periodic syncs in onStartCommand; resetSyncInterval restores 60000, and
     * setInterval changes it.
     */
    private long syncIntervalMillis = 60000; // 1 min
    private DeviceInfo prefs = null;

    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder foregroundNotifier = null;
    private long lastSyncTime = 0;

    public TelrodorService() {
        super();

        // Only created here; registerReceiver needs the attached service context, so registration
        // waits for onCreate.
        connectivityReceiver = new NetworkChangeReceiver(this);
        // Backdated by one interval plus 1 ms so the first check is due. With 60000 ms,
        // millisSinceLastSync starts at 60001, which exceeds 60000.
        lastSyncTime = System.currentTimeMillis() - syncIntervalMillis - 1;
    }

    /**
     * The interval is reset to 60000 before scheduling. delay goes to AlarmManager as the first
     * trigger time.
     */
    public void scheduleSync(long delay) {
        resetSyncInterval();
        scheduleAlarm(this, delay);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reinitialize only when there is no manager or it has lost its coupling. A coupled
        // manager is left running across repeated alarm starts.
        if (syncTask == null || !syncTask.isCoupled()) {
            if (syncTask != null) {
                syncTask.release();
            } else {
                syncTask = new CouplingManager();
            }

            syncTask.initialize();
        }

        if ("partnerbrand".equals("basebrand")) {
            long millisSinceLastSync = System.currentTimeMillis() - lastSyncTime;
            // Example: with a 60000 ms interval and the last sync 59000 ms ago nothing runs. At
            // 60001 ms the sync runs and lastSyncTime becomes now.
            if (millisSinceLastSync > syncIntervalMillis) {
                runPeriodicSync();
                lastSyncTime = System.currentTimeMillis();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, and this method never reads it.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        // Delivers connectivity broadcasts to NetworkChangeReceiver for the life of the service.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

        cancelNotifications();
        releaseCheckTask();

        // The listener thread and its socket end with the service; the alarm starts a new one.
        if (syncTask != null) {
            syncTask.release();
        }
    }

    public void cancelNotifications() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public void setExternalListener(MainThreadBus listener) {
        externalListener = listener;
    }

    public void stopSync() {
    }

    public void startSync() {
    }

    public void stopPolling() {
        releaseCheckTask();
    }

    public void resetSyncInterval() {
        syncIntervalMillis = 60000;
    }

    public void setInterval(long interval) {
        syncIntervalMillis = interval;
    }

    public MobileSyncSettings getSettings() {
        // Loaded on first call and retried on later calls while still null. It stays null if the
        // table has rows but selectAll returns none.
        if (settings == null) {
            loadSettings();
        }

        return settings;
    }

    public void runPeriodicSync() {
    }

    /**
     * Nothing is shown until a CouplingManager exists; onStartCommand or scheduleAlarm create it.
     */
    public void sendMessage(Context context, String text) {
        if (syncTask != null) {
            syncTask.showTopLevelPopup(context, text);
        }
    }

    private void loadSettings() {
        if (settingsStore == null) {
            settingsStore = new DatabaseHelper(this);
            settingsStore.ensureTable(PageType.MOBILESYNCSETTINGS, 5);
        }

        if (settingsStore != null) {
            // An empty table gets a default MobileSyncSettings written as its first row; otherwise
            // the first row returned is used.
            boolean emptyTable = !settingsStore.hasRows("mobilesync_settings", 5);
            if (emptyTable) {
                settings = new MobileSyncSettings();
                saveSettings(settings);
            } else {
                ArrayList rows = settingsStore.selectAll(PageType.MOBILESYNCSETTINGS, 5);
                if (rows != null && !rows.isEmpty()) {
                    settings = (MobileSyncSettings) rows.get(0);
                }
            }
        }
    }

    private void saveSettings(MobileSyncSettings settings) {
        // Opens the store itself when loadSettings has not, so it can be called on its own.
        if (settingsStore == null) {
            settingsStore = new DatabaseHelper(this);
            settingsStore.ensureTable(PageType.MOBILESYNCSETTINGS, 5);
        }

        if (settingsStore != null) {
            settingsStore.updateRow(settings, PageType.MOBILESYNCSETTINGS, 5);
        }
    }

    private void scheduleAlarm(Context context, long delay) {
        // Cancelling first replaces any earlier alarm, so repeated scheduleSync calls leave a
        // single repeating alarm.
        cancelAlarm(context);

        // Unlike onStartCommand, this cycles the CouplingManager even when it is coupled.
        if (syncTask != null) {
            syncTask.release();
        } else {
            syncTask = new CouplingManager();
        }

        syncTask.initialize();

        // Do every minute
        Intent svcIntent = new Intent(context, TelrodorService.class);
        PendingIntent svcPendingIntent = PendingIntent.getService(context, 0, svcIntent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC alarms do not wake the device, and inexact repeating lets the system batch the 60000
        // ms repeats, so service starts can drift.
        am.setInexactRepeating(AlarmManager.RTC, delay, 60000, svcPendingIntent);
    }

    private static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, TelrodorService.class);
        PendingIntent pending = PendingIntent.getService(context, 0, intent, 0);

        // Both the PendingIntent and any alarm holding it are cancelled.
        pending.cancel();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
    }

    /**
     * A connected Wi-Fi network restarts the listener when it has ended, as onStartCommand does.
     */
    final void onConnected() {
        // A missing manager is not created here, and a coupled one is left alone; only an
        // existing, uncoupled manager is cycled.
        if (syncTask != null && !syncTask.isCoupled()) {
            syncTask.release();
            syncTask.initialize();
        }
    }

    private void releaseCheckTask() {
        // Does nothing when no check task exists.
        if (checkTask != null) {
            checkTask.stop();
        }
    }

}
