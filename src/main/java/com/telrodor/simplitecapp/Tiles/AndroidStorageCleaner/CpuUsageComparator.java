package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.Comparator;

/**
 * Orders uninstall items by CPU usage, the battery drain of the app. The adapter's compareFloats
 * applies the ascending or descending direction.
 */
class CpuUsageComparator implements Comparator<ParcelableObject> {

    final UninstallAdapter adapter;
    final boolean ascending;

    CpuUsageComparator(UninstallAdapter adapter, boolean ascending) {
        this.adapter = adapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(ParcelableObject first, ParcelableObject second) {
        float f1 = ((ParcelableUninstallObject)first).getCpuUsage();
        float f2 = ((ParcelableUninstallObject)second).getCpuUsage();
        return adapter.compareFloats(f1, f2, ascending);
    }
}
