package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.data.AppUtils;

import java.util.Comparator;
import java.util.List;

/**
 * Comparator class for the parts of an item's secondary text.
 */
class NameComparator implements Comparator {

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
    NameComparator(StorageCleanerAdapter callerAdapter, boolean ascending) {
        this.adapter = callerAdapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object objectOne, Object objectTwo) {

        ParcelableObject first = (ParcelableObject) objectOne;
        ParcelableObject second = (ParcelableObject) objectTwo;
        return compareName(first, second);
    }

    /**
     * Compare the text parts of two items, starting with the last part.
     * @param objectOne First item.
     * @param objectTwo Second item.
     * @return Comparison result.
     */
    public int compareName(ParcelableObject objectOne, ParcelableObject objectTwo) {

        // Each secondary text must yield at least three extracted parts, or get(2) throws
        // IndexOutOfBoundsException. Parts after the third are ignored.
        List<String> firstNums = AppUtils.extractNumbers(((ParcelableFileObject)objectOne).getSecondaryText());
        List<String> secondNums = AppUtils.extractNumbers(((ParcelableFileObject)objectTwo).getSecondaryText());
        // Parts are compared from the third back to the first as text, ignoring case. Each earlier
        // part is checked only when all later ones are equal.
        int secondComparison = firstNums.get(2).compareToIgnoreCase(secondNums.get(2));

        if (secondComparison == 0)
        {
            secondComparison = firstNums.get(1).compareToIgnoreCase(secondNums.get(1));

            if (secondComparison == 0)
            {
                secondComparison = firstNums.get(0).compareToIgnoreCase(secondNums.get(0));
            }
        }

        if (this.ascending)
        {
            return secondComparison;
        }

        // Descending order negates the ascending result, so ties stay 0 and keep their relative
        // order under the stable Collections.sort.
        return -secondComparison;
    }
}
