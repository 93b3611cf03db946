package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.Comparator;

/**
 * Orders uninstall items by cache size. The adapter's compareFloats applies the ascending or
 * descending direction.
 */
class CacheSizeComparator implements Comparator<ParcelableObject> {

    final UninstallAdapter adapter;
    final boolean ascending;

    CacheSizeComparator(UninstallAdapter adapter, boolean ascending) {
        this.adapter = adapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(ParcelableObject first, ParcelableObject second) {
        return compareByCache(first, second);
    }

    public int compareByCache(ParcelableObject first, ParcelableObject second) {
        float f1 = ((ParcelableUninstallObject)first).getCacheSize();
        float f2 = ((ParcelableUninstallObject)second).getCacheSize();
        return adapter.compareFloats(f1, f2, ascending);
    }
}
