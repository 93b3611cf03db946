/*
 * Application class that keeps a static reference to itself for app-wide access and lazily builds
 * one Google Analytics tracker per TrackerType. getTracker is synchronized, so concurrent callers
 * share a single cached tracker per type.
 */
package com.telrodor.simplitecapp.GUI;

import android.app.Application;
import android.content.Context;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class TelrodorApp extends android.support.multidex.MultiDexApplication
{
    private HashMap trackers = new HashMap();
    private static Context appContext=null;

    /**
     * Trackers are created on first request and cached in the map. APP_TRACKER is built from a
     * property id string, GLOBAL_TRACKER from the global XML configuration, and any other type
     * from the ecommerce configuration.
     */
    public synchronized Tracker getTracker(TrackerType trackerType) {
        if (!trackers.containsKey(trackerType)) {
            GoogleAnalytics analytics;
            analytics=GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);

            Tracker tracker=null;
            if (trackerType == TrackerType.APP_TRACKER) {
                tracker = analytics.newTracker("UA-XXXXXXXX-X");
            }
            else if (trackerType == TrackerType.GLOBAL_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_tracker);
            }
            else {
                tracker = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            tracker.enableExceptionReporting(true);
            tracker.enableAutoActivityTracking(true);
            trackers.put(trackerType, tracker);
        }
        return (Tracker) trackers.get(trackerType);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static getters return null until this runs, and getApplication and getInstance cast
        // this same stored object.
        appContext=this;

        // preload the AsyncTask class
        try {
            // Loading the class on the main thread during startup initializes its static state
            // there, before any background thread uses it; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        }
        catch (Throwable ignore) {
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static Application getApplication() {
        return (Application)appContext;
    }

    public static TelrodorApp getInstance() {
        return (TelrodorApp)appContext;
    }


}
