package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.SizeFormatter;

import java.io.File;

/**
 * An installed app for the uninstall list. Slot 0 shows the install date, slot 1 the app size and
 * slot 2 the cache size.
 */
public class ParcelableUninstallObject extends ParcelableObject {

	public static final Parcelable.Creator CREATOR = new UninstallObjectCreator();

	protected long appSize = 0;
	protected long cacheSize = 0;
	protected float cpuUsage = 0;
	protected String sortText = "";
	// set for apps found on the antivirus list
	protected boolean[] antivirus = new boolean[]{false};

	public ParcelableUninstallObject(Parcel source) {
		super(source);
		readFromParcel(source);
	}

	/**
	 * Package name, install date and size of the app package are taken from info.
	 */
	public ParcelableUninstallObject(String name, String iconName, boolean clean, PackageInfo info) {
		super(name, iconName, new ThreeStateMap(), clean, 0, 0);
		if (info != null) {
			identifier = info.packageName;
			sortText = AppUtils.formatDate(info.firstInstallTime, "dd/MM/yyyy");
			setInfoText(0, sortText);
			if (info.applicationInfo != null && info.applicationInfo.sourceDir != null) {
				appSize = new File(info.applicationInfo.sourceDir).length();
			}
			setInfoText(1, new SizeFormatter(appSize, 1, 1024).format());
		}
	}

	public void setIdentifier(String packageName) {
		identifier = packageName;
	}
	/**
	 * Also the app identity sent with the antivirus list request.
	 */
	public String getPackageName() {
		return identifier;
	}

	public long getAppSize() {
		return appSize;
	}
	public long getCacheSize() {
		return cacheSize;
	}
	public void setCacheSize(long size) {
		cacheSize = size;
		setInfoText(2, new SizeFormatter(cacheSize, 1, 1024).format());
	}
	public float getCpuUsage() {
		return cpuUsage;
	}
	public void setCpuUsage(float usage) {
		cpuUsage = usage;
	}
	/**
	 * Install date as "dd/MM/yyyy".
	 */
	public String getSortText() {
		return sortText;
	}

	public boolean isAntivirus() {
		return antivirus[0];
	}
	/**
	 * Flags the app as one of the antivirus list.
	 */
	public void setSelected(boolean[] flags) {
		if (flags != null && flags.length > 0) {
			antivirus = flags;
		}
	}

	public void setFirstColumnColor(int color) {
		setValue(0, color);
	}
	public void setSizeColor(int color) {
		setValue(1, color);
	}
	public void setCacheSizeColor(int color) {
		setValue(2, color);
	}
	public void setHeader1(String text) {
		setText(0, text);
	}
	public void setHeader2(String text) {
		setText(1, text);
	}
	public void setHeader3(String text) {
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
		dest.writeLong(appSize);
		dest.writeLong(cacheSize);
		dest.writeFloat(cpuUsage);
		dest.writeString(sortText);
		dest.writeBooleanArray(antivirus);
	}

	@Override
	protected void readFromParcel(Parcel source) {
		// Reads back in the order writeToParcel wrote.
		super.readFromParcel(source);
		identifier = source.readString();
		appSize = source.readLong();
		cacheSize = source.readLong();
		cpuUsage = source.readFloat();
		sortText = source.readString();
		antivirus = source.createBooleanArray();
	}

}
