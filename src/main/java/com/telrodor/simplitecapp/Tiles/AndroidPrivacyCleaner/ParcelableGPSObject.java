package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.ParcelableFileObject;

import java.io.File;

/*
 * Object which holds the data related to GPS information 
 */
public class ParcelableGPSObject extends ParcelableFileObject {
  // Parcel creator object
	public static final Parcelable.Creator CREATOR = new ParcelableGPSObjectCreator();
	
	// Was the address looked up
	private boolean addressResolved = false;
	
	// The location
	private String locality = "";
	
	// The region
	private String region = "";
	
	// The coordinates 
	private String coordinatesText = "";
	/**
	 * Null until setCoordinates is called. Parcel writes and reads a null array as null.
	 */
	private double[] coordinates;
	
	// A string representation of the coordinates. Used for generation of the coordinatesText value
	private String[] coordinateStrings = {"", ""};
	
	// The bitmap
	private Bitmap map = null;
	
	public ParcelableGPSObject(String primaryText, String secondaryText, boolean isProgressable) {
		super(primaryText, secondaryText, isProgressable);
	}
	
	public ParcelableGPSObject() {
		super();
	}
	
	public ParcelableGPSObject(Parcel parcel) {
		super(parcel);
		
		readFromParcel(parcel);
	}
	
	/*
	 * Getter
	 */
	
	public Bitmap getMap() {
		return this.map;
	}
	
	public String getLocality() {
		return this.locality;
	}
	
	public String getRegion() {
		return this.region;
	}
	
	public String getCoordinatesText() {
		return this.coordinatesText;
	}
	
	public double[] getCoordinates() {
		return this.coordinates;
	}
	
	/**
	 * Street and city of the looked-up address, or "" when no address was resolved.
	 */
	public String getCaption() {
		if (!this.addressResolved) {
			return "";
		}
		
		return (this.locality.trim() + " " + this.region.trim()).trim();
	}
	
	public String getAlternateCaption() {
		return "Lat " + this.coordinateStrings[0] + "/Lon " + this.coordinateStrings[1];
	}
	
	public String getFallbackCaption() {
		return new File(this.path).getName();
	}
	
	/*
	 * Setter
	 */
		
	public void setMap(Bitmap map) {
		this.map = map;
	}
	
	public void recycleMap() {
		// map must be non-null. A recycled bitmap cannot be drawn again, so the reference is
		// cleared.
		this.map.recycle();
		this.map = null;
	}
	
	public void setAddressResolved(boolean resolved) {
		this.addressResolved = resolved;
	}

	public void setLocality(String locality) {
		this.locality = locality;
		
		// Null or empty becomes a single space, so text slot 1 is always overwritten. This blanks
		// old text instead of keeping it.
		if (this.locality == null || this.locality.isEmpty()) {
			this.locality = " ";
		}
		
		if (this.locality != null && !this.locality.isEmpty()) {
			this.setText(1, this.locality);
		}
	}

	public void setRegion(String region) {
		this.region = region;
		
		// Same as locality, but for info slot 1.
		if (this.region == null || this.region.isEmpty()) {
			this.region = " ";
		}
		
		if (this.region != null && !this.region.isEmpty()) {
			this.setInfoText(1, this.region);
		}
	}
	
	public void setCoordinatesText(String coordinatesText) {
		this.coordinatesText = coordinatesText;
		
		// An empty text falls back to the values from setCoordinates, for example "Lat 52.52/Lon
		// 13.38". Call setCoordinates first, or the result is "Lat /Lon ".
		if (this.coordinatesText == null || this.coordinatesText.isEmpty()) {
			this.coordinatesText = "Lat " + this.coordinateStrings[0] + "/Lon " + this.coordinateStrings[1];
		}
		
		if (this.coordinatesText != null && !this.coordinatesText.isEmpty()) {
			this.setText(0, this.coordinatesText);
		}
	}
	
	public void setCoordinates(LatLng coordinates) {
		// coordinates must not be null.
		this.coordinates = new double[]{coordinates.latitude, coordinates.longitude};
		
		// Two decimals in the default locale, so the decimal separator can be a comma.
		this.coordinateStrings[0] = String.format("%.2f", Double.valueOf(coordinates.latitude));
		this.coordinateStrings[1] = String.format("%.2f", Double.valueOf(coordinates.longitude));
	}
	
  /*
   * Setter for text and value fields
   */
	public void setPrimaryText(String text) {
		if (text != null && !text.isEmpty()) {
			this.setInfoText(0, text);
		}
	}
	
	/**
	 * Font size of the column headers.
	 */
	public void setHeaderSize(float size) {
		for (Integer slot : this.getSlots()) {
			this.fontSizes.put(slot, size);
		}
	}
	
	public void setSecondaryValue(int value) {
		this.setValue(1, value);
	}

	public void setPrimaryValue(int value) {
		this.setValue(0, value);
	}
	
	public void setDistance(float value) {		
		this.setDecimalValue(1, value);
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
		// Order: locality, region, coordinatesText, coordinates, after the file object's fields.
		// The bitmap and the address flag are not written, so a copy read back has map null and
		// the address unresolved.
		super.writeToParcel(out, flags);
		
		out.writeString(this.locality);
    out.writeString(this.region);
    out.writeString(this.coordinatesText);
		out.writeDoubleArray(this.coordinates);
	}
	
	@Override
	protected void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		
		this.locality = in.readString();
    this.region = in.readString();
    this.coordinatesText = in.readString();
		this.coordinates = in.createDoubleArray();
	}
}
