/*
 * Handles taps on the detail control of a GPS list row. After tracking the event it reads the item
 * index from the view's tag, copies the GPS item's detail, category and path into a new
 * ParcelableFileObject, gives it to the fragment's cleanerListener as the pending file, and moves
 * the fragment to the media viewer screen through the tile resolver and data provider.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.view.View;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.ParcelableFileObject;

class DetailItemClickListener implements View.OnClickListener 
{
	final GpsListMapFragment fragment;

	DetailItemClickListener(GpsListMapFragment fragment) 
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) 
	{
		BaseActivity.trackEvent(true, this.fragment.analyticsCategory, "Open_Details_From_" + this.fragment.fragmentId, this.fragment.fragmentId + "Open_DetailFragment_Button");
		
		// The tag must be an Integer; a null tag, a missing listener or item list, or an index
		// outside the list does nothing.
		Integer index = ((Integer) view.getTag());
		if (index != null)
		{
			if ((this.fragment.cleanerListener != null) && (this.fragment.items != null) && (index >= 0) && (index < this.fragment.items.size()))
			{
				ParcelableGPSObject item = (ParcelableGPSObject) this.fragment.items.get(index);
				
				ParcelableFileObject fileItem = new ParcelableFileObject();
				fileItem.setDetail(item.getDetail());
				fileItem.setCategory(item.getCategory());
				fileItem.setPath(item.getPath());
				
				this.fragment.cleanerListener.setPendingFile(fileItem);
				
				if (this.fragment.cleanerListener != null)
				{
					this.fragment.tileResolver.setTileState(ScreenType.MEDIAVIEWER, this.fragment.tileLevel);
				}
				
				if (this.fragment.dataProvider != null)
				{
					this.fragment.cleanerListener.setSortOrder(index);
					
					this.fragment.dataProvider.onSortChanged(this.fragment.state, ScreenType.MEDIAVIEWER);
				}
				
			}
		}
	}

}
