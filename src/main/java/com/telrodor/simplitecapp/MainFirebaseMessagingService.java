package com.telrodor.simplitecapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galtalor.Tiles.MobileSync.TelrodorService;

/**
 * Stand-in for the push message service: each started intent is a push message. A push binds the
 * MobileSync service, whose connection then schedules its sync.
 */
public class MainFirebaseMessagingService extends Service {
    TelrodorService mobileSync = null;
    private MobileSyncServiceConnection connection = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (connection == null) {
            connection = new MobileSyncServiceConnection(this);
            bindService(new Intent(this, TelrodorService.class), connection, Context.BIND_AUTO_CREATE);
        } else if (mobileSync != null) {
            // Already bound: a further push schedules the sync again.
            mobileSync.scheduleSync(1000L);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
        super.onDestroy();
    }
}
