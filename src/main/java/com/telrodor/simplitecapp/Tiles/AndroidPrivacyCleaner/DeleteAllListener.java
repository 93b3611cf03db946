package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.SimpleCallback;
import com.telrodor.simplitecapp.Tiles.CleanListType;
import com.telrodor.simplitecapp.Tiles.TileState;

import java.util.ArrayList;

/**
 * Confirms deletion: hides the popup, markers and map, then starts cleaning.
 */
class DeleteAllListener implements SimpleCallback
{
	final GpsListMapFragment fragment;
	
	DeleteAllListener(final GpsListMapFragment parent)
	{
		fragment = parent;
	}

	/**
	 * When every item is selected, all item flags are set first and the clean task receives true;
	 * otherwise it receives false.
	 */
	@Override
	public void onComplete()
	{
		// hide popup
		fragment.updateDeletePopup(false);
		
		// start deletion process
		if (fragment.tileController != null)
		{
			// remove map markers
			fragment.clearMarkers();
			fragment.setMapHidden(true);
	    	
			// remove old informations
			fragment.tileLevel = TileState.NORMAL;
			
			// reset info-text
			fragment.updateOverheadValue(2);
			
			// delete all items?
			if (fragment.selectedIndex == fragment.items.size())
			{	
				// make sure all items are highlighted
				for (ParcelableObject item : (ArrayList<ParcelableObject>) fragment.items)
					item.setSelected(true);
				
				// start the deletion process
				fragment.tileController.startCleanTask(CleanListType.GPSDATALIST, true, "");
			}
			else
			{
				// start our clean task
				fragment.tileController.startCleanTask(CleanListType.GPSDATALIST, false, "");
			}
		}			
	}
}
