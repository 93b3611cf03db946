/*
 * Parcelable creator that rebuilds ParcelableCacheObject instances from a Parcel and allocates
 * typed arrays of them during unparceling.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.os.Parcel;
import android.os.Parcelable;

final class CacheObjectCreator implements Parcelable.Creator {
    public ParcelableCacheObject createFromParcel(Parcel in) {
        return new ParcelableCacheObject(in);
    }

    public ParcelableCacheObject[] newArray(int size) {
        return new ParcelableCacheObject[size];
    }
}
