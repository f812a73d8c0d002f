/*
 * Tracking settings that Gson can fill from JSON and that Android can pass between components as a
 * Parcel; concrete subclasses supply the response id, the Parcelable creator and describeContents.
 */
package com.eldarel.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public abstract class TrackingParameters implements Parcelable {
    @SerializedName("StopTrackingTime")
    private long stopTrackingTime;
    @SerializedName("TrackingIdleTime")
    private long trackingIdleTime;
    @SerializedName("TrackingDistance")
    private int trackingDistance;
    @SerializedName("TrackingGuid")
    private String trackingGuid;

    /**
     * Reads in the same order that writeToParcel writes: two longs, an int, then a String;
     * changing one order without the other shifts every later value.
     */
    protected TrackingParameters(Parcel parcel) {
        stopTrackingTime = parcel.readLong();
        trackingIdleTime = parcel.readLong();
        trackingDistance = parcel.readInt();
        trackingGuid = parcel.readString();
    }

    public abstract long getResponseID();

    public long getStopTrackingTime() {
        return stopTrackingTime;
    }

    public long getTrackingIdleTime() {
        return trackingIdleTime;
    }

    public int getTrackingDistance() {
        return trackingDistance;
    }

    public String getTrackingGuid() {
        return trackingGuid;
    }

    /**
     * Only setter, so the stop time is the one value that can change after creation.
     */
    public void setStopTrackingTime(long stopTrackingTime) {
        this.stopTrackingTime = stopTrackingTime;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(stopTrackingTime);
        parcel.writeLong(trackingIdleTime);
        parcel.writeInt(trackingDistance);
        parcel.writeString(trackingGuid);
    }

}
