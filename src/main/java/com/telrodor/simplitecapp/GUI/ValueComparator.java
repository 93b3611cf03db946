package com.telrodor.simplitecapp.GUI;

import java.util.Comparator;

/**
 * Comparator implementation to sort items by their value at a given column. Sorting
 * is either case-ignoring alpha numeric String sorting or pure comparison of string as
 * number values.
 */
class ValueComparator implements Comparator {

    final int column;
    final ItemAdapter adapter;
    final SortMethod sortMethod;
    final boolean ascending;

    ValueComparator(ItemAdapter adapter, SortMethod sortMethod, int column, boolean ascending) {
        this.adapter = adapter;
        this.sortMethod = sortMethod;
        this.column = column;
        this.ascending = ascending;
    }

    /**
     * Elements that are not ParcelableObject throw ClassCastException here.
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        ParcelableObject p1 = (ParcelableObject) obj1;
        ParcelableObject p2 = (ParcelableObject) obj2;
        return compareItems(p1, p2);
    }

    /**
     * Compares the c(column) strings of both items. A sort method other than the two handled
     * returns 0, leaving those items in their current order. NumberStringMethod needs both strings
     * to parse as int.
     */
    public int compareItems(ParcelableObject p1, ParcelableObject p2) {

        int result = 0;

        switch (sortMethod) {
            case StringMethod:
                result = adapter.compareStrings(p1.getText(column), p2.getText(column), ascending);
                break;
            case NumberStringMethod:
                result = adapter.compareNumericStrings(p1.getText(column), p2.getText(column), ascending);
                break;
        }

        return result;
    }

}
