/*
 * Carries one status message tied to a subscriber, an apparatus, a status type and a message id,
 * plus arrival time, body, coordinates and optional tracking data. The constructor sets only the
 * four ids and zero coordinates. Marker, body, arrival time and the structured flag have no
 * setters and are filled only by deserialization. setExtras wraps viewport details into an inner
 * object serialized under "extras".
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class ResponseStatus {

    @SerializedName("SubscriberID") private long subscriberID;
    @SerializedName("ApparatusID") private long apparatusID;
    @SerializedName("ApparatusTypeStatusID") private long apparatusTypeStatusID;
    @SerializedName("MarkerID") private String markerID;
    @SerializedName("MessageID") private long messageID;
    @SerializedName("MessageBody") private String messageBody;
    @SerializedName("ArrivedOn") private String arrivedOn;
    @SerializedName("Latitude") private double latitude;
    @SerializedName("Longitude") private double longitude;
    @SerializedName("IsStructured") private boolean isStructured;
    @SerializedName("extras") private ViewPort extras;
    @SerializedName("deviceTrackingInformation") private TrackingInformation deviceTrackingInformation;



    public ResponseStatus(long subscriberID, long apparatusID, long apparatusTypeStatusID, long messageID){
        this.subscriberID = subscriberID;
        this.apparatusID = apparatusID;
        this.apparatusTypeStatusID = apparatusTypeStatusID;
        this.messageID = messageID;
        // Both coordinates are set to zero explicitly, which matches the default for a double
        // field.
        this.latitude = 0;
        this.longitude = 0;


    }

    public long getMarkerId() {

        // The marker id is held as text and parsed on every call. "42" gives 42, while null or
        // non-numeric text throws NumberFormatException.
        return Long.valueOf(markerID);
    }

    public long getApparatusTypeStatusID() {
        return apparatusTypeStatusID;
    }

    public long getMessageID(){
        return messageID;
    }

    public String getMessageBody(){

        return messageBody;
    }

    public String getArrivedOn() {
        return arrivedOn;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean getIsStructured() { return isStructured; }

    /**
     * Arguments arrive as width then height and are passed on in that order. The nested object's
     * keys are "ViewPort", "ViewPortWidth" and "ViewPortHeight".
     */
    public void setExtras(String viewPort, int viewPortWidth, int viewPortHeight){
        this.extras = new ViewPort(viewPort, viewPortWidth, viewPortHeight);
    }

    public TrackingInformation getDeviceTrackingInformation() {
        return deviceTrackingInformation;
    }

    public void setDeviceTrackingInformation(TrackingInformation deviceTrackingInformation) {
        this.deviceTrackingInformation = deviceTrackingInformation;
    }

    private class ViewPort {
        @SerializedName("ViewPort")
        private String viewPort;
        @SerializedName("ViewPortHeight")
        private int viewPortHeight;
        @SerializedName("ViewPortWidth")
        private int viewPortWidth;

        public ViewPort(String viewPort, int viewPortWidth, int viewPortHeight) {
            this.viewPort = viewPort;
            this.viewPortHeight = viewPortHeight;
            this.viewPortWidth = viewPortWidth;
        }
    }
}
