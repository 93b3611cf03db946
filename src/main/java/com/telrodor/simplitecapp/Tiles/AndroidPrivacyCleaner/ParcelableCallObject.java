/*
 * Holds the collected information for one entry of the privacy cleaner call list and pushes its
 * values into the base class's title, subtitle, text, info-text and value slots as they are set.
 * The label goes to text slot 0, the running call count to text slot 1, the detail to the title
 * and the extra to the subtitle. Collected items are kept in a list. The object is carried in a
 * Parcel, with writeToParcel and readFromParcel using one shared field order after the base
 * fields.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrodor.simplitecapp.GUI.ParcelableObject;

import java.util.ArrayList;
import java.util.List;

/*
 * Object which holds the data related to call information
 */
public class ParcelableCallObject extends ParcelableObject {
  // Parcel creator object
	public static final Parcelable.Creator CREATOR = new ParcelableCallObjectCreator();
	
	private String label = "";
	
	private String detail = "";

  // The number of calls
	private int count = 0;

	private List<String> items = new ArrayList<String>();
	
	private String extra = "";
	
	public ParcelableCallObject(String label, String progressKey, boolean isProgressable) {
		super(label, progressKey, new EmptyCallStateMap(), isProgressable, 0, 0);
	}
	
	public ParcelableCallObject() {
		super();
	}
	
	public ParcelableCallObject(Parcel parcel) {
		super(parcel);
		
		readFromParcel(parcel);
	}
	
	/*
	 * Getter
	 */

	public int getCount() {
		return this.count;
	}

	public List<String> getItems() {
		return this.items;
	}
	
	/*
	 * Setter
	 */
	
	public void setId(String id) {
		// The id becomes the inherited itemKey, which the parcel methods write and read first
		// among this class's fields.
		this.itemKey = id;
	}
	
	/**
	 * The contact photo is the row's icon key, so the adapter loads it as the icon.
	 */
	public void setPhotoUri(String photoUri) {
		this.iconKey = (photoUri != null) ? photoUri : "";
	}
	
	public void setLabel(String label) {
		this.label = label;
		
		this.setText(0, this.label);
	}
	
	public void setDetail(String detail) {
		this.detail = detail;
		
		this.setTitle(this.detail);
	}
	
	/**
	 * Each call adds one and rewrites text slot 1, so three calls leave count 3 and the slot
	 * showing "3". The privacy tile sums these counts across all call objects.
	 */
	public void incrementCount() {
		this.count++;
		
		this.setText(1, Integer.toString(this.count));
	}

	public void addItem(String item) {
		this.items.add(item);
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
		
		this.setSubtitle(this.extra);
	}

	/*
	 * Setter for text and value fields
	 */
	
	public void setLabelText(String text) {
		if (text != null && !text.isEmpty()) {
			this.setInfoText(0, text);
		}
	}
	
	/**
	 * Reads back info slot 1, the slot setDetailText fills; if no non-empty text was set, it
	 * returns whatever the base class holds there.
	 */
	public String getDetailText() {
		return this.getInfoText(1);
	}
	
	public void setDetailText(String text) {
		if (text != null && !text.isEmpty()) {
			this.setInfoText(1, text);
		}
	}
	
	public void setDetailValue(int value) {
		this.setValue(1, value);
	}
	
	public void setLabelValue(int value) {
		this.setValue(0, value);
	}
	
	/*
	 * Parcelable stuff
	 */
	
	@Override
	public int describeContents() {
		return super.describeContents();
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Order after the base fields: itemKey, detail, label, count, items, extra. readFromParcel
		// must consume them in exactly this sequence.
		super.writeToParcel(out, flags);
	
		out.writeString(this.itemKey);
		
		out.writeString(this.detail);
		out.writeString(this.label);
		
		out.writeInt(this.count);
		out.writeList(items);
		
		out.writeString(this.extra);
	}
	
	@Override
	protected void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		
		this.itemKey = in.readString();
		
		this.detail = in.readString();
		this.label = in.readString();
		
		this.count = in.readInt();
		// A null class loader is enough here because the list holds only strings, which Parcel
		// handles as a built-in type.
		in.readList(items, null);
		
		this.extra = in.readString();
	}
}
