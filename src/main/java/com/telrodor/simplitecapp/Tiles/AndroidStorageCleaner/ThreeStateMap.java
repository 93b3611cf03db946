/*
 * Map from keys 0, 1 and 2 to text views, each preset to null.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.widget.TextView;

import java.util.HashMap;

class ThreeStateMap extends HashMap<Integer, TextView> {
    ThreeStateMap() {
        super();
        put (0, null);
        put (1, null);
        put (2, null);
    }
}
