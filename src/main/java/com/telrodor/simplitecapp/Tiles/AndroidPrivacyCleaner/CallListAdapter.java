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
import java.util.List;

/**
 * Adapter for call entries: name and call count, with the largest count highlighted.
 */
public class CallListAdapter extends ItemAdapter {

    public CallListAdapter(Activity context, List items) {
        super(context,
                new ListItemConfig(R.layout.listitem_mainlist,
                                   R.id.relLayout_listitem,
                                   R.id.imageView_listitem_image,
                                   R.id.textView_listitem_name,
                                   new CallHeaderIds(),
                                   new CallDescriptionIds(),
                                   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1), items, null);

        // Minimum widths for the first two columns come from dimension resources; the third width
        // is 0.
        int firstWidth = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width1_3);
        int secondWidth = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width2_2);

        setColumnWidths(firstWidth, secondWidth, 0);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return super.getView(pos, convertView, parent);
    }

    /**
     * Sort by the first value as text, either ascending or descending
     * @param ascending switch sort order. True for ascending, false for descending.
     * @param items list of items to be sorted.
     */
    public void sortByName(boolean ascending, ArrayList items) {
        sortItemsByValue(0, SortMethod.StringMethod, ascending, items);
    }

    /**
     * Sort by the second value as number, either ascending or descending
     * @param ascending switch sort order. True for ascending, false for descending.
     * @param items list of items to be sorted.
     */
    public void sortByNumber(boolean ascending, ArrayList items) {
        // Value index 1 is compared with the number-string method, so "10" sorts after "9".
        sortItemsByValue(1, SortMethod.NumberStringMethod, ascending, items);
    }

    /**
     * Colors the entry with the largest count in the warning color
     */
    public void highlightLongest(ArrayList items) {
        // Every entry is first reset to the dark color. The strict < keeps the first of equal
        // counts: with 3, 7, 7, the first 7 is highlighted. An empty list highlights nothing but
        // still notifies.
        ParcelableCallObject longest = null;
        for (Object param : items) {
            ParcelableCallObject object = (ParcelableCallObject) param;
            if (longest == null || longest.getCount() < object.getCount()) {
                longest = object;
            }
            object.setDetailValue(activity.getResources().getColor(R.color.FONTDARK));
        }

        if (longest != null) {
            longest.setDetailValue(activity.getResources().getColor(R.color.FONTWARNING));
        }
        notifyDataSetChanged();
    }

    @Override
    public Drawable loadIcon(String packageName) {
        Drawable drawable = null;
        // Falls back to the contact icon when no app icon is found.
        drawable = PrivacyCleaner.getAppIcon(activity, packageName);
        if (drawable == null) {
            drawable = android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.icon_contact);
        }
        return drawable;
    }

    @Override
    public Drawable getDefaultDrawable(String packageName) {
        // The package name is ignored; the default is always the contact icon.
        Drawable drawable = null;
        drawable = android.support.v4.content.ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.icon_contact);
        return drawable;
    }

    /**
     * Custom initialization for derived classes
     */
    @Override
    protected void initialize() {
        // Background BACKGROUNDLIGHT, selected ITEMSELECTED, value and header FONTDARK. header3 is
        // the first header and header2 the second. The loop runs over a copy, but the objects are
        // shared, so this.items' entries are styled.
        if (items != null) {
            int first = activity.getResources().getColor(R.color.FONTDARK);
            int second = activity.getResources().getColor(R.color.BACKGROUNDLIGHT);
            int third = activity.getResources().getColor(R.color.ITEMSELECTED);
            String firstHeading = activity.getResources().getString(R.string.textView_calllist_header3);
            String secondHeading = activity.getResources().getString(R.string.textView_calllist_header2);
            ArrayList<ParcelableObject> items = new ArrayList<ParcelableObject>();
            items.addAll(this.items);
            for (ParcelableObject object: items) {
                object.setBackgroundColor(second);
                object.setSelectedColor(third);
                ((ParcelableCallObject) object).setDetailValue(first);
                ((ParcelableCallObject) object).setLabelValue(first);
                ((ParcelableCallObject) object).setSecondHeader(secondHeading);
                ((ParcelableCallObject) object).setFirstHeader(firstHeading);
            }
            items.clear();
            notifyDataSetChanged();
        }
    }
}
