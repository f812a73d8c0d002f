package com.eldarel.fragments;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldarel.beans.TrackingParameters;
import com.google.gson.annotations.SerializedName;

/**
 * Tracking parameters of a member's response, as the membermarkers start request returns them.
 */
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
     * The superclass reads its fields first, then the long is read, as writeToParcel writes them.
     */
    private MemberTrackingParameters(Parcel parcel) {
        super(parcel);
        memberResponseID = parcel.readLong();
    }

    @Override
    public long getResponseID() {
        return memberResponseID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(memberResponseID);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
