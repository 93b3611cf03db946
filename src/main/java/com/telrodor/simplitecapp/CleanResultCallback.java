/*
 * Bus listener that takes the first CleanupStats record of the response and increments its skip
 * count. It then hands the record to the service's task manager for an update on MAINTABLE.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.PageType;

import java.util.ArrayList;

/**
 * Callback receiving a CleanupStats record, updates and stores it
 */
class CleanResultCallback extends MainThreadBus {
    final CleanAppWidget.UpdateService service;
    CleanResultCallback(CleanAppWidget.UpdateService service) {
        super();
        this.service = service;
    }
    @Override
    public void onEvent(String channel, Object response){
        ArrayList<CleanupStats> results = (ArrayList<CleanupStats>) response;
        // A null or empty list, or a null first entry, is ignored and nothing is written.
        if (results != null && !results.isEmpty()) {
            CleanupStats stats = results.get(0);
            if (stats != null) {
                // This counts a skip, where the boost path's BoostResultCallback counts a dismiss
                // instead.
                stats.incrementSkipCount();
                service.taskManager.updateRow(stats, PageType.MAINTABLE, 5);
            }
        }
    }
}
