/*
 * Orders GPS objects by date through the fragment's compareLongs, with the direction fixed when
 * the comparator is built.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import java.util.Comparator;

class GpsObjectComparator implements Comparator<ParcelableGPSObject>
{
	final GpsListMapFragment fragment;
	final boolean ascending;

	GpsObjectComparator(GpsListMapFragment fragment, boolean ascending) 
	{
		this.fragment = fragment;
		this.ascending = ascending;
	}
	
	@Override
	public int compare(ParcelableGPSObject lhs, ParcelableGPSObject rhs) 
	{
		return compareObjects(lhs, rhs);
	}
	
	public int compareObjects(ParcelableGPSObject lhs, ParcelableGPSObject rhs) 
	{
		return this.fragment.compareLongs(lhs.getDate(), rhs.getDate(), this.ascending);
	}

}
