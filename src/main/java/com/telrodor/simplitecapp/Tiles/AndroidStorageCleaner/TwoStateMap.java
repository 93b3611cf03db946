/*
 * Map with keys 0 and 1 to text views, both preset to null.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.widget.TextView;

import java.util.HashMap;

class TwoStateMap extends HashMap<Integer, TextView> {
    TwoStateMap() {
        super();
        put (0, null);
        put (1, null);
    }
}
