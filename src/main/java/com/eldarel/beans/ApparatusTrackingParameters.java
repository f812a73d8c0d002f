/*
 * Adds an apparatus response id to TrackingParameters and returns it from getResponseID. It
 * travels through Android Parcels: the private constructor lets the superclass read its part first
 * and then reads one long. writeToParcel writes the superclass part first and then that long, so
 * both sides must keep this order or every later value shifts. Gson sees the same id under
 * ApparatusResponseID.
 */
package com.eldarel.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ApparatusTrackingParameters extends TrackingParameters {
    @SerializedName("ApparatusResponseID")
    private long apparatusResponseID;


    /**
     * Required by Parcelable: Android calls createFromParcel, which goes through the private
     * constructor, and calls newArray to build typed arrays.
     */
    public static final Parcelable.Creator<ApparatusTrackingParameters> CREATOR =
            new Parcelable.Creator<ApparatusTrackingParameters>() {
                @Override
                public ApparatusTrackingParameters createFromParcel(Parcel parcel) {
                    return new ApparatusTrackingParameters(parcel);
                }

                @Override
                public ApparatusTrackingParameters[] newArray(int size) {
                    return new ApparatusTrackingParameters[size];
                }
            };


    private ApparatusTrackingParameters (Parcel parcel) {
        super(parcel);
        apparatusResponseID = parcel.readLong();
    }

    @Override
    public long getResponseID () {
        return apparatusResponseID;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(apparatusResponseID);
    }

    @Override
    public int describeContents () {
        return 0;
    }
}
