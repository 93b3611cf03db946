package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.ItemAdapter;
import com.telrodor.simplitecapp.GUI.ListItemConfig;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.TelrodorApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for the uninstall list. Every item is cast to ParcelableUninstallObject, so the list
 * must hold only that type.
 */
public class UninstallAdapter extends ItemAdapter {

    public UninstallAdapter(Activity activity, List appItems) {
        super(activity,
                new ListItemConfig(R.layout.listitem_mainlist, R.id.relLayout_listitem,
                        R.id.imageView_listitem_image, R.id.textView_listitem_name,
                        new ContentHeaderIds(), new ContentDescriptionIds(),
                        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1),
                appItems, null);
        // One minimum width for each of the three content columns. These match the three header
        // and description view ids.
        setColumnWidths(TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width1_2), TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width2_2), TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width3_2));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return super.getView(position, convertView, parent);
    }

    /**
     * Sorts the caller's list in place, then replaces the shown items with it. The same applies to
     * the other sort methods.
     */
    public void sortByDate(boolean asc, ArrayList itemList) {

        Collections.sort(itemList, new PackageNameComparator(this, asc));
        replaceItems(itemList);
    }

    public void sortBySize(boolean asc, ArrayList itemList) {

        Collections.sort(itemList, new SizeComparator(this, asc));
        replaceItems(itemList);
    }

    public void sortByCacheSize(boolean asc, ArrayList itemList) {

        Collections.sort(itemList, new CacheSizeComparator(this, asc));
        replaceItems(itemList);
    }

    public void sortByBattery(boolean asc, ArrayList itemList) {

        Collections.sort(itemList, new CpuUsageComparator(this, asc));
        replaceItems(itemList);
    }

    /**
     * Turns every size and cache size back to the dark font, then marks the single largest of each
     * in the warning color.
     */
    public void highlightLargest(ArrayList itemList) {

        ParcelableUninstallObject largestApp = null;
        ParcelableUninstallObject largestCache = null;
        ParcelableUninstallObject item;
        for (Object element : itemList) {
            item = ((ParcelableUninstallObject) element);
            // Strict comparison, so on a tie the earliest item in the list stays marked. Sizes 5,
            // 9, 9 mark the first 9.
            if ((largestApp == null) || (largestApp.getAppSize() < item.getAppSize())) {
                largestApp = item;
            }
            item.setSizeColor(activity.getResources().getColor(R.color.FONTDARK));
            if ((largestCache == null) || (largestCache.getCacheSize() < item.getCacheSize())) {
                largestCache = item;
            }
            item.setCacheSizeColor(activity.getResources().getColor(R.color.FONTDARK));
        }
        // An empty list leaves both null. Nothing is marked, but the view is still refreshed.
        if (largestApp != null)
            largestApp.setSizeColor(activity.getResources().getColor(R.color.FONTWARNING));
        if (largestCache != null)
            largestCache.setCacheSizeColor(activity.getResources().getColor(R.color.FONTWARNING));
        notifyDataSetChanged();
    }

    @Override
    public Drawable loadIcon(String iconId) {
        return StorageScanner.loadAppIcon(activity, iconId);
    }

    /**
     * Only the first item whose identifier equals packageName is reset to the light background and
     * unchecked.
     */
    public void deselectItem(String packageName) {

        // Works on a copy of items, which is then handed to replaceItems.
        List<ParcelableObject> elements = new ArrayList<>();
        elements.addAll(items);
        for (ParcelableObject element : elements) {
            if (((ParcelableUninstallObject)element).getPackageName().equals(packageName)) {
                element.setBackgroundColor(activity.getResources().getColor(R.color.BACKGROUNDLIGHT));
                ((ParcelableUninstallObject)element).setSelected(false);
                break;
            }
        }
        replaceItems(elements);
        elements.clear();
    }

    /**
     * Sets the default colors and the three column headers on every item. Does nothing while items
     * is null.
     */
    @Override
    protected void initialize() {

        if (items != null) {
            int color1 = activity.getResources().getColor(R.color.FONTDARK);
            int color2 = activity.getResources().getColor(R.color.BACKGROUNDLIGHT);
            int color3 = activity.getResources().getColor(R.color.ITEMSELECTED);
            String strHeader1 = activity.getResources().getString(R.string.textView_uninstalllist_header1);
            String strHeader2 = activity.getResources().getString(R.string.textView_uninstalllist_header2);
            String strHeader3 = activity.getResources().getString(R.string.textView_uninstalllist_header3);
            List<ParcelableObject> elements = new ArrayList<>();
            elements.addAll(items);
            for (Object element : elements) {
                ((ParcelableObject) element).setBackgroundColor(color2);
                ((ParcelableObject) element).setSelectedColor(color3);
                ((ParcelableUninstallObject) element).setFirstColumnColor(color1);
                ((ParcelableUninstallObject) element).setSizeColor(color1);
                ((ParcelableUninstallObject) element).setCacheSizeColor(color1);
                // Antivirus entries get a red background in place of the default light background
                // set just above.
                if (((ParcelableUninstallObject) element).isAntivirus())
                    ((ParcelableObject) element).setBackgroundColor(activity.getResources().getColor(R.color.ANTIVIRRED));
                ((ParcelableUninstallObject) element).setHeader1(strHeader1);
                ((ParcelableUninstallObject) element).setHeader2(strHeader2);
                ((ParcelableUninstallObject) element).setHeader3(strHeader3);
            }
            elements.clear();
            notifyDataSetChanged();
        }
    }
}
