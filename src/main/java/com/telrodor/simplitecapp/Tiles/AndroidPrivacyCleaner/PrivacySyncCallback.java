/*
 * Receives the result of the internet check that loadGpsData starts, then either shows the map or
 * removes the map fragment.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.telrodor.simplitecapp.callback.MainThreadBus;

class PrivacySyncCallback extends MainThreadBus
{
	final GpsListMapFragment fragment;
	
	PrivacySyncCallback(final GpsListMapFragment parent)
	{
		super();
		fragment = parent;
	}

	@Override
	public void onEvent(String eventName, Object data)
	{
		// Only a non-null Boolean true counts; marking the controller as cleaning makes later
		// loadGpsData calls show the map without checking again.
		if ((data != null) && ((Boolean) data != null) && ((Boolean) data == true))
		{
			// show our google map
			fragment.setMapHidden(false);
			
			fragment.tileController.setCleaning(true);
		}
		else
		{
			// remove the map fragment
			fragment.removeMapFragment();
		}
	}
}
