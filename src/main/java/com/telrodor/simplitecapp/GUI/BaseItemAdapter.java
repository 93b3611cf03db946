package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * <code>BaseItemAdapter</code> is the base class for our ListView adapters
 */
public class BaseItemAdapter extends ArrayAdapter implements IconProvider {

    protected final Activity activity;
    /**
     * Same list instance that was handed to ArrayAdapter, so in-place changes through items are
     * what getCount and getItem see.
     */
    protected List items;
    protected boolean locked = false;
    /**
     * Zero-filled until setColumnWidths; subclasses skip resizing any column whose width is
     * negative.
     */
    protected int[] columnWidths = new int[3];

    /**
     * Creates a new BaseItemAdapter
     *
     * @param activity Defines the activity which using the adapter
     * @param resource The id of the layout used for the list items
     * @param items    The list of items which will be presented inside the list view
     */
    public BaseItemAdapter(Activity activity, int resource, List items) {

        super(activity, resource, items);

        this.activity = activity;
        this.items = items;

        // Runs before any subclass constructor body, so an override still sees subclass fields
        // such as config unset.
        initialize();
    }

    /**
     * Adds item to the list
     *
     * @param object Object to be added to the list
     */
    public void addItem(ParcelableObject object) {
        super.add(object);
    }

    @Override
    public void add(Object object) {
        // An argument that is not a ParcelableObject throws ClassCastException before it reaches
        // the list.
        this.addItem((ParcelableObject) object);
    }

    @Override
    public void addAll(Collection collection) {
        super.addAll(collection);
    }

    /**
     * Clears list
     */
    public void clearItems() {
        clear();
    }

    /**
     * Sets status of an item in the list
     *
     * @param position Position of an item inside the list
     * @param selected true: item has been selected, false: item has not been selected
     */
    public void setItemSelected(int position, boolean selected) {

        // Out-of-range positions are ignored.
        if ((position >= 0) && (getCount() > position))
            ((ParcelableObject) items.get(position)).setSelected(selected);
    }

    /**
     * Sorts items by their title, ignoring case, and replaces the list with the result.
     *
     * @param ascending true: sort ascending, false: sort descending
     */
    public void sortItems(boolean ascending, ArrayList tempDataList) {

        Collections.sort(tempDataList, new TextComparator(this, ascending));
        replaceItems(tempDataList);
    }

    /**
     * Clears selection of all items
     */
    public void clearSelection() {
        for (ParcelableObject p : (List<ParcelableObject>) items) {
            if (p.isSelected()) {
                p.setSelected(false);
            }
        }

        // One refresh after all flags are cleared, rather than one per item.
        notifyDataSetChanged();
    }

    /**
     * Replaces items inside the list and updates ListView
     *
     * @param list Replacement items for the list
     */
    public void replaceItems(List list) {

        // list must not be items itself, since it would be emptied here before being copied back.
        if (items != null && items.size() > 0) {
            items.clear();
        }

        if (items == null) {
            items = new ArrayList<ParcelableObject>(list);
        } else {
            items.addAll(list);
        }

        notifyDataSetChanged();

        // initialize runs after every replacement, so subclass setup sees the new items.
        initialize();
    }

    public void setColumnWidths(int c1, int c2, int c3) {
        columnWidths[0] = c1;
        columnWidths[1] = c2;
        columnWidths[2] = c3;
    }

    /**
     * Hook called after construction and whenever the items are replaced.
     */
    protected void initialize() {
    }

    /**
     * Loads icon for an item
     *
     * @param iconId Identifier of the icon
     * @return The icon, null in this base implementation
     */
    @Override
    public Drawable loadIcon(String iconId) {

        return null;
    }

    /**
     * Creates default icon
     *
     * @param action Description/Information of the default icon
     * @return The icon, null in this base implementation
     */
    public Drawable getDefaultDrawable(String action) {

        return null;
    }

    /**
     * Compares two float values. Returns 1, 0 or -1
     *
     * @param float1 a comparative float
     * @param float2 another comparative float
     * @return Returns 1, 0 or -1
     */
    public int compareFloats(float float1, float float2, boolean ascending) {

        int result = 0;

        float diff = (float1 - float2);

        // Only the sign is kept, then flipped for descending; e.g. compareFloats(2.5f, 1f, false)
        // gives -1.
        if (diff != 0) {
            // determine difference and inverse in case of descending sorting
            if (diff > 0) {
                result = 1;
            } else {
                result = -1;
            }

            if (!ascending)
                result = -result;
        }

        return result;
    }

    /**
     * Compares two long values. Returns 1, 0 or -1
     *
     * @param long1 a comparative long
     * @param long2 another comparative long
     * @return Returns 1, 0 or -1
     */
    public int compareLongs(long long1, long long2, boolean ascending) {

        int result = 0;

        long diff = (long1 - long2);

        // Only the sign is kept, then flipped for descending; e.g. compareLongs(3, 7, true) gives
        // -1.
        if (diff != 0) {
            // determine difference and inverse in case of descending sorting
            if (diff > 0) {
                result = 1;
            } else {
                result = -1;
            }

            if (!ascending)
                result = -result;
        }

        return result;
    }

    /**
     * Takes to strings of which all digits are numbers and returns the comparison
     * result as integer value
     *
     * @param object1 a comparative String
     * @param object2 another comparative String
     * @param asc     true: sort ascending, false: sort descending
     * @return Integer comparison result
     */
    protected int compareNumericStrings(String object1, String object2, boolean asc) {

        // Both strings must parse as int; null or non-digit text throws NumberFormatException.
        // Comparison is numeric, so ascending "10" sorts after "9" (10 - 9 = 1) although text
        // order puts it first.
        int value1 = Integer.parseInt(object1);
        int value2 = Integer.parseInt(object2);

        return (asc ? (value1 - value2) : -(value1 - value2));
    }

    /**
     * Takes two strings and returns result of a string comparison,
     * ignoring cases
     *
     * @param object1 a comparative String
     * @param object2 another comparative String
     * @param asc     true: sort ascending, false: sort descending
     * @return Integer comparison result
     */
    protected int compareStrings(String object1, String object2, boolean asc) {

        // Both strings must be non-null; a null object1 throws NullPointerException.
        return (asc ? object1.compareToIgnoreCase(object2) : -object1.compareToIgnoreCase(object2));
    }
}
