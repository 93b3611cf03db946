package com.telrodor.simplitecapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telrodor.simplitecapp.CPU.CpuBinder;

/**
 * Callback to execute when battery service is connected. Sets the service interval to 5000
 */
class BatteryServiceConnection implements ServiceConnection {
    final BatteryBroadcastReceiver receiver;
    /**
     * onServiceConnected casts the binder to CpuBinder, so this connection only fits
     * that service. Any other binder throws ClassCastException. Disconnects leave the interval
     * unchanged.
     */
    BatteryServiceConnection(BatteryBroadcastReceiver receiver) {
        this.receiver = receiver;
    }
    /**
     * Service is connected - set update interval to 5000
     * @param name indicates name of service component
     * @param service interface to access service
     */
    public void onServiceConnected(ComponentName name, IBinder service) {
        ((CpuBinder)service).getService().setInterval(5000L);
    }

    /**
     * Service disconnected - no action
     * @param name indicates name of service component
     */
    public void onServiceDisconnected(ComponentName name) {
    }
}
