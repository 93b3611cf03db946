/*
 * Parcelable creator that rebuilds ParcelableUninstallObject instances from a Parcel and allocates
 * typed arrays of them during unparceling.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.os.Parcel;
import android.os.Parcelable;

final class UninstallObjectCreator implements Parcelable.Creator {
    public ParcelableUninstallObject createFromParcel(Parcel in) {
        return new ParcelableUninstallObject(in);
    }

    public ParcelableUninstallObject[] newArray(int size) {
        return new ParcelableUninstallObject[size];
    }
}
