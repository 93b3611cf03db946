/*
 * Bus listener for the end of a cleaning run. It always clears cleanRunning on the service. When
 * the event carries a result, it stores that result as pendingPath and asks the service to run its
 * pending task. A null result only clears the flag.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.callback.MainThreadBus;

/**
 * Callback when a cleaning run is finished; takes over the result
 */
public class CleanUpdateCallback extends MainThreadBus {

    final CleanAppWidget.UpdateService service;
    public CleanUpdateCallback(CleanAppWidget.UpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void onEvent(String name, Object result) {
        service.cleanRunning = false;
        if (result != null) {
            // A result that is not a String throws ClassCastException here.
            service.pendingPath = (String)result;
            service.runPendingTask();
        }
    }
}
