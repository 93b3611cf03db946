package com.telrodor.simplitecapp.GUI;

import android.app.Application;
import android.content.Context;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.google.android.gms.analytics.g;
import com.google.android.gms.analytics.p;

import java.util.HashMap;

/**
 * Stores itself in a static field during onCreate, so the static getters return null before that.
 */
public class TelrodorApp extends android.support.multidex.MultiDexApplication
{
    private HashMap trackers = new HashMap();
    private static Context appContext=null;

    /**
     * Synchronized, and caches one tracker per TrackerType on first request. Types other than
     * APP_TRACKER and GLOBAL_TRACKER get the ecommerce configuration.
     */
    public synchronized p getTracker(TrackerType trackerType) {
        if (!trackers.containsKey(trackerType)) {
            g analytics;
            analytics=g.a(this);
            analytics.g().a(0);

            p tracker=null;
            if (trackerType == TrackerType.APP_TRACKER) {
                tracker = analytics.a("UA-XXXXXXXX-X");
            }
            else if (trackerType == TrackerType.GLOBAL_TRACKER) {
                tracker = analytics.a(R.xml.global_tracker);
            }
            else {
                tracker = analytics.a(R.xml.ecommerce_tracker);
            }
            tracker.c(true);
            tracker.d(true);
            trackers.put(trackerType, tracker);
        }
        return (p) trackers.get(trackerType);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext=this;

        // preload the AsyncTask class
        try {
            // Loads and initializes AsyncTask on the main thread at startup. Any failure is
            // ignored.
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
