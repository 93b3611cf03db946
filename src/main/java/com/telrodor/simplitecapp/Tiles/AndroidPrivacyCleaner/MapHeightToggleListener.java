/*
 * Click handler for the map toggle button, attached in onMapReady. It switches the map frame
 * between the listitem_map_height dimension and a fixed 630-pixel height by rewriting the frame's
 * layout params.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.view.View;
import android.view.ViewGroup;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.TelrodorApp;

class MapHeightToggleListener implements View.OnClickListener
{
	final GpsListMapFragment fragment;
	
	MapHeightToggleListener(final GpsListMapFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void onClick(View v)
	{
		// get our new height
		View mapFrameView = fragment.rootView.findViewById(R.id.mapFragment_gps);
		if (mapFrameView != null)
		{
			// get our current height
			ViewGroup.LayoutParams frameParams = mapFrameView.getLayoutParams();
			if (frameParams != null)
			{
				// get our default height
				int gpsHeight = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_map_height);
				// Any height other than the default, including 630, goes back to the default; the
				// params must be set again so the layout picks up the change.
				if (frameParams.height == gpsHeight)
					frameParams.height = 630;
				else
					frameParams.height = gpsHeight;
			
				mapFrameView.setLayoutParams(frameParams);
			}
		}
	}	
}
