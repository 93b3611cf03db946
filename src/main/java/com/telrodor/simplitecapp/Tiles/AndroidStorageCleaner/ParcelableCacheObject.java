package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.data.SizeFormatter;

/**
 * An app entry for the cache list: its cache folders and the sizes the package stats report. Slot
 * 0 shows the cache total, slot 1 the app size and slot 2 both together.
 */
public class ParcelableCacheObject extends ParcelableObject {

	public static final Parcelable.Creator CREATOR = new CacheObjectCreator();

	protected String[] cachePaths = null;
	// 0 while a size query is open; written by the stats binder thread, polled by the scan thread
	protected volatile int queryState = 0;
	protected long cacheSize = 0;
	protected long externalCacheSize = 0;
	protected long externalObbSize = 0;
	protected long codeSize = 0;
	protected long externalCodeSize = 0;
	protected long dataSize = 0;
	protected long externalDataSize = 0;
	protected long cacheTotal = 0;
	protected long appTotal = 0;
	protected long overallTotal = 0;

	public ParcelableCacheObject() {
		super("", "", new ThreeStateMap(), false, 0, 0);
	}

	public ParcelableCacheObject(Parcel source) {
		super(source);
		readFromParcel(source);
	}

	public ParcelableCacheObject(String name, String iconName, boolean clean) {
		super(name, iconName, new ThreeStateMap(), clean, 0, 0);
	}

	/**
	 * The package name is also the row key, which the app icon is loaded by.
	 */
	public String getPackageName() {
		return identifier;
	}
	public void setPackageName(String packageName) {
		identifier = packageName;
	}

	public void setCacheDirCount(int count) {
		cachePaths = new String[count];
	}
	/**
	 * Slots that are never set stay null.
	 */
	public void setCacheDir(String path, int index) {
		if (cachePaths != null && index >= 0 && index < cachePaths.length) {
			cachePaths[index] = path;
		}
	}
	public String[] getCachePaths() {
		return cachePaths;
	}

	public int getQueryState() {
		return queryState;
	}
	public void setQueryState(int state) {
		queryState = state;
	}
	public void markQueryFailed() {
		queryState = 2;
	}
	/**
	 * Shows the new sizes and then ends the query.
	 */
	public void finishStatsUpdate() {
		setInfoText(0, new SizeFormatter(cacheTotal, 1, 1024).format());
		setInfoText(1, new SizeFormatter(appTotal, 1, 1024).format());
		setInfoText(2, new SizeFormatter(overallTotal, 1, 1024).format());
		queryState = 1;
	}

	public Long getCacheSize() {
		return cacheSize;
	}
	public void setCacheSize(long size) {
		cacheSize = size;
	}
	public void setExternalCacheSize(long size) {
		externalCacheSize = size;
	}
	public void setExternalObbSize(long size) {
		externalObbSize = size;
	}
	public void setCodeSize(long size) {
		codeSize = size;
	}
	public void setExternalCodeSize(long size) {
		externalCodeSize = size;
	}
	public void setDataSize(long size) {
		dataSize = size;
	}
	public void setExternalDataSize(long size) {
		externalDataSize = size;
	}
	public void computeCacheTotal() {
		cacheTotal = cacheSize + externalCacheSize + externalObbSize;
	}
	public void computeAppTotal() {
		appTotal = codeSize + externalCodeSize + dataSize + externalDataSize;
	}
	public void computeOverallTotal() {
		overallTotal = cacheTotal + appTotal;
	}
	public long getCacheTotal() {
		return cacheTotal;
	}

	/**
	 * Column 1, the app size.
	 */
	public long getDate() {
		return appTotal;
	}
	/**
	 * Column 2, cache and app together.
	 */
	public long getCount() {
		return overallTotal;
	}

	public void setSizeColor(int color) {
		setValue(0, color);
	}
	public void setDateColor(int color) {
		setValue(1, color);
	}
	public void setCountColor(int color) {
		setValue(2, color);
	}
	public void setSizeDescription(String text) {
		setText(0, text);
	}
	public void setDateDescription(String text) {
		setText(1, text);
	}
	public void setCountDescription(String text) {
		setText(2, text);
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order must match readFromParcel exactly, after the superclass fields.
		super.writeToParcel(dest, flags);
		dest.writeString(identifier);
		dest.writeStringArray(cachePaths);
		dest.writeLong(cacheSize);
		dest.writeLong(externalCacheSize);
		dest.writeLong(externalObbSize);
		dest.writeLong(codeSize);
		dest.writeLong(externalCodeSize);
		dest.writeLong(dataSize);
		dest.writeLong(externalDataSize);
		dest.writeLong(cacheTotal);
		dest.writeLong(appTotal);
		dest.writeLong(overallTotal);
	}

	@Override
	protected void readFromParcel(Parcel source) {
		// Reads back in the order writeToParcel wrote.
		super.readFromParcel(source);
		identifier = source.readString();
		cachePaths = source.createStringArray();
		cacheSize = source.readLong();
		externalCacheSize = source.readLong();
		externalObbSize = source.readLong();
		codeSize = source.readLong();
		externalCodeSize = source.readLong();
		dataSize = source.readLong();
		externalDataSize = source.readLong();
		cacheTotal = source.readLong();
		appTotal = source.readLong();
		overallTotal = source.readLong();
		queryState = 1;
	}

}
