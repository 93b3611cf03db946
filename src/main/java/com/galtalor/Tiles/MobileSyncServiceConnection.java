/*
 * ServiceConnection created by MobileSyncManager.bind. On connection it stores the service in the
 * manager, schedules sync with a delay of 5000, and delivers any pending text through sendMessage.
 * On disconnection it hands the manager's listener back to the service and posts
 * "MobileSyncInitFailed".
 */
package com.galtalor.Tiles;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galtalor.Tiles.MobileSync.TelrodorServiceBinder;

class MobileSyncServiceConnection implements ServiceConnection {
    final MobileSyncManager manager;
    final Activity activity;

    MobileSyncServiceConnection(MobileSyncManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast only works for the in-process TelrodorServiceBinder.
        TelrodorServiceBinder serviceBinder = (TelrodorServiceBinder) iBinder;
        manager.service = serviceBinder.getService();
        // Runs before the pending text is sent, so scheduleAlarm has already cycled the
        // CouplingManager that sendMessage uses.
        manager.service.scheduleSync(5000);

        // Check for pending email
        if (manager.email != null && !manager.email.isEmpty()) {
            manager.service.sendMessage(activity, manager.email);
            // Cleared after delivery so a later connection does not send it again.
            manager.email = "";
        }

        if ("partnerbrand".equals("basebrand")) {
            manager.sendMail();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (manager.listener != null) {
            // manager.service still holds the instance received at connection; nothing here clears
            // it.
            manager.service.setExternalListener(manager.listener);
            manager.listener.postEvent("MobileSyncInitFailed");
        }
    }
}
