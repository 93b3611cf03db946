package com.telrodor.simplitecapp.GUI;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Base of every list row: title, icon or icon name, key, selection flag, the two background
 * colours, and per column slot a value text, a display text, a colour, a font size and a visible
 * flag. The slots are the keys of the map handed to the constructor.
 */
public abstract class ParcelableObject implements Parcelable {

	protected String title = "";
	protected String subtitle = "";
	protected String iconName = "";
	protected Drawable icon = null;
	protected String identifier = "";
	protected String itemKey = "";
	protected String typeName = "";
	protected String pathText = "";
	protected String detailText = "";
	protected String iconKey = "";
	protected boolean flag = false;
	protected int firstValue = 0;
	protected int secondValue = 0;

	private boolean selected = false;
	private int backgroundColor = 0;
	private int selectedColor = 0;

	private ArrayList<Integer> slots = new ArrayList<Integer>();
	private HashMap<Integer, String> texts = new HashMap<Integer, String>();
	private HashMap<Integer, String> infoTexts = new HashMap<Integer, String>();
	private HashMap<Integer, Integer> colors = new HashMap<Integer, Integer>();
	private HashMap<Integer, Float> decimals = new HashMap<Integer, Float>();
	protected HashMap<Integer, Float> fontSizes = new HashMap<Integer, Float>();
	protected HashMap<Integer, Boolean> visibles = new HashMap<Integer, Boolean>();

	public ParcelableObject() {
	}

	/**
	 * Reads nothing: every subclass calls readFromParcel itself right after this constructor.
	 */
	public ParcelableObject(Parcel source) {
	}

	public ParcelableObject(String title, String iconName, Map slotMap, boolean flag, int firstValue, int secondValue) {
		this(title, slotMap, flag, firstValue, secondValue);
		this.iconName = (iconName != null) ? iconName : "";
	}

	public ParcelableObject(String title, Drawable icon, Map slotMap, boolean flag, int firstValue, int secondValue) {
		this(title, slotMap, flag, firstValue, secondValue);
		this.icon = icon;
	}

	private ParcelableObject(String title, Map slotMap, boolean flag, int firstValue, int secondValue) {
		this.title = (title != null) ? title : "";
		this.flag = flag;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		// The keys are the column slots in ascending order; the map's values are not used.
		slots.addAll(new TreeSet<Integer>(slotMap.keySet()));
	}

	/** Title, shown as the row name and used as the name sort key. */
	public String getTitle() {
		return title;
	}

	/** Row icon; null makes the adapter show its default icon and load one by getIconKey(). */
	public Drawable getIcon() {
		return icon;
	}

	/** Icon name handed to the adapter's default icon lookup. */
	public String getIconName() {
		return iconName;
	}

	/** Background while selected. */
	public int getSelectedColor() {
		return selectedColor;
	}

	/** Background while not selected. */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	/** A new list of the column slots on every call, because the adapter clears it. */
	public List<Integer> getSlots() {
		return new ArrayList<Integer>(slots);
	}

	/** Value text of a slot, shown in the description view and used as the value sort key. */
	public String getText(int slot) {
		String text = texts.get(slot);
		return (text != null) ? text : "";
	}

	/** Text colour of a slot. */
	public int getColor(int slot) {
		Integer color = colors.get(slot);
		return (color != null) ? color : 0xFF000000;
	}

	/** Header font size of a slot; -1 keeps the view's size. */
	public float getFontSize(int slot) {
		Float size = fontSizes.get(slot);
		return (size != null) ? size : -1;
	}

	/** Whether the slot's views are shown. */
	public boolean isVisible(int slot) {
		Boolean visible = visibles.get(slot);
		return (visible != null) ? visible : true;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
	}

	/** Unique key of the row; subclasses keep it in identifier or itemKey. */
	public String getKey() {
		return !identifier.isEmpty() ? identifier : itemKey;
	}

	/**
	 * Key the adapter loads the icon by: an icon key when one was set, else the type name, else
	 * the detail text (file rows keep their absolute path there), else the row key.
	 */
	public String getIconKey() {
		if (!iconKey.isEmpty()) {
			return iconKey;
		}
		if (!typeName.isEmpty()) {
			return typeName;
		}
		if (!detailText.isEmpty()) {
			return detailText;
		}
		return getKey();
	}

	public void setTitle(String text) {
		title = text;
	}

	public void setSubtitle(String text) {
		subtitle = text;
	}

	public void setPathText(String text) {
		pathText = (text != null) ? text : "";
	}

	public void setDetailText(String text) {
		detailText = (text != null) ? text : "";
	}

	public void setText(int slot, String text) {
		texts.put(slot, text);
	}

	/** Value text of a slot from a string resource. */
	public void setColumnResource(int slot, int resId) {
		texts.put(slot, TelrodorApp.getContext().getString(resId));
	}

	/** Display text of a slot, shown in the header view and used as the display sort key. */
	public String getInfoText(int slot) {
		String text = infoTexts.get(slot);
		return (text != null) ? text : "";
	}

	public void setInfoText(int slot, String text) {
		infoTexts.put(slot, text);
	}

	public void setFirstHeader(String text) {
		infoTexts.put(0, text);
	}

	public void setSecondHeader(String text) {
		infoTexts.put(1, text);
	}

	public void setThirdHeader(String text) {
		infoTexts.put(2, text);
	}

	/** Text colour of a slot. */
	public void setValue(int slot, int color) {
		colors.put(slot, color);
	}

	public void setDecimalValue(int slot, float value) {
		decimals.put(slot, value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the base fields; subclasses write theirs after these. The icon drawable is not
	 * written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(iconName);
		dest.writeString(typeName);
		dest.writeString(pathText);
		dest.writeString(detailText);
		dest.writeString(iconKey);
		dest.writeInt(flag ? 1 : 0);
		dest.writeInt(firstValue);
		dest.writeInt(secondValue);
		dest.writeInt(selected ? 1 : 0);
		dest.writeInt(backgroundColor);
		dest.writeInt(selectedColor);
		dest.writeList(slots);
		dest.writeMap(texts);
		dest.writeMap(infoTexts);
		dest.writeMap(colors);
		dest.writeMap(decimals);
		dest.writeMap(fontSizes);
		dest.writeMap(visibles);
	}

	/** Reads back in the order writeToParcel wrote. */
	protected void readFromParcel(Parcel source) {
		ClassLoader loader = getClass().getClassLoader();
		title = source.readString();
		subtitle = source.readString();
		iconName = source.readString();
		typeName = source.readString();
		pathText = source.readString();
		detailText = source.readString();
		iconKey = source.readString();
		flag = source.readInt() != 0;
		firstValue = source.readInt();
		secondValue = source.readInt();
		selected = source.readInt() != 0;
		backgroundColor = source.readInt();
		selectedColor = source.readInt();
		source.readList(slots, loader);
		source.readMap(texts, loader);
		source.readMap(infoTexts, loader);
		source.readMap(colors, loader);
		source.readMap(decimals, loader);
		source.readMap(fontSizes, loader);
		source.readMap(visibles, loader);
	}
}
