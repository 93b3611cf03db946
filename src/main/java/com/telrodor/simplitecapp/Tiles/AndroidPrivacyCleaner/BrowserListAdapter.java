/*
 * Adapts browser entries to the shared main list item layout and treats bookmarks differently from
 * every other entry type. The constructor gives ItemAdapter the layout and view ids plus two
 * column widths. initialize then styles each entry with colors and texts chosen by its type, and
 * notifies the list. Sorting by name goes through the base sortItemsByValue. sortByTime and
 * sortByCount instead sort the given list in place with TimeComparator or CountComparator, which
 * call back into getTimeValue and getEntryCount, and then pass that list to replaceItems. loadIcon
 * picks one of two drawables by entry type.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.ItemAdapter;
import com.telrodor.simplitecapp.GUI.ListItemConfig;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.SortMethod;

import java.util.ArrayList;
import java.util.Collections;

public class BrowserListAdapter extends ItemAdapter {

    public BrowserListAdapter (Activity context, ArrayList items) {
        super(context,
                new ListItemConfig(R.layout.listitem_mainlist,
                        R.id.relLayout_listitem,
                        R.id.imageView_listitem_image,
                        R.id.textView_listitem_name,
                        new BrowserHeaderIds(),
                        new ContentDescriptionIds(),
                        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1), items, null);

        // Both widths are pixel offsets read from dimension resources through the application
        // context. Only two are read, and the third column width is passed as 0.
        int firstWidth = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width1_1);
        int secondWidth = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width2_1);

        setColumnWidths(firstWidth, secondWidth, 0);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return super.getView(pos, convertView, parent);
    }

    /**
     * Sort by the first value as text, either ascending or descending
     * @param ascending true for ascending order
     */
    public void sortByName(boolean ascending, ArrayList items) {
        // Delegates to the base sortItemsByValue with value index 0 and text comparison, passing
        // the caller's list through.
        sortItemsByValue(0, SortMethod.StringMethod, ascending, items);
    }

    /**
     * Sort by time either ascending or descending
     * @param ascending true for ascending order
     */
    public void sortByTime(boolean ascending, ArrayList items) {
        // Collections.sort reorders the caller's own list, so the caller sees the new order too.
        // That same list is then handed to replaceItems for display.
        Collections.sort(items, new TimeComparator(this, ascending));
        replaceItems(items);
    }

    /**
     * Sort by count either ascending or descending
     * @param ascending true for ascending order
     */
    public void sortByCount(boolean ascending, ArrayList items) {
        Collections.sort(items, new CountComparator(this, ascending));
        replaceItems(items);
    }

    @Override
    public Drawable loadIcon(String packageName) {
        Drawable drawable = null;
        // Entries pass their type name in place of a package name. A string equal to BOOKMARK's
        // name gets the internet icon, and anything else gets the trace icon. packageName must not
        // be null, because equals is called on it.
        if (packageName.equals(BrowserDataType.BOOKMARK.toString())) {
            drawable = android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.icon_internet);
        } else {
            drawable = android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.icon_trace);
        }
        return drawable;
    }

    /**
     * Supplies the number CountComparator sorts on. Search entries take a fixed value that puts
     * them last in either direction whenever real counts stay below 5000. Ascending, they get 5000
     * and land after smaller counts. Descending, they get -5000, which the comparator's negated
     * result also places last. Example, descending with counts 12 and 3 plus a search entry: the
     * order is 12, 3, search.
     */
    int getEntryCount (ParcelableObject object, boolean ascending) {
        int count = 0;
        // search entries get a fixed value that depends on the sort order
        if (((ParcelableBrowserObject) object).getType() == BrowserDataType.SEARCH) {
            if (ascending) {
                count = 5000;
            } else {
                count = -5000;
            }
        } else {
            count = ((ParcelableBrowserObject) object).getCount();
        }
        return count;
    }

    /**
     * Supplies the value TimeComparator compares. Bookmarks take 5000 when ascending and -5000
     * when descending in place of a date, and every other entry uses getDate.
     */
    long getTimeValue(ParcelableObject object, boolean ascending) {
        long value = 0;
        // bookmarks get a fixed value that depends on the sort order
        if (((ParcelableBrowserObject) object).getType() == BrowserDataType.BOOKMARK) {
            if (ascending) {
                value = 5000;
            } else {
                value = -5000;
            }
        } else {
            value = ((ParcelableBrowserObject) object).getDate();
        }
        return value;
    }

    /**
     * Custom initialization for derived classes
     */
    @Override
    protected void initialize() {
        // Runs only when items is set. A local copy named items shadows the field, so the loop and
        // the clear touch only that copy. The styled objects are the same ones the field holds.
        // Every element must be a ParcelableBrowserObject, or the cast throws.
        if (items != null) {
            int first = activity.getResources().getColor(R.color.FONTDARK);
            int second = activity.getResources().getColor(R.color.BACKGROUNDLIGHT);
            int third = activity.getResources().getColor(R.color.ITEMSELECTED);
            String bookmarkDesc = activity.getResources().getString(R.string.textView_browserlist_description2);
            String historyDesc = activity.getResources().getString(R.string.textView_browserlist_description1);
            String bookmarkHeading = activity.getResources().getString(R.string.textView_browserlist_header3);
            String historyHeading = activity.getResources().getString(R.string.textView_browserlist_header2);
            String contentHeading = activity.getResources().getString(R.string.textView_browserlist_header1);
            ArrayList<ParcelableObject> items = new ArrayList<ParcelableObject>();
            items.addAll(this.items);
            for (ParcelableObject object: items) {
                if (((ParcelableBrowserObject) object).getType() == BrowserDataType.BOOKMARK) {
                    // By argument order, BACKGROUNDLIGHT becomes the background, ITEMSELECTED the
                    // selected color and FONTDARK both value colors. Bookmarks get the bookmark
                    // description and heading, other types get the history ones, and all entries
                    // share the content heading.
                    styleItem((ParcelableBrowserObject) object, second, third, first, bookmarkDesc, bookmarkHeading, contentHeading);
                } else {
                    styleItem((ParcelableBrowserObject) object, second, third, first, historyDesc, historyHeading, contentHeading);
                }
            }
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * heading1 becomes the second header and heading2 the first, so callers pass the type heading
     * before the shared content heading.
     */
    private void styleItem(ParcelableBrowserObject object, int first, int second, int third, String description, String heading1, String heading2) {
        object.setBackgroundColor(first);
        object.setSelectedColor(second);
        object.setPrimaryValue(third);
        object.setSecondaryValue(third);
        object.setPrimaryText(description);
        object.setSecondHeader(heading1);
        object.setFirstHeader(heading2);
    }
}
