/*
 * Adapter for the process list. It sets up ItemAdapter with the main list-item layout and three
 * header and description column pairs. Its sort methods sort the caller's list with a comparator
 * and republish it through replaceItems. highlightExtremes then colours the entries with the
 * highest CPU, memory and usage percent. initialize applies the per-item colours and column header
 * texts, and loadIcon looks up app icons by item id through StorageScanner.
 * ProcessListFragment.sortList calls one sort method and then highlightExtremes every time it
 * sorts.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.ItemAdapter;
import com.telrodor.simplitecapp.GUI.ListItemConfig;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.StorageScanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProcessListAdapter extends ItemAdapter
{
    public ProcessListAdapter(Activity act, List<ParcelableObject> list)
    {
        super(act, new ListItemConfig(R.layout.listitem_mainlist, R.id.relLayout_listitem, R.id.imageView_listitem_image, R.id.textView_listitem_name, new ContentHeaderIds(), new ContentDescriptionIds(), -1, -1, -1, -1, -1, -1, -1, -1, -1, -1), list, null);

        // The three minimum column widths come from dimension resources. getDimensionPixelOffset
        // converts each one to whole pixels, truncating any fraction.
        setColumnWidths(TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width1_2), TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width2_2), TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width3_2));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return super.getView(position, convertView, parent);
    }

    public void sortByBattery(boolean ascending, ArrayList<ParcelableObject> items)
    {
        // Sorts the caller's list in place by CPU usage, through ProcessComparator, before passing
        // it to replaceItems.
        Collections.sort(items, new ProcessComparator(this, ascending));
        replaceItems(items);
    }

    public void sortByCpu(boolean ascending, ArrayList<ParcelableObject> items)
    {
        // Same pattern as sortByBattery, but the order comes from FirstMetricComparator.
        Collections.sort(items, new FirstMetricComparator(this, ascending));
        replaceItems(items);
    }

    public void sortByRam(boolean ascending, ArrayList<ParcelableObject> items)
    {
        // Same pattern as sortByBattery, but the order comes from SecondMetricComparator.
        Collections.sort(items, new SecondMetricComparator(this, ascending));
        replaceItems(items);
    }

    /**
     * Works in a single pass. For every entry it sets value slots 0, 1 and 2 to the dark font
     * colour, and meanwhile tracks the entry with the largest CPU usage (slot 0), memory usage
     * (slot 1) and usage percent (slot 2). After the loop those three entries get the warning
     * colour in their slot. The comparisons are strict, so a tie keeps the first entry met. For
     * CPU values [3, 7, 7], the second entry is the one marked.
     */
    public void highlightExtremes(ArrayList<ParcelableObject> items)
    {
        ParcelableProcessObject maxForegroundTime = null;
        ParcelableProcessObject maxCpu = null;
        ParcelableProcessObject maxMemory = null;

        ArrayList<ParcelableObject> highlightList = new ArrayList<>();
        // The loop reads this copy, and it is this copy that goes to replaceItems.
        highlightList.addAll(items);

        for (ParcelableObject item : highlightList)
        {
            ParcelableProcessObject curEntry = (ParcelableProcessObject) item;

            if (maxCpu == null || maxCpu.getCpuUsage() < curEntry.getCpuUsage())
                maxCpu = curEntry;

            curEntry.setValue(0, activity.getResources().getColor(R.color.FONTDARK));

            if (maxForegroundTime == null || maxForegroundTime.getUsagePercent() < curEntry.getUsagePercent())
                maxForegroundTime = curEntry;

            curEntry.setValue(2, activity.getResources().getColor(R.color.FONTDARK));

            if (maxMemory == null || maxMemory.getMemoryUsage() < curEntry.getMemoryUsage())
                maxMemory = curEntry;

            curEntry.setValue(1, activity.getResources().getColor(R.color.FONTDARK));
        }

        if (maxCpu != null)
            maxCpu.setValue(0, activity.getResources().getColor(R.color.FONTWARNING));

        if (maxForegroundTime != null)
            maxForegroundTime.setValue(2, activity.getResources().getColor(R.color.FONTWARNING));

        if (maxMemory != null)
            maxMemory.setValue(1, activity.getResources().getColor(R.color.FONTWARNING));

            replaceItems(highlightList);
        highlightList.clear();
    }

    @Override
    public Drawable loadIcon(String itemId)
    {
        return StorageScanner.loadAppIcon(activity, itemId);
    }

    @Override
    protected void initialize()
    {
        // initialize does nothing while items is null.
        if (items != null)
        {
            int normalColor = activity.getResources().getColor(R.color.BACKGROUNDLIGHT);
            int selectedColor = activity.getResources().getColor(R.color.ITEMSELECTED);

            String itemName = activity.getResources().getString(R.string.textView_processlist_header1);
            String descPercent = activity.getResources().getString(R.string.textView_processlist_header3);
            String descTime = activity.getResources().getString(R.string.textView_processlist_header2);

            ArrayList<ParcelableObject> list1 = new ArrayList<>();
            list1.addAll(items);

            // Null entries are skipped. Every other entry must be a ParcelableProcessObject for
            // the header casts to succeed.
            for (ParcelableObject item : list1)
            {
                if (item != null)
                {
                    item.setBackgroundColor(normalColor);
                    item.setSelectedColor(selectedColor);

                    ((ParcelableProcessObject) item).setFirstHeader(itemName);
                    ((ParcelableProcessObject) item).setThirdHeader(descPercent);
                    ((ParcelableProcessObject) item).setSecondHeader(descTime);
                }
            }

            list1.clear();

            // Redraws the list so the new colours and header texts appear.
            notifyDataSetChanged();
        }
    }
}
