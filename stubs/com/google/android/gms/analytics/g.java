// Stand-in for the analytics library's GoogleAnalytics under its shrunk name: keeps everything in memory, sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class g {

    private static g instance = null;

    private final Logger logger = new Logger();
    public boolean appOptOut = false;

    // getInstance
    public static synchronized g a(Context context) {
        if (instance == null)
            instance = new g();
        return instance;
    }

    // setAppOptOut
    public void b(boolean optOut) {
        appOptOut = optOut;
    }

    // getLogger
    public Logger g() {
        return logger;
    }

    // newTracker(trackingId)
    public p a(String trackingId) {
        return new p();
    }

    // newTracker(configResId)
    public p a(int configResId) {
        return new p();
    }
}
