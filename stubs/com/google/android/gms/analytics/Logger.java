// Stand-in for the analytics library's Logger: keeps the level only.
package com.google.android.gms.analytics;

public class Logger {

    public int logLevel = 0;

    // setLogLevel
    public void a(int level) {
        logLevel = level;
    }
}
