package com.eldarel.fragments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.eldarel.beans.TrackingParameters;

public class MemberTrackingParameters extends TrackingParameters {
    @SerializedName("MemberResponseID")
    private long memberResponseID;


    public static final Parcelable.Creator<MemberTrackingParameters> CREATOR =
            new Parcelable.Creator<MemberTrackingParameters>() {
                @Override
                public MemberTrackingParameters createFromParcel(Parcel parcel) {
                    return new MemberTrackingParameters(parcel);
                }

                @Override
                public MemberTrackingParameters[] newArray(int size) {
                    return new MemberTrackingParameters[size];
                }
            };


    /**
     * The superclass reads its fields first, then the long is read. This must mirror the order in
     * writeToParcel.
     */
    private MemberTrackingParameters (Parcel parcel) {
        super(parcel);
        memberResponseID = parcel.readLong();
    }

    @Override
    public long getResponseID () {
        return memberResponseID;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(memberResponseID);
    }

    @Override
    public int describeContents () {
        return 0;
    }
}
