package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.callback.MainThreadBus;

/**
 * Callback when a boost run is finished; takes over the result and releases the booster
 */
public class BoostUpdateCallback extends MainThreadBus {

    final BoostAppWidget.UpdateService service;
    public BoostUpdateCallback(BoostAppWidget.UpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void onEvent(String name, Object result) {
        // Cleared first, so runPendingTask sees no boost running. A null result skips the pending
        // task, but the booster is still stopped and released.
        service.boostRunning = false;
        if (result != null) {
            service.pendingPath = (String)result;
            service.runPendingTask();
        }
        if (service.systemBooster != null) {
            service.systemBooster.stopMonitoring();
            service.systemBooster.release();
        }
    }
}
