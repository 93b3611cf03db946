/*
 * Orders process entries by CPU usage for ProcessListAdapter.sortByBattery. The float comparison
 * and the handling of the sort direction are left to the adapter's compareFloats.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.Comparator;

class ProcessComparator implements Comparator
{
    final ProcessListAdapter sortAdapter;
    final boolean ascending;

    ProcessComparator(ProcessListAdapter sortAdapter, boolean ascending)
    {
        this.sortAdapter = sortAdapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        // Both arguments must be ParcelableProcessObject instances; any other type throws
        // ClassCastException.
        return compareValues((ParcelableObject) o1, (ParcelableObject) o2);
    }

    public int compareValues(ParcelableObject c1, ParcelableObject c2)
    {
        ParcelableProcessObject firstValue = (ParcelableProcessObject) c1;
        ParcelableProcessObject secondValue = (ParcelableProcessObject) c2;

        // ascending is passed through unchanged, so the adapter decides the sign of the result for
        // each direction.
        return sortAdapter.compareFloats(firstValue.getCpuUsage(), secondValue.getCpuUsage(), ascending);
    }

}
