/*
 * Orders process rows by memory usage, casting each element to ParcelableProcessObject and leaving
 * the float comparison and its direction to the adapter's compareFloats.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.Comparator;

class SecondMetricComparator implements Comparator {

    final ProcessListAdapter manager;
    final boolean ascending;

    SecondMetricComparator(final ProcessListAdapter manager, final boolean ascending) {
        this.manager = manager;
        this.ascending = ascending;
    }

    @Override
    public int compare(final Object object1, final Object object2) {
        final ParcelableObject item1 = (ParcelableObject) object1;
        final ParcelableObject item2 = (ParcelableObject) object2;
        return compareBySecondMetric(item1, item2);
    }

    public int compareBySecondMetric(final ParcelableObject item1, final ParcelableObject item2) {
        int result = 0;
        float first = 0;
        float second = 0;

        // Both casts throw ClassCastException for rows that are not ParcelableProcessObject, so
        // the list being sorted must hold only process rows.
        first = ((ParcelableProcessObject) item1).getMemoryUsage();
        second = ((ParcelableProcessObject) item2).getMemoryUsage();
        result = manager.compareFloats(first, second, ascending);

        return result;
    }
}
