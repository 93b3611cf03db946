/*
 * Posted to the main looper by onItemClick when an item is deselected; run hands the map a camera
 * update centered on the item at zoom level 2.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class ZoomOutToMarkerRunnable implements Runnable
{
	final GpsListMapFragment fragment;
	final LatLng latLng;
	
	ZoomOutToMarkerRunnable(final GpsListMapFragment parent, final LatLng position)
	{
		fragment = parent;
		latLng = position;
	}

	@Override
	public void run()
	{
		fragment.googleMap.a(CameraUpdateFactory.newLatLngZoom(latLng, 2));
	}
}
