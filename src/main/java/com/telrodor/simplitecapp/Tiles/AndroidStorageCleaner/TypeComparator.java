package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.Comparator;

/**
 * Comparator class for media type.
 */
class TypeComparator implements Comparator {

    /**
     * StorageCleanerAdapter object reference.
     */
    final StorageCleanerAdapter adapter;

    /**
     * List order.
     */
    final boolean ascending;

    /**
     * Constructor.
     * @param callerAdapter StorageCleanerAdapter object reference.
     * @param ascending List order.
     */
    TypeComparator(StorageCleanerAdapter callerAdapter, boolean ascending) {
        this.adapter = callerAdapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object objectOne, Object objectTwo) {

        ParcelableObject first = (ParcelableObject) objectOne;
        ParcelableObject second = (ParcelableObject) objectTwo;
        return compareType(first, second);
    }

    /**
     * Compare the type ranks of two items' file extensions.
     * @param objectOne First item.
     * @param objectTwo Second item.
     * @return Comparison result.
     */
    public int compareType(ParcelableObject objectOne, ParcelableObject objectTwo) {

        // The category is the value matched against the extension lists. Ranks are compared as
        // strings: "-1" for images sorts before "0" because '-' precedes the digits, and ranks 0
        // to 3 are single digits that compare in numeric order.
        String first = String.valueOf(this.adapter.getTypeRank(((ParcelableFileObject)objectOne).getCategory()));
        String second = String.valueOf(this.adapter.getTypeRank(((ParcelableFileObject)objectTwo).getCategory()));

        int secondComparison = first.compareToIgnoreCase(second);

        if (secondComparison == 0)
        {
            secondComparison = first.compareToIgnoreCase(second);

            if (secondComparison == 0)
            {
                secondComparison = first.compareToIgnoreCase(second);
            }
        }

        // Equal ranks give 0. Collections.sort is stable, so items of the same type keep their
        // previous relative order in both directions.
        if (this.ascending)
        {
            return secondComparison;
        }

        return -secondComparison;
    }
}
