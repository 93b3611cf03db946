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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for storage cleaner file list items.
 */
public class StorageCleanerAdapter extends ItemAdapter {

    /**
     * List of audio extensions.
     */
    private final List<String> audioExtensions;


    /**
     * List of video extensions.
     */
    private final List<String> videoExtensions;

    /**
     * List of document extensions.
     */
    private final List<String> documentExtensions;

    /**
     * List of image extensions.
     */
    private final List<String> imageExtensions;

    /**
     * Constructor.
     * @param callerActivity Activity context.
     * @param data Adapter data.
     * @param mediaDetailsListener Click listener for the details button.
     */
    public StorageCleanerAdapter(Activity callerActivity, List<ParcelableObject> data, View.OnClickListener mediaDetailsListener)
    {
        super(callerActivity, new ListItemConfig (
                R.layout.listitem_mainlist,
                R.id.relLayout_listitem,
                R.id.imageView_listitem_image,
                R.id.textView_listitem_name,
                new com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.FileHeaderIds(),
                new com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.FileDescriptionIds(),
                -1, -1, -1, R.id.imageView_listitem_details, -1, -1, -1, -1,
                -1, -1), data, mediaDetailsListener);

        // Lookups use List.contains, so matching is case-sensitive and only the listed spellings,
        // such as "MP3", match.
        this.audioExtensions = new ArrayList<String>(Arrays.asList("mp3", "wav", "ogg", "oga", "wma", "Mp3", "MP3"));
        this.videoExtensions = new ArrayList<String>(Arrays.asList("mp4", "flv", "avi", "mpeg", "mpg", "mov", "mkv", "swf", "fla", "3gp", "wmv"));
        this.documentExtensions = new ArrayList<String>(Arrays.asList("doc", "docx", "txt", "pdf", "rtf", "xml", "xls", "htm", "html"));
        this.imageExtensions = new ArrayList<String>(Arrays.asList("psd", "tif", "jpg", "jpeg", "gif", "bmp", "png"));
        int height1 = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width1_1);
        int height2 = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width2_1);
        // Widths are pixel offsets from dimension resources, and the third column gets zero.
        setColumnWidths(height1, height2, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return super.getView(position, convertView, parent);
    }

    /**
     * Sort items by file-size.
     * @param ascending List order.
     * @param data Adapter data.
     */
    public void sortBySize(boolean ascending, ArrayList<ParcelableObject> data)
    {
        // When locked, nothing is sorted and the caller's list is left unchanged. Otherwise data
        // is sorted in place and then replaces the adapter's items.
        if (!this.locked)
        {
            Collections.sort(data, new FileSizeComparator(this, ascending));
            replaceItems(data);
        }
    }

    /**
     * Sort items by date, the year, month and day of their "dd/MM/yyyy" secondary text.
     * @param ascending List order.
     * @param data Adapter data.
     */
    public void sortByDate(boolean ascending, ArrayList<ParcelableObject> data)
    {
        // Same lock rule as sortBySize: the list is only sorted and replaced while unlocked.
        if (!this.locked)
        {
            Collections.sort(data, new NameComparator(this, ascending));
            replaceItems(data);
        }
    }

    /**
     * Sort items by file extension type.
     * @param ascending List order.
     * @param data Adapter data.
     */
    public void sortByType(boolean ascending, ArrayList<ParcelableObject> data)
    {
        // Same lock rule as sortBySize. The order follows getTypeRank.
        if (!this.locked)
        {
            Collections.sort(data, new TypeComparator(this, ascending));
            replaceItems(data);
        }
    }

    /**
     * Returns numerical rank for given file extension. Matches file extension to list of similar extensions.
     * @param extension File extension.
     * @return Numerical rank for extension type.
     */
    final int getTypeRank(String extension)
    {
        // Ascending rank puts images (-1) first, then video (0), audio (1), documents (2) and
        // everything else (3). No extension appears in two lists, so the check order does not
        // change the result.
        if (this.audioExtensions.contains(extension))
        {
            return 1;
        }

        if (this.videoExtensions.contains(extension))
        {
            return 0;
        }

        if (this.imageExtensions.contains(extension))
        {
            return -1;
        }

        if (this.documentExtensions.contains(extension))
        {
            return 2;
        }

        // Unlisted extensions, including null, rank 3.
        return 3;
    }

    /**
     * Colors all items with the default font color and the largest item with the warning color.
     * @param data Adapter data.
     */
    public void colorLargestItem(ArrayList<ParcelableObject> data)
    {
        ParcelableFileObject refItem = null;
        for (ParcelableObject item : data)
        {
            // Locking mid-loop returns at once. Items already visited keep the default color, no
            // warning color is set and no change is notified.
            if (this.locked)
            {
                return;
            }

            ParcelableFileObject currentItem = (ParcelableFileObject) item;

            // The strict comparison means that among equally large items the first one gets the
            // warning color.
            if ((refItem == null) || (refItem.getSize() < currentItem.getSize()))
            {
                refItem = currentItem;
            }
            currentItem.setPrimaryValue(this.activity.getResources().getColor(R.color.FONTDARK));
        }

        // An empty list gets no warning color but is still notified.
        if (refItem != null)
        {
            refItem.setPrimaryValue(this.activity.getResources().getColor(R.color.FONTWARNING));
        }

        notifyDataSetChanged();
    }

    @Override
    public Drawable loadIcon(String iconName)
    {
        return StorageScanner.getFileIcon(iconName);
    }

    @Override
    public Drawable getDefaultDrawable(String iconName)
    {
        return StorageScanner.getMediaIcon(iconName);
    }

    @Override
    protected void initialize()
    {
        // Skipped entirely while locked or before items exist.
        if ((!this.locked) && (this.items != null))
        {
            int layoutColor = this.activity.getResources().getColor(R.color.FONTDARK);
            int listItemColor = this.activity.getResources().getColor(R.color.BACKGROUNDLIGHT);
            int selectedColor = this.activity.getResources().getColor(R.color.ITEMSELECTED);
            // The header3 string becomes each item's secondary text and header2 its primary text.
            String primaryText = this.activity.getResources().getString(R.string.textView_largefilelist_header3);
            String secondaryText = this.activity.getResources().getString(R.string.textView_largefilelist_header2);
            ArrayList<ParcelableObject> tempList = new ArrayList<ParcelableObject>();
            // Loops over a copy of the item references. The objects are shared, so the changes
            // below reach the adapter's items.
            tempList.addAll(this.items);

            for (ParcelableObject item : tempList)
            {
                item.setBackgroundColor(listItemColor);
                item.setSelectedColor(selectedColor);
                ((ParcelableFileObject) item).setPrimaryValue(layoutColor);
                ((ParcelableFileObject) item).setSecondaryValue(layoutColor);
                ((ParcelableFileObject) item).setPrimaryText(secondaryText);
                ((ParcelableFileObject) item).setSecondaryText(primaryText);
            }

            tempList.clear();
            notifyDataSetChanged();
        }
    }
}
