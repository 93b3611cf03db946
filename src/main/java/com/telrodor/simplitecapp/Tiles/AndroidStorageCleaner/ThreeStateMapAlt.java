/*
 * Map from keys 0, 1 and 2 to views, all three preset to null.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.view.View;

import java.util.HashMap;

class ThreeStateMapAlt extends HashMap<Integer, View> {
    ThreeStateMapAlt() {
        super();
        put(0, null);
        put(1, null);
        put(2, null);
    }
}
