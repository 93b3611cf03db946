/*
 * Stores the service from the CpuBinder in the manager when the bind made by bindCpuService
 * completes; a disconnect leaves the stored reference in place.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telrodor.simplitecapp.CPU.CpuBinder;

class CpuServiceConnection implements ServiceConnection {

    final SystemBoosterManager manager;
    CpuServiceConnection(final SystemBoosterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(final ComponentName className, final IBinder binder) {
        // The cast throws ClassCastException unless the bound service returns a CpuBinder.
        CpuBinder thisbinder = (CpuBinder) binder;
        manager.cpuUsageService = thisbinder.getService();
    }

    @Override
    public void onServiceDisconnected(final ComponentName className) {
        // Do nothing at all
    }
}
