/*
 * Takes the list of cleanup stats rows carried by an event, stamps the first row with the current
 * time as its end time and writes it back through the activity's database.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.PageType;

import java.util.ArrayList;

class ItemCallback extends MainThreadBus
{

    final MainActivity activity;
    ItemCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onEvent(String topic, Object data)
    {
        ArrayList<CleanupStats> list = (ArrayList<CleanupStats>)data;
        // A null or empty list writes nothing, and only the first row is updated.
        if(list != null && !list.isEmpty())
        {
            CleanupStats stats = list.get(0);
            if(stats != null)
            {
                stats.setEndTime(System.currentTimeMillis());
                activity.database.updateRow(stats, PageType.MAINTABLE, 5);
            }
        }
    }
}
