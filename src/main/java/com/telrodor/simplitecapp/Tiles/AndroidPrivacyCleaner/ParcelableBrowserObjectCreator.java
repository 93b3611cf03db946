/*
 * Parcelable.Creator that rebuilds a ParcelableBrowserObject by passing the Parcel to its
 * constructor. It also makes typed arrays of the requested size, with every slot starting null.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableBrowserObjectCreator implements Parcelable.Creator<ParcelableBrowserObject>
{
    @Override
    public ParcelableBrowserObject createFromParcel(Parcel source)
    {
        return new ParcelableBrowserObject(source);
    }

    @Override
    public ParcelableBrowserObject[] newArray(int size)
    {
        return new ParcelableBrowserObject[size];
    }

}
