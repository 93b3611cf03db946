// Stand-in for the analytics library's Logger: keeps the level only.
package com.google.android.gms.analytics;

public class Logger {

    public int logLevel = 0;

    public void setLogLevel(int level) {
        logLevel = level;
    }
}
