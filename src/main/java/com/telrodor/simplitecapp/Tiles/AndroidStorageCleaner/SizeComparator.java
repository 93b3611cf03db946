package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.Comparator;

/**
 * Orders uninstall items by app size. The adapter's compareFloats applies the ascending or
 * descending direction.
 */
class SizeComparator implements Comparator<ParcelableObject> {

    final UninstallAdapter adapter;
    final boolean ascending;

    SizeComparator(UninstallAdapter adapter, boolean ascending) {
        this.adapter = adapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(ParcelableObject first, ParcelableObject second) {
        return compareBySize(first, second);
    }

    public int compareBySize(ParcelableObject first, ParcelableObject second) {
        float f1 = ((ParcelableUninstallObject)first).getAppSize();
        float f2 = ((ParcelableUninstallObject)second).getAppSize();
        return adapter.compareFloats(f1, f2, ascending);
    }
}
