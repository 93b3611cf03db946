/*
 * Takes background task results from the main-thread bus and shows them on the fragment's map. A
 * MAP event shows a marker for the GPS item and, unless the list has been touched, moves the
 * camera to its coordinates. MAPFINISHED sorts the fragment's marked objects, passes their
 * coordinates, the value 6.0 and a colour to routeOptions, hands routeOptions to the map and then
 * clears the marked list.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.callback.MainThreadBus;

public class MapEventListener extends MainThreadBus
{
	final GpsListMapFragment fragment;
	
	public MapEventListener(final GpsListMapFragment fragment) 
	{
		super();
		
		this.fragment = fragment;
	}

	//**************************************************************************************************************************************
	// Background task results
	//**************************************************************************************************************************************

	@Override
	public void onEvent(String name, Object data) 
	{
		if (name.equals("MAP") == true)
		{
	        // Data that is not a GPS object is ignored; coordinates index 0 is the latitude and
	        // index 1 the longitude, in LatLng's order.
	        if ((data != null) && (data instanceof ParcelableGPSObject))
	        {
	        	ParcelableGPSObject gpsItem = (ParcelableGPSObject) data;
	        	
	        	this.fragment.showMarker(gpsItem);

	            if ((this.fragment.googleMap != null) && (this.fragment.listTouched == false))
	            {
	            	LatLng latLng = new LatLng(gpsItem.getCoordinates()[0], gpsItem.getCoordinates()[1]);
	            	
	            	this.fragment.googleMap.a(CameraUpdateFactory.newLatLng(latLng));
	            }
			}
		}
		else if (name.equals("FIRSTMAPMARKER") == true)
		{
			
		}
		else if (name.equals("MAPFINISHED") == true)
		{
			// Needs a map, route options and a non-empty marked list; because the list is cleared
			// at the end, a repeated MAPFINISHED adds no points.
			if ((this.fragment.googleMap != null) && (this.fragment.routeOptions != null) && (this.fragment.markedObjects != null) && (! this.fragment.markedObjects.isEmpty()))
			{
				this.fragment.sortList(true, this.fragment.markedObjects);
				
				for (ParcelableGPSObject current: this.fragment.markedObjects)
				{
	            	LatLng latLng = new LatLng(current.getCoordinates()[0], current.getCoordinates()[1]);
					
	            	this.fragment.routeOptions.a(latLng);
				}
				
				this.fragment.routeOptions.a(6.0f);
				this.fragment.routeOptions.a(TelrodorApp.getContext().getResources().getColor(R.color.ORANGERED));
				this.fragment.googleMap.a(this.fragment.routeOptions);
				
				this.fragment.markedObjects.clear();
			}
		}
	}

}
