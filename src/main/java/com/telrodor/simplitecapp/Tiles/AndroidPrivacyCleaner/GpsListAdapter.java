/*
 * List adapter for GPS items, built on ItemAdapter with the main list-item layout, two content
 * headers, description ids and a details image view. The constructor picks the first column width
 * from showTime. initialize sets colours, header size and the description header text on each
 * item, and the sort methods pass a column index and string comparison to the base sort helpers.
 * Icons come from StorageScanner.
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
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.StorageScanner;

import java.util.ArrayList;
import java.util.List;

public class GpsListAdapter extends ItemAdapter
{
	public GpsListAdapter(Activity activity, List<ParcelableObject> items, View.OnClickListener callback, boolean showTime)
	{
		super(activity, new ListItemConfig(R.layout.listitem_mainlist, 
					R.id.relLayout_listitem, 
					R.id.imageView_listitem_image, 
					R.id.textView_listitem_name, 
					new ContentHeaderIds(), 
					new DescriptionIdList(), 
					-1, -1, -1, R.id.imageView_listitem_details, -1,
					-1, -1, -1, -1, -1), 
				items,
				callback);
		
		// Showing the time picks the 1_2 minimum width for the first column instead of 1_3; the
		// second column width is the same in both cases.
		if (showTime == true)
		{
			setColumnWidths(TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width1_2), TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width2_7), 0);
		}
		else
		{
			setColumnWidths(TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width1_3), TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_min_width2_7), 0);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return super.getView(position, convertView, parent);
	}
	
	/**
	 * sortByName and sortByDate compare stored values at indexes 0 and 1 as strings, while
	 * sortByType compares the displayed text of column 1.
	 */
	public void sortByName(boolean ascending, ArrayList<ParcelableObject> items)
	{
		sortItemsByValue(0, SortMethod.StringMethod, ascending, items);
	}
	
	public void sortByType(boolean ascending, ArrayList<ParcelableObject> items)
	{
		sortItemsByDisplay(1, SortMethod.StringMethod, ascending, items);
	}
	
	public void sortByDate(boolean ascending, ArrayList<ParcelableObject> items)
	{
		sortItemsByValue(1, SortMethod.StringMethod, ascending, items);
	}

	/**
	 * Returns at once, without notifying, as soon as the adapter is locked; otherwise every item
	 * gets the dark font colour as its primary value.
	 */
	public void applyItemColors(ArrayList<ParcelableObject> items)
	{
        ParcelableGPSObject previous = null;
        
		for (ParcelableObject current: items)
		{
			if (locked == true)
			{
				return;
			}
	        
	        ParcelableGPSObject selected = (ParcelableGPSObject) current;
	        
	        if ((previous == null) || (! previous.getDetail().equals(selected.getDetail())))
	        {
                previous = selected;
	        }

			selected.setPrimaryValue(activity.getResources().getColor(R.color.FONTDARK));
		}
		
		notifyDataSetChanged();
	}

	@Override
	public Drawable loadIcon(String selected)
	{
		return StorageScanner.getFileIcon(selected);
	}
	
	@Override
	public Drawable getDefaultDrawable(String selected)
	{
		return StorageScanner.getMediaIcon(selected);
	}

	@Override
	protected void initialize()
	{
		if (this.items != null)
		{
			int fontColor = activity.getResources().getColor(R.color.FONTDARK);
			int backgroundColor = activity.getResources().getColor(R.color.BACKGROUNDLIGHT);
			int selectedColor = activity.getResources().getColor(R.color.ITEMSELECTED);
			
			float headerSize = this.activity.getResources().getDimensionPixelSize(R.dimen.font_listitem_header_large);

			String descriptionHeader = activity.getResources().getString(R.string.textView_gpslist_header3);
			
			// Loops over a shallow copy that is cleared afterwards, so the changes land on the
			// same objects the adapter holds.
			ArrayList<ParcelableObject> privacyItems = new ArrayList<>();
			privacyItems.addAll(this.items);
			
			for (ParcelableObject current: privacyItems)
			{
				current.setBackgroundColor(backgroundColor);
				current.setSelectedColor(selectedColor);
				
				// Every item must be a ParcelableGPSObject or the cast throws.
				ParcelableGPSObject selected = (ParcelableGPSObject) current;

				selected.setPrimaryValue(fontColor);
				selected.setSecondaryValue(fontColor);
				
				selected.setHeaderSize(headerSize);
				selected.setPrimaryText(descriptionHeader);
			}
			
			privacyItems.clear();
			
			notifyDataSetChanged();
		}
	}
	
}
