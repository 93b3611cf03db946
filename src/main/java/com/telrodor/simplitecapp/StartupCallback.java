/*
 * Reads the auto-clean setting from the first stats row delivered with an event and sets reporting
 * to match. When it is set, analytics is enabled, Crashlytics is started through Fabric and the
 * app start is tracked once; otherwise analytics is opted out.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import java.util.ArrayList;

class StartupCallback extends MainThreadBus
{
    final MainActivity activity;
    StartupCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onEvent(String topic, Object data)
    {
        ArrayList<CleanupStats> list = (ArrayList<CleanupStats>)data;
        // Stays false when the list is null or empty or its first row is null, so missing data
        // leads to the opt-out.
        boolean enableAutoClean = false;
        if(list != null && !list.isEmpty())
        {
            CleanupStats stats = list.get(0);
            if(stats != null)
            {
                enableAutoClean = stats.isAutoClean();
            }
        }


        if(enableAutoClean)
        {
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(TelrodorApp.getContext()).setAppOptOut(false);
            io.fabric.sdk.android.Fabric.with(TelrodorApp.getContext(), new com.crashlytics.android.Crashlytics());
            // startTracked lives on the activity, so repeated events for the same activity send
            // Start_App only once.
            if(activity.startTracked == false)
            {
                activity.startTracked = true;
                BaseActivity.trackEvent(true, "SystemTracking", "Start_App", "");
            }
        }
        else if("vendorone".equals("vendorone"))
        {
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(TelrodorApp.getContext()).setAppOptOut(true);
        }
        else
        {
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(TelrodorApp.getContext()).setAppOptOut(false);
        }
    }
}
