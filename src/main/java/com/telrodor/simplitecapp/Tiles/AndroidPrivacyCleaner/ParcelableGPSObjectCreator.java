/*
 * Parcelable.Creator for ParcelableGPSObject. It delegates unparceling to the Parcel constructor,
 * and newArray returns an array of nulls of the requested length.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableGPSObjectCreator implements Parcelable.Creator<ParcelableGPSObject>
{
    @Override
    public ParcelableGPSObject createFromParcel(Parcel source)
    {
        return new ParcelableGPSObject(source);
    }

    @Override
    public ParcelableGPSObject[] newArray(int size)
    {
        return new ParcelableGPSObject[size];
    }

}
