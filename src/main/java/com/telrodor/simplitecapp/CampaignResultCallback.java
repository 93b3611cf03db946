/*
 * Bus listener that writes the receiver's campaign string onto the first CleanupStats record of
 * the response through setMessage. It then queues that record for an update on MAINTABLE through
 * the receiver's taskQueue.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.PageType;

import java.util.ArrayList;

/**
 * Callback that sets the campaign on the received stats record and stores it
 */
class CampaignResultCallback extends MainThreadBus {
    final SimpliCampaignTrackingReceiver receiver;
    CampaignResultCallback(SimpliCampaignTrackingReceiver receiver) {
        super();
        this.receiver = receiver;
    }
    @Override
    public void onEvent(String channel, Object response){
        ArrayList<CleanupStats> results = (ArrayList<CleanupStats>) response;
        // Null, empty and null-first responses leave the stored data untouched.
        if (results != null && !results.isEmpty()) {
            CleanupStats stats = results.get(0);
            if (stats != null) {
                // campaign is read when the event arrives, not when this callback was built.
                stats.setMessage(receiver.campaign);
                receiver.taskQueue.updateRow(stats, PageType.MAINTABLE, 5);
            }
        }
    }
}
