package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.data.AppUtils;

import java.util.Comparator;
import java.util.List;

/**
 * Item comparators.
 */
class PackageNameComparator implements Comparator<ParcelableObject> {

    final UninstallAdapter adapter;
    final boolean ascending;

    PackageNameComparator(UninstallAdapter adapter, boolean ascending) {
        this.adapter = adapter;
        this.ascending = ascending;
    }

    @Override
    public int compare(ParcelableObject first, ParcelableObject second) {
        return compareByName(first, second);
    }

    /**
     * extractNumbers must return at least three parts. Index 2 is compared first, then 1, then 0,
     * all ignoring case.
     */
    public int compareByName(ParcelableObject first, ParcelableObject second) {
        List<String> s1 = AppUtils.extractNumbers(((ParcelableUninstallObject)first).getSortText());
        List<String> s2 = AppUtils.extractNumbers(((ParcelableUninstallObject)second).getSortText());
        int compare = s1.get(2).compareToIgnoreCase(s2.get(2));
        if (compare == 0) {
            compare = s1.get(1).compareToIgnoreCase(s2.get(1));
            if (compare == 0)
                compare = s1.get(0).compareToIgnoreCase(s2.get(0));
        }

        // Negating the result reverses the order when sorting descending.
        return ascending ? compare : -compare;
    }
}
