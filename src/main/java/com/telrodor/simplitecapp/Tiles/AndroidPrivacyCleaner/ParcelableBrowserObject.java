/*
 * Holds one browser-data entry for the privacy cleaner list and copies its values into the display
 * slots of the ParcelableObject base. The type decides what text slot 1 shows: a running item
 * count for bookmarks, or a formatted date for every other type. For that reason setType has to
 * run before addCount or setDate. Names and paths are gathered into lists as entries are
 * collected. The object travels as a Parcel, and writeToParcel and readFromParcel share one fixed
 * field order after the base class fields.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.data.AppUtils;

import java.util.ArrayList;

/*
 * Object which holds browser related data
 */
public class ParcelableBrowserObject extends ParcelableObject {
  // Parcel creator object
  public static final Parcelable.Creator CREATOR = new ParcelableBrowserObjectCreator();
	
  // The browser information type
	private BrowserDataType type = BrowserDataType.SEARCH;
	
	// The name of the item
	private String name = "";
	
	// All collected names
	private ArrayList<String> names = new ArrayList<String>();
	
	// The item count
	private int count = 0;
	
	// The count as a text
	private String countText = "";
	
	// All collected paths
	private ArrayList<String> paths = new ArrayList<String>();
	
	private String detail = "";
	
	// The date in milliseconds
	private long date = 0;
	
	// The date as a text
	private String dateText = "";
	
	public ParcelableBrowserObject(String label, Drawable drawable, boolean isProgressable) {
		super(label, drawable, new EmptyStateMap(), isProgressable, 0, 0);
	}
	
	public ParcelableBrowserObject() {
		super();
	}
	
	/**
	 * The base class reads its own fields first, then this class reads its fields, which follow
	 * them in the stream.
	 */
	public ParcelableBrowserObject(Parcel parcel) {
		super(parcel);
		
		readFromParcel(parcel);
	}
	
	/*
	 * Getter
	 */
	
	public BrowserDataType getType() {
		return this.type;
	}

	public ArrayList<String> getNames() {
		return this.names;
	}

	public String getName() {
		return this.name;
	}

	public ArrayList<String> getPaths() {
		return this.paths;
	}

	public int getCount() {
		return this.count;
	}

	public long getDate() {
		return this.date;
	}
	
	/*
	 * Setter
	 */
	
	public void setType(BrowserDataType type) {
		this.type = type;
		
		// Keeps the inherited typeName in step with the enum, so the base class sees the same
		// type.
		this.typeName = this.type.toString();
	}
	
	public void addName(String name) {
		this.names.add(name);
	}

	public void setName(String name) {
		this.name = name;
		
		// The name also becomes the row title shown by the base class.
		this.setTitle(this.name);
	}

	public void addPath(String path) {
		this.paths.add(path);
	}

	/**
	 * Adds to the running total rather than replacing it: addCount(3) then addCount(2) leaves
	 * count 5 and countText "5". Only a bookmark entry shows that total in text slot 1; other
	 * types keep the date there.
	 */
	public void addCount(int amoun) {
		this.count += amoun;
		this.countText = Integer.toString(this.count);
		
		if (this.type == BrowserDataType.BOOKMARK) {
			this.setText(1, this.countText);
		}
	}

	public void setDate(long date) {
		this.date = date;
		// Milliseconds are turned into a day/month/year string. Text slot 1 gets it only for
		// non-bookmark types, since addCount fills that slot for bookmarks.
		this.dateText = AppUtils.formatDate(this.date, "dd/MM/yyyy");
		
		if (this.type != BrowserDataType.BOOKMARK) {
			this.setText(1, this.dateText);
		}
	}
	
	/*
	 * Setter for text and value fields
	 */

	public void setPrimaryText(String text) {
		// Null or empty text is ignored, so the slot keeps whatever it held before.
		if (text != null && !text.isEmpty()) {
			this.setText(0, text);
		}
	}

	public void setSecondaryText(String text) {
		if (text != null && !text.isEmpty()) {
			this.setInfoText(0, text);
		}
	}
	
	public void setTertiaryText(String text) {
		if (text != null && !text.isEmpty()) {
			this.setInfoText(1, text);
		}
	}
	
	public void setPrimaryValue(int value) {
		this.setValue(0, value);
	}
	
	public void setSecondaryValue(int value) {
		this.setValue(1, value);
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
		// The write order must stay identical to readFromParcel.
		super.writeToParcel(out, flags);
	
		out.writeString(this.itemKey);
		// The enum is stored by its name and restored with valueOf on read, so the string written
		// here must match a current constant.
		out.writeString(this.type.name());
		
		out.writeStringList(this.names);
		out.writeString(this.name);
		
		out.writeStringList(this.paths);
		out.writeInt(this.count);
		out.writeString(this.countText);
	
		out.writeString(this.detail);
		out.writeLong(this.date);
		out.writeString(this.dateText);
	}
	
	@Override
	protected void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		
		// Each read mirrors one write in writeToParcel at the same position; a new field must be
		// added at the same place in both methods.
		this.itemKey = in.readString();
		this.type = BrowserDataType.valueOf(in.readString());
		
		in.readStringList(this.names);
		this.name = in.readString();
		
		in.readStringList(this.paths);
		this.count = in.readInt();
		this.countText = in.readString();
	
		this.detail = in.readString();
		this.date = in.readLong();
		this.dateText = in.readString();
	}
}
