/*
 * Holds one process row for the booster list. It keeps the raw numbers (usage percent, memory,
 * CPU) next to their formatted text and pushes that text into three display columns of the parent:
 * column 0 for CPU, 1 for memory and 2 for usage. Each setter formats its value and forwards it
 * through a column setter, and those setters ignore null or empty text. The whole state is written
 * to a Parcel after the parent's data and read back in the same order.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.data.SizeFormatter;

public class ParcelableProcessObject extends ParcelableObject {
  /**
   * Android looks up this static field by name to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator CREATOR = new ParcelableProcessObjectCreator();
  private String usageText = "-";
  private float memoryUsage = 0;
  private String memoryText = "-";
  private float cpuUsage = -1;
  private String cpuText = "-";
  /**
   * A single-element array, so it can go through the Parcel boolean-array calls. isEnabled reports
   * its first element, which the four-argument constructor sets from isBoosterTile, not from its
   * enabled argument.
   */
  private boolean[] enabled = { true };

  public ParcelableProcessObject() {}

  public ParcelableProcessObject(Parcel in) {
    super(in);
    readFromParcel(in);
  }

  public ParcelableProcessObject(String text, Drawable image, boolean enabled, boolean isBoosterTile) {
    // A fresh ProcessSlotMap supplies the column keys 0, 1 and 2 that the column setters address.
    super(text, image, new ProcessSlotMap(), enabled, 0, 0);
    this.enabled[0] = isBoosterTile;
  }

  public int getLevel() { return level; }
  public void setLevel(int theLevel) { level = theLevel; }

  public int getPid() { return pid; }
  public void setPid(int ppid) { pid = ppid; }

  private int level = 0;
  private int pid = -1;
  private String name = "";
  private String description = "";

  private float usagePercent = 0.0f;

  public String getName() { return name; }
  public void setName(String theName) {
    name = theName;
    setTitle(name);
  }

  public String getDescription() { return description; }
  public void setDescription(String theDescription) {
    description = theDescription;
    setSubtitle(description);
  }

  public float getUsagePercent() { return usagePercent; }
  /**
   * Zero, negative values and values of 100 or more show "-" and leave usageText untouched. A
   * value in range gets two decimals in the default locale, so 12.5 becomes "12.50 %" or "12,50
   * %".
   */
  public void setUsagePercent(float percent) {
    usagePercent = percent;
    if (usagePercent <= 0.0f || usagePercent >= 100.0f) {
      setUsageText("-");
    } else {
      usageText = String.format("%.2f %s", usagePercent, "%");
      // A tiny positive value such as 0.004 formats as "0,00 %" under a comma-decimal locale, and
      // it is shown as "0.01 %" instead of a zero reading.
      if (usageText.equals("0,00 %"))
        usageText = "0.01 %";
      setUsageText(usageText);
    }
  }

  public float getMemoryUsage() { return memoryUsage; }
  public void setMemoryUsage(float memorySize) {
    memoryUsage = memorySize;
    memoryText = new SizeFormatter(memoryUsage, 1, 1024).format();
    setMemoryText(memoryText);
  }

  public float getCpuUsage() { return cpuUsage; }
  public void setCpuUsage(float theCpuUsage) {
    // Only values strictly between 0 and 100 are stored. Anything else shows "-" and leaves
    // cpuUsage and cpuText at their previous values, which start as -1 and "-".
    if (theCpuUsage > 0 && theCpuUsage < 100) {
      cpuUsage = theCpuUsage;
      cpuText = String.format("%.3f %s", cpuUsage, "%");
      setCpuText(cpuText);
    } else {
      setCpuText("-");
    }
  }

  public boolean isEnabled() { return enabled[0]; }

  /**
   * The column text setters all skip null or empty strings, so the column keeps whatever it showed
   * before.
   */
  public void setCpuText(String text) {
    if (text != null && !text.isEmpty()) {
      setText(0, text);
    }
  }

  public void setCpuSummary(String text) {
    if (text != null && !text.isEmpty())
    setInfoText(0, text);
  }

  public void setUsageText(String text) {
    if (text != null && !text.isEmpty())
      setText(2, text);
  }

  public void setUsageSummary(String text) {
    if (text != null && !text.isEmpty())
      setInfoText(2, text);
  }

  public void setMemoryText(String text) {
    if (text != null && !text.isEmpty())
      setText(1, text);
  }

  public void setMemorySummary(String text) {
    if (text != null && !text.isEmpty())
      setInfoText(1, text);
  }

  public void setCpuTextResource(int resId) {
    setColumnResource(0, resId);
  }

  public void setUsageTextResource(int resId) {
    setColumnResource(2, resId);
  }

  public void setMemoryTextResource(int resId) {
    setColumnResource(1, resId);
  }

  @Override
  public int describeContents() {
    return super.describeContents();
  }
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The field order here is the wire format. readFromParcel must read the same types in the same
    // sequence after the parent's data, or every later field shifts.
    super.writeToParcel(dest, flags);
    dest.writeString(identifier);
    dest.writeInt(level);
    dest.writeInt(pid);
    dest.writeString(name);
    dest.writeString(description);
    dest.writeString(usageText);
    dest.writeString(memoryText);
    dest.writeString(cpuText);
    dest.writeFloat(usagePercent);
    dest.writeFloat(memoryUsage);
    dest.writeFloat(cpuUsage);
    dest.writeBooleanArray(enabled);
  }
  @Override
  protected void readFromParcel(Parcel in) {
    super.readFromParcel(in);
    identifier = in.readString();
    level = in.readInt();
    pid = in.readInt();
    name = in.readString();
    description = in.readString();
    usageText = in.readString();
    memoryText = in.readString();
    cpuText = in.readString();
    usagePercent = in.readFloat();
    memoryUsage = in.readFloat();
    cpuUsage = in.readFloat();
    // readBooleanArray fills the existing array and expects the written length, which is always
    // one here.
    in.readBooleanArray(enabled);
  }
}
