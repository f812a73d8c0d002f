/*
 * Location update body holding the subscriber, coordinates and device tracking information, with
 * optional viewport data added afterward.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class TrackingPut {

    @SerializedName("SubscriberId")
    protected long subscriberId;

    /**
     * Latitude and longitude are public and can be changed after construction.
     */
    @SerializedName("Latitude")
    public double latitude;

    @SerializedName("Longitude")
    public double longitude;

    @SerializedName("deviceTrackingInformation")
    protected TrackingInformation deviceTrackingInformation;

    @SerializedName("ViewPort")
    protected String viewPort;

    @SerializedName("ViewPortHeight")
    protected String viewPortHeight;

    @SerializedName("ViewPortWidth")
    protected String viewPortWidth;

    public TrackingPut(long subscriberId, double latitude, double longitude, TrackingInformation trackingInformation) {
        this.subscriberId = subscriberId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.deviceTrackingInformation = trackingInformation;
    }

    /**
     * Stores width and height as decimal text, e.g. width 1080 and height 1920 become "1080" and
     * "1920"; until this is called the three viewport fields stay null.
     */
    public void setViewPortData(String viewPort, int width, int height) {
        this.viewPort = viewPort;
        viewPortWidth = String.valueOf(width);
        viewPortHeight = String.valueOf(height);
    }

}
