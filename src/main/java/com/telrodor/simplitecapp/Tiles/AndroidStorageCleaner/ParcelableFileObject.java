/*
 * A file entry for the storage cleaner lists, built on ParcelableObject. Its setters store raw
 * values and also push formatted text into the parent's display slots: size goes to info slot 0,
 * date to info slot 1, and detail to the detail text and the identifier. Parcel support writes the
 * parent's state first and then this class's fields, and readFromParcel reads them back in the
 * same order, so the two sequences must stay aligned.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.SizeFormatter;

public class ParcelableFileObject extends ParcelableObject {

	/**
	 * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new FileObjectCreator();

	protected String path = "";
	protected long size = 0;
	protected String sizeText = "";
	protected long date = 0;
	protected String dateText = "";
	protected String detail = "";
	protected String category = "";
	
	public ParcelableFileObject() {
		super();
	}

	public ParcelableFileObject(Parcel source) {
		super(source);
		readFromParcel(source);
	}

	public ParcelableFileObject(String name, String extension, boolean clean) {
		super(name, extension, new TwoStateMap(), clean, 0, 0);
	}

	public String getPath() {
		return path;
	}
	public void setPath(String newPath) {
		path = newPath;
		setPathText(path);
	}
	public long getSize() {
		return size;
	}
	/**
	 * Size text uses a base of 1024 and fills info slot 0; set the size only through this setter
	 * so the text stays in step with the value.
	 */
	public void setSize(long newSize) {
		size = newSize;
		SizeFormatter formatter = new SizeFormatter(size, 1, 1024);
		sizeText = formatter.format();
		setInfoText(0, sizeText);
	}
	public long getDate() {
		return date;
	}
	/**
	 * The date is shown as day/month/year in info slot 1, and dateText is also what
	 * getSecondaryText returns.
	 */
	public void setDate(long newDate) {
		date = newDate;
		dateText = AppUtils.formatDate(date, "dd/MM/yyyy");
		setInfoText(1, dateText);
	}
	public String getDetail() {
		return detail;
	}
	/**
	 * The detail doubles as the identifier, which writeToParcel stores as a separate string.
	 */
	public void setDetail(String newDetail) {
		detail = newDetail;
		identifier = detail;
		setDetailText(detail);
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String newCategory) {
		category = newCategory;
	}
	
	/**
	 * Null or empty text is ignored, so the previous text in slot 0 stays.
	 */
	public void setPrimaryText(String text) {
		if (text != null && !text.isEmpty()) {
			setText(0, text);
		}
	}
	
	/**
	 * Returns the formatted date, not text passed to setSecondaryText.
	 */
	public String getSecondaryText() {
		return dateText;
	}
	
	public void setSecondaryText(String text) {
		if (text != null && !text.isEmpty()) {
			setText(1, text);
		}
	}
	
	public void setPrimaryValue(int value) {
		setValue(0, value);
	}
	
	public void setSecondaryValue(int value) {
		setValue(1, value);
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	/**
	 * The field order here must match readFromParcel exactly: parent data, then identifier, path,
	 * size, sizeText, date, dateText, detail, category.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(identifier);
		dest.writeString(path);
		dest.writeLong(size);
		dest.writeString(sizeText);
		dest.writeLong(date);
		dest.writeString(dateText);
		dest.writeString(detail);
		dest.writeString(category);
	}

	@Override
	protected void readFromParcel(Parcel source) {
		super.readFromParcel(source);
		identifier = source.readString();
		path = source.readString();
		size = source.readLong();
		sizeText = source.readString();
		date = source.readLong();
		dateText = source.readString();
		detail = source.readString();
		category = source.readString();
	}

}
