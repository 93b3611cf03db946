/*
 * Compares two cache items by getCount(), leaving direction and tie handling to the adapter's
 * compareLongs with the stored order flag. Used by sortByCount; an element that is not a
 * ParcelableCacheObject raises ClassCastException.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.Comparator;

class CountComparator implements Comparator
{
	final CacheListAdapter adapter;
	final boolean order;

	CountComparator(CacheListAdapter adapter, boolean order)
	{
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public int compare(Object objectA, Object objectB)
	{
		return compareCount((ParcelableObject)objectA, (ParcelableObject)objectB);
	}

	public int compareCount(ParcelableObject objectA, ParcelableObject objectB)
	{
		long resultA = ((ParcelableCacheObject)objectA).getCount();
		long resultB = ((ParcelableCacheObject)objectB).getCount();

		return adapter.compareLongs(resultA, resultB, order);
	}
};
