/*
 * Compares two cache items by getDate(), passing both values and the stored order flag to the
 * adapter's compareLongs, which fixes the direction. Used by sortByDate; an element that is not a
 * ParcelableCacheObject raises ClassCastException.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.Comparator;

class DateComparator implements Comparator
{
	final CacheListAdapter adapter;
	final boolean order;

	DateComparator(CacheListAdapter adapter, boolean order)
	{
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public int compare(Object objectA, Object objectB)
	{
		return compareDate((ParcelableObject)objectA, (ParcelableObject)objectB);
	}

	public int compareDate(ParcelableObject objectA, ParcelableObject objectB)
	{
		long resultA = ((ParcelableCacheObject)objectA).getDate();
		long resultB = ((ParcelableCacheObject)objectB).getDate();

		return adapter.compareLongs(resultA, resultB, order);
	}
};
