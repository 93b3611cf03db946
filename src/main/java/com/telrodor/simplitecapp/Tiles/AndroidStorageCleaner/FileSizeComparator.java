package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.Comparator;

/**
 * Comparator class for media size.
 */
class FileSizeComparator implements Comparator {

    /**
     * List order.
     */
    final boolean ascending;

    /**
     * StorageCleanerAdapter object reference.
     */
    final StorageCleanerAdapter adapter;

    /**
     * Constructor.
     * @param callerAdapter StorageCleanerAdapter object reference.
     * @param ascending List order.
     */
    FileSizeComparator(StorageCleanerAdapter callerAdapter, boolean ascending) {
        this.adapter = callerAdapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object objectOne, Object objectTwo) {

        // Both items must be ParcelableFileObject instances. Any other item throws
        // ClassCastException in compareSize.
        ParcelableObject first = (ParcelableObject) objectOne;
        ParcelableObject second = (ParcelableObject) objectTwo;
        return compareSize(first, second);
    }

    /**
     * Compare the sizes of two file items.
     * @param objectOne First item.
     * @param objectTwo Second item.
     * @return Comparison result
     */
    public int compareSize(ParcelableObject objectOne, ParcelableObject objectTwo) {

        long first = ((ParcelableFileObject)objectOne).getSize();
        long second = ((ParcelableFileObject)objectTwo).getSize();

        // The direction is applied by compareLongs through the ascending flag and is not negated
        // here.
        return this.adapter.compareLongs(first, second, this.ascending);
    }
}
