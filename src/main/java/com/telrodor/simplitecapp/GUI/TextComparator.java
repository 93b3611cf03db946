/*
 * Orders list items by title, ignoring case, through the adapter's compareStrings, which flips the
 * sign for descending order.
 */
package com.telrodor.simplitecapp.GUI;

import java.util.Comparator;

/**
 * Comparator which sorts items by their title (case-insensitive).
 */
class TextComparator implements Comparator {

    final BaseItemAdapter adapter;
    final boolean ascending;

    TextComparator(BaseItemAdapter adapter, boolean ascending) {

        this.adapter = adapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object obj1, Object obj2) {

        ParcelableObject p1 = (ParcelableObject) obj1;
        ParcelableObject p2 = (ParcelableObject) obj2;

        return compareItems(p1, p2);
    }

    public int compareItems(ParcelableObject p1, ParcelableObject p2) {

        // Both titles must be non-null, since compareToIgnoreCase dereferences them.
        return adapter.compareStrings(p1.getTitle(), p2.getTitle(), ascending);
    }
}
