package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.Comparator;

/**
 * Orders cache items by getCacheTotal(). The adapter's compareLongs decides direction and ties from
 * order. Non-cache items throw ClassCastException.
 */
class CacheListSizeComparator implements Comparator
{
	final CacheListAdapter adapter;
	final boolean order;

	CacheListSizeComparator(CacheListAdapter adapter, boolean order)
	{
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public int compare(Object objectA, Object objectB)
	{
		return compareSize((ParcelableObject)objectA, (ParcelableObject)objectB);
	}

	public int compareSize(ParcelableObject objectA, ParcelableObject objectB)
	{
		long resultA = ((ParcelableCacheObject)objectA).getCacheTotal();
		long resultB = ((ParcelableCacheObject)objectB).getCacheTotal();

		return adapter.compareLongs(resultA, resultB, order);
	}
};
