/*
 * Orders browser entries by the value BrowserListAdapter.getTimeValue returns, in which bookmarks
 * already carry 5000 or -5000 depending on direction. Both long values are written as decimal
 * strings and compared as text with compareToIgnoreCase. The sign of the result is flipped when
 * ascending is false.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.Comparator;

class TimeComparator implements Comparator {

    final BrowserListAdapter adapter;
    final boolean ascending;

    TimeComparator(BrowserListAdapter adapter, boolean ascending) {
        this.adapter = adapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareTimes((ParcelableObject) first, (ParcelableObject) second);
    }

    public int compareTimes(ParcelableObject obj1, ParcelableObject obj2) {
        String entry1 = String.valueOf(adapter.getTimeValue(obj1, ascending));
        String entry2 = String.valueOf(adapter.getTimeValue(obj2, ascending));
        int result = entry1.compareToIgnoreCase(entry2);
        if (result == 0) {
            result = entry1.compareToIgnoreCase(entry2);
            if (result == 0) {
                result = entry1.compareToIgnoreCase(entry2);
            }
        }
        return (ascending ? result : -result);
    }
}
