package com.telrodor.simplitecapp.GUI;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Overview row: a title and description, a unit/value pair, an optional third text pair, a busy
 * flag (spinner instead of the action button) and an actionable flag (action area shown). The id
 * names the list the row stands for; progress holds the share reported for it while cleaning.
 */
public class ParcelableSegmentObject extends ParcelableObject {

	private String id = "";
	private String description = "";
	private String unit = "";
	private String value = "";
	private String header3 = "";
	private String value3 = "";
	private boolean busy = false;
	private boolean actionable = false;
	private int progress = 0;

	public ParcelableSegmentObject(Drawable icon, String id, String title, String description, String unit,
			String value, String header3, String value3, boolean busy, boolean actionable) {
		super(title, icon, new HashMap<Integer, Object>(), false, 0, 0);
		this.id = id;
		this.description = description;
		this.unit = unit;
		this.value = value;
		this.header3 = header3;
		this.value3 = value3;
		this.busy = busy;
		this.actionable = actionable;
	}

	public String getId() {
		return id;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/** Description. */
	public String getDescription() {
		return description;
	}

	/** Unit. */
	public String getUnit() {
		return unit;
	}

	/** Value. */
	public String getValue() {
		return value;
	}

	/** Third header and its value; shown only when both have text. */
	public String getHeader3() {
		return header3;
	}

	public String getValue3() {
		return value3;
	}

	/** Busy: the spinner takes the action button's place. */
	public boolean isBusy() {
		return busy;
	}

	/** Actionable: the action area is shown. */
	public boolean isActionable() {
		return actionable;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setHeader3(String header3) {
		this.header3 = header3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	public void setBusy(Boolean busy) {
		this.busy = busy;
	}

	public void setActionable(Boolean actionable) {
		this.actionable = actionable;
	}
}
