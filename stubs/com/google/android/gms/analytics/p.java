// Stand-in for the analytics library's Tracker under its shrunk name: keeps the hits in memory, sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class p {

    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    // a tracking switch (one of enableExceptionReporting / enableAdvertisingIdCollection / enableAutoActivityTracking)
    public void c(boolean enabled) {
    }

    // another of those tracking switches
    public void d(boolean enabled) {
    }

    // send
    public synchronized void a(Map<String, String> hit) {
        hits.add(hit);
    }
}
