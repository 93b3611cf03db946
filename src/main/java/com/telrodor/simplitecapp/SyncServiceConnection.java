package com.telrodor.simplitecapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galtalor.Tiles.MobileSync.TelrodorServiceBinder;

/**
 * Connection callback which is activated after connection to the MobileSync service,
 * sets the update interval to 5000
 */
class SyncServiceConnection implements ServiceConnection {
    final BatteryBroadcastReceiver receiver;
    /**
     * onServiceConnected casts the binder to TelrodorServiceBinder, so this connection only fits the
     * MobileSync service. Another binder type throws ClassCastException. The interval is 5000L.
     */
    SyncServiceConnection(BatteryBroadcastReceiver receiver) {
        this.receiver = receiver;
    }
    /**
     * Configure update interval of 5000 after connection
     * @param name indication of service component name
     * @param service interface to access the service
     */
    public void onServiceConnected(ComponentName name, IBinder service) {
        ((TelrodorServiceBinder)service).getService().setInterval(5000L);
    }

    /**
     * No action on disconnect
     * @param name indication of service component name
     */
    public void onServiceDisconnected(ComponentName name) {
    }
}
