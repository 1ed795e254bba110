/*
 * Parcelable creator that rebuilds InternetClient.UserInfo objects from a Parcel and allocates
 * arrays of that type when Android unparcels them.
 */
package com.DraviZo;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new InternetClient.UserInfo(parcel);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new InternetClient.UserInfo[n];
    }
}
