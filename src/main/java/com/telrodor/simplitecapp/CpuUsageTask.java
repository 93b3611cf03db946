/*
 * Runnable that builds a CPUUsageService from the battery receiver's context, calls initialize and
 * then start. Each run creates a new service instance.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.CPU.CPUUsageService;

/**
 * Creates the CPU usage service, initializes and starts it
 */
public class CpuUsageTask implements Runnable {
    final BatteryBroadcastReceiver receiver;
    public CpuUsageTask(BatteryBroadcastReceiver receiver) {
        this.receiver = receiver;
    }
    @Override
    public void run() {
        CPUUsageService cpuService = new CPUUsageService(receiver.context);
        cpuService.initialize();
        cpuService.start();
    }
}
