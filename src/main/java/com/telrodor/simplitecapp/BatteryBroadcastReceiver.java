package com.telrodor.simplitecapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtalor.Tiles.MobileSync.TelrodorService;
import com.telrodor.simplitecapp.CPU.CPUUsageService;

/**
 * Boot and power events: binds the CPU usage service and the MobileSync service, both set to a
 * 5000 ms interval on connection, and runs the CPU usage task in the background.
 */
public class BatteryBroadcastReceiver extends BroadcastReceiver {
    Context context = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver context may not bind services, so the application context does.
        this.context = context.getApplicationContext();
        this.context.bindService(new Intent(this.context, CPUUsageService.class), new BatteryServiceConnection(this), Context.BIND_AUTO_CREATE);
        this.context.bindService(new Intent(this.context, TelrodorService.class), new SyncServiceConnection(this), Context.BIND_AUTO_CREATE);
        new Thread(new CpuUsageTask(this)).start();
    }
}
