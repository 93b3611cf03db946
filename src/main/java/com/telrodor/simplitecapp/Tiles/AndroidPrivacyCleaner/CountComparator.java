/*
 * Orders browser entries by the number BrowserListAdapter.getEntryCount returns, which already
 * carries the fixed placement value for search entries. Each count is turned into text and parsed
 * back to an int before comparing. Integer.compare exists only from KitKat on, so older devices
 * compare boxed Integers with compareTo, which gives the same sign. The result is negated for
 * descending order.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.os.Build;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.Comparator;

class CountComparator implements Comparator {

    final BrowserListAdapter adapter;
    final boolean ascending;

    CountComparator(BrowserListAdapter adapter, boolean ascending) {
        this.adapter = adapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareCounts((ParcelableObject) first, (ParcelableObject) second);
    }

    public int compareCounts(ParcelableObject obj1, ParcelableObject obj2) {
        int result = 0;
        String entry1 = String.valueOf(adapter.getEntryCount(obj1, ascending));
        String entry2 = String.valueOf(adapter.getEntryCount(obj2, ascending));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = Integer.compare(Integer.parseInt(entry1), Integer.parseInt(entry2));
        } else {
            Integer first = Integer.valueOf(Integer.parseInt(entry1));
            Integer second = Integer.valueOf(Integer.parseInt(entry2));
            result = first.compareTo(second);
        }

        return (ascending ? result : -result);
    }
}
