/*
 * Parcelable creator that rebuilds ParcelableFileObject instances from a Parcel and allocates
 * typed arrays of them during unparceling.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.os.Parcel;
import android.os.Parcelable;

final class FileObjectCreator implements Parcelable.Creator {
    public ParcelableFileObject createFromParcel(Parcel in) {
        return new ParcelableFileObject(in);
    }

    public ParcelableFileObject[] newArray(int size) {
        return new ParcelableFileObject[size];
    }
}
