/*
 * Bus listener that disables the first CleanupStats record of the response with setEnabled(false).
 * It then queues the record on MAINTABLE through the receiver's taskQueue. It passes 3 as the last
 * argument, where the other result callbacks pass 5.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.PageType;

import java.util.ArrayList;

/**
 * Callback that disables the received stats record and stores it
 */
class SearchResultCallback extends MainThreadBus  {
    final ServiceBroadcastReceiver receiver;
    SearchResultCallback(ServiceBroadcastReceiver receiver) {
        super();
        this.receiver = receiver;
    }
    @Override
    public void onEvent(String channel, Object response){
        ArrayList<CleanupStats> results = (ArrayList<CleanupStats>) response;
        // Null, empty and null-first responses are ignored, so no record is changed.
        if (results != null && !results.isEmpty()) {
            CleanupStats stats = results.get(0);
            if (stats != null) {
                stats.setEnabled(false);
                receiver.taskQueue.updateRow(stats, PageType.MAINTABLE, 3);
            }
        }
    }
}
