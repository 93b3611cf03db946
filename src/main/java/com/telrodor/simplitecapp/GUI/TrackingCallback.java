/*
 * Finishes a deferred analytics event. It reads the first entry of the list that the database load
 * delivers as CleanupStats and sends the event only if that entry has auto-clean enabled. A null
 * or empty list sends nothing.
 */
package com.telrodor.simplitecapp.GUI;

import java.util.ArrayList;

import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.callback.MainThreadBus;

final class TrackingCallback extends MainThreadBus {
    final String category;
    final String action;
    final String label;
    
    TrackingCallback(String c, String a, String l) {
        category = c;
        action = a;
        label = l;
    }
    
    @Override
    public void onEvent(String name, Object body) {
        ArrayList<?> rawList = (ArrayList<?>)body;
        
        if (rawList != null && !rawList.isEmpty()) {
            CleanupStats stats = (CleanupStats)rawList.get(0);
            
            if (stats != null && stats.isAutoClean()) {
                BaseActivity.sendEvent(category, action, label);
            }
        }        
    }
}
