/*
 * Bus listener that takes the first CleanupStats record of the response and increments its dismiss
 * count. It then hands the record to the service's task manager for an update on MAINTABLE.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.PageType;

import java.util.ArrayList;

class BoostResultCallback extends MainThreadBus {
    final BoostAppWidget.UpdateService service;

    BoostResultCallback(BoostAppWidget.UpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void onEvent(String channel, Object response){
        ArrayList<CleanupStats> results = (ArrayList<CleanupStats>) response;
        // A null or empty list, or a null first entry, is ignored without any update.
        if (results != null && !results.isEmpty()) {
            CleanupStats stats = results.get(0);
            if (stats != null) {
                stats.incrementDismissCount();
                service.taskManager.updateRow(stats, PageType.MAINTABLE, 5);
            }
        }
    }
}
