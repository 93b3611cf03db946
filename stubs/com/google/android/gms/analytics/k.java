// Stand-in for the analytics library's HitBuilders.EventBuilder under its shrunk name: builds the event's map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class k {

    private final Map<String, String> hit = new HashMap<String, String>();

    public k() {
        hit.put("&t", "event");
    }

    // setCategory
    public k a(String category) {
        hit.put("&ec", category);
        return this;
    }

    // setAction
    public k b(String action) {
        hit.put("&ea", action);
        return this;
    }

    // setLabel
    public k c(String label) {
        hit.put("&el", label);
        return this;
    }

    // build
    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
