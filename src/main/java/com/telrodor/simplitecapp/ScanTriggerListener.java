/*
 * Bus listener for a stats lookup. When the first CleanupStats record reports itself enabled, it
 * binds this broadcast's context and intent to the receiver. It then creates the receiver's event
 * callback and SEARCH scan task if they do not exist yet, and schedules that task on the
 * receiver's executor 50 milliseconds later. A missing, empty or disabled result schedules
 * nothing.
 */
package com.telrodor.simplitecapp;

import android.content.Context;
import android.content.Intent;

import com.telrodor.simplitecapp.callback.MainThreadBus;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Callback receiving the stats lookup result; schedules the search task when the record is enabled
 */
class ScanTriggerListener extends MainThreadBus {
    final ServiceBroadcastReceiver receiver;
    final Context context;
    final Intent intent;
    ScanTriggerListener(ServiceBroadcastReceiver receiver, Context context, Intent intent) {
        super();
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }
    @Override
    public void onEvent(String channel, Object response){
        ArrayList<CleanupStats> results = (ArrayList<CleanupStats>) response;
        // Defaults to false, so a null list, an empty list and a null first record all count as
        // disabled.
        boolean enabled = false;
        if (results != null && !results.isEmpty()) {
            CleanupStats stats = results.get(0);
            if (stats != null) {
                enabled = stats.isEnabled();
            }
        }
        if (enabled) {
            // Stored before scheduling so the task finds this broadcast's context and intent when
            // it runs.
            receiver.context = context;
            receiver.intent = intent;
            if (receiver.cleanCallback == null) {
                receiver.cleanCallback = new ReceiverEventCallback(receiver);
            }
            // An existing cleanTask is reused as is. If its mode was changed with setMode, for
            // example to CLEAN, that mode runs here instead of SEARCH.
            if (receiver.cleanTask == null) {
                receiver.cleanTask = new ScanTask(receiver, receiver.cleanCallback, ScanMode.SEARCH);
            }
            // The delay is 50 milliseconds, and the task runs on the executor's thread rather than
            // in this callback.
            receiver.executor.schedule(receiver.cleanTask, 50L, TimeUnit.MILLISECONDS);
        }
    }
}
