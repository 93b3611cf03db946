/*
 * Adapts a list of cache items to rows of the shared main-list layout, with three header and three
 * description text views per row plus a details image. The sort methods order the caller's list in
 * place with one of the comparators, which call back into this adapter's compareLongs, then hand
 * that same list to replaceItems. highlightExtremes and initialize write display colors and texts
 * onto the items themselves, and notifyDataSetChanged makes the rows redraw from them. Every item
 * must be a ParcelableCacheObject, since each pass casts it.
 */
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

public class CacheListAdapter extends ItemAdapter
{
	/**
	 * The header and description id lists each supply three text views in the order their
	 * constructors add them, so column 1 pairs contentheader1 with contentdescription1, and so on.
	 */
	public CacheListAdapter(Activity activity, List items, View.OnClickListener listenerr)
	{
		super(activity, new ListItemConfig(R.layout.listitem_mainlist, R.id.relLayout_listitem, R.id.imageView_listitem_image, R.id.textView_listitem_name,
				 new CacheListHeaderIds(), new CacheListDescriptionIds(), -1, -1, -1, R.id.imageView_listitem_details, -1, -1, -1, -1, -1, -1), items, listenerr);

		// Minimum column widths are pixel offsets from dimension resources, read through the
		// application context rather than the activity.
		int minWidth1 = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width1_2);
		int minWidth2 = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width2_2);
		int minWidth3 = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width3_2);
		setColumnWidths(minWidth1, minWidth2, minWidth3);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = super.getView(position, convertView, parent);

		return rowView;
	}

	/**
	 * Sorts the passed list itself, not a copy, then gives it to replaceItems; order goes
	 * unchanged to compareLongs, which decides the direction. sortByDate and sortByCount follow
	 * the same steps with their own comparator.
	 */
	public void sortBySize(boolean order, ArrayList items)
	{
		Collections.sort(items, new CacheListSizeComparator(this, order));
		this.replaceItems((List) items);
	}

	public void sortByDate(boolean order, ArrayList items)
	{
		Collections.sort(items, new DateComparator(this, order));
		this.replaceItems((List) items);
	}

	public void sortByCount(boolean order, ArrayList items)
	{
		Collections.sort(items, new CountComparator(this, order));
		this.replaceItems((List) items);
	}

	/**
	 * One pass resets each item's three colors to FONTDARK while tracking, for each field, the
	 * item with the largest value; those items are then recolored FONTWARNING. The strict < keeps
	 * the first of equal values, so with totals 5, 9, 9 only the second item is flagged. An empty
	 * list flags nothing but still notifies.
	 */
	public void highlightExtremes(ArrayList items)
	{
		ParcelableCacheObject maxFileMetaData = null;
		ParcelableCacheObject oldestFileMetaData = null;
		ParcelableCacheObject maxCountFileMetaData = null;

		for (ParcelableObject abstractItemObject : (ArrayList<ParcelableObject>) items)
		{
			ParcelableCacheObject fileMetaData = (ParcelableCacheObject) abstractItemObject;

			if (maxFileMetaData == null || maxFileMetaData.getCacheTotal() < fileMetaData.getCacheTotal())
				maxFileMetaData = fileMetaData;

			fileMetaData.setSizeColor(activity.getResources().getColor(R.color.FONTDARK));

			if (oldestFileMetaData == null || oldestFileMetaData.getDate() < fileMetaData.getDate())
				oldestFileMetaData = fileMetaData;

			fileMetaData.setDateColor(activity.getResources().getColor(R.color.FONTDARK));

			if (maxCountFileMetaData == null || maxCountFileMetaData.getCount() < fileMetaData.getCount())
				maxCountFileMetaData = fileMetaData;

			fileMetaData.setCountColor(activity.getResources().getColor(R.color.FONTDARK));
		}

		if (maxFileMetaData != null)
			maxFileMetaData.setSizeColor(activity.getResources().getColor(R.color.FONTWARNING));

		if (oldestFileMetaData != null)
			oldestFileMetaData.setDateColor(activity.getResources().getColor(R.color.FONTWARNING));

		if (maxCountFileMetaData != null)
			maxCountFileMetaData.setCountColor(activity.getResources().getColor(R.color.FONTWARNING));

		notifyDataSetChanged();
	}

	/**
	 * Icons come from StorageScanner.loadAppIcon using this adapter's activity.
	 */
	@Override
	public Drawable loadIcon(String packageName)
	{
		return StorageScanner.loadAppIcon(activity, packageName);
	}

	/**
	 * Sets each item's background, selection and three font colors, and the three column
	 * descriptions; header2, header3 and header4 go to size, date and count in that order. The
	 * loop runs over a copy of items, which is cleared afterwards without touching items. Null
	 * items skips everything, including the redraw.
	 */
	@Override
	protected void initialize()
	{
		if (items != null)
		{
			int fontColor = activity.getResources().getColor(R.color.FONTDARK);
			int backColor = activity.getResources().getColor(R.color.BACKGROUNDLIGHT);
			int selectedColor = activity.getResources().getColor(R.color.ITEMSELECTED);

			String descriptionText1 = activity.getResources().getString(R.string.textView_cachelist_header2);
			String descriptionText2 = activity.getResources().getString(R.string.textView_cachelist_header3);
			String descriptionText3 = activity.getResources().getString(R.string.textView_cachelist_header4);

			ArrayList tempArray = new ArrayList();
			tempArray.addAll(items);

			for (ParcelableObject abstractItemObject : (ArrayList<ParcelableObject>) tempArray)
			{
				abstractItemObject.setBackgroundColor(backColor);
				abstractItemObject.setSelectedColor(selectedColor);

				((ParcelableCacheObject) abstractItemObject).setSizeColor(fontColor);
				((ParcelableCacheObject) abstractItemObject).setDateColor(fontColor);
				((ParcelableCacheObject) abstractItemObject).setCountColor(fontColor);

				((ParcelableCacheObject) abstractItemObject).setSizeDescription(descriptionText1);
				((ParcelableCacheObject) abstractItemObject).setDateDescription(descriptionText2);
				((ParcelableCacheObject) abstractItemObject).setCountDescription(descriptionText3);
			}

			tempArray.clear();

			this.notifyDataSetChanged();
		}
	}
}
