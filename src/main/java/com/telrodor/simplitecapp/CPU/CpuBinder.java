package com.telrodor.simplitecapp.CPU;

import android.os.Binder;

/**
 * Binder handed to clients in this process, so they can call the service directly.
 */
public class CpuBinder extends Binder {
    final CPUUsageService service;

    public CpuBinder(final CPUUsageService service) {
        this.service = service;
    }

    public CPUUsageService getService() {
        return service;
    }
}
