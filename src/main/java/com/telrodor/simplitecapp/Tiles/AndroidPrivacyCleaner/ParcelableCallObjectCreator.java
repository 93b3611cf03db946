/*
 * Parcelable.Creator for ParcelableCallObject. It rebuilds an object by handing the Parcel to that
 * class's constructor and allocates null-filled arrays of the given size.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableCallObjectCreator implements Parcelable.Creator<ParcelableCallObject>
{
    @Override
    public ParcelableCallObject createFromParcel(Parcel source)
    {
        return new ParcelableCallObject(source);
    }

    @Override
    public ParcelableCallObject[] newArray(int size)
    {
        return new ParcelableCallObject[size];
    }

}
