/*
 * Rebuilds ParcelableProcessObject instances for the raw Parcelable.Creator interface. The untyped
 * createFromParcel and newArray delegate to typed helpers that call the Parcel constructor or
 * allocate an array of the given size.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableProcessObjectCreator implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel in) { return this.createProcessObject(in); }
  @Override
  public Object[] newArray(int size) { return newProcessObjectArray(size); }

  public ParcelableProcessObject createProcessObject(Parcel in) {
    return new ParcelableProcessObject(in);
  }

  public ParcelableProcessObject[] newProcessObjectArray(int size) {
    return new ParcelableProcessObject[size];
  }
}
