/*
 * Read-only view of a geofence document that Gson fills from JSON; the class has only the implicit
 * constructor and no setters. Description, drawing mode, permission type and subscriber id are
 * read in but have no getter.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

public class GeofenceDocument {

    @SerializedName("Description")
    private String description;
    @SerializedName("DrawingMode")
    private int drawingMode;
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("Location")
    private String location;
    @SerializedName("MarkerName")
    private String markerName;
    @SerializedName("MarkerUploadDocumentID")
    private long markerUploadDocumentID;
    @SerializedName("Name")
    private String name;
    @SerializedName("Notes")
    private String notes;
    @SerializedName("PermissionType")
    private String permissionType;
    @SerializedName("SubscriberId")
    private long subscriberId;
    @SerializedName("SubscriberName")
    private String subscriberName;

    /**
     * The id returned is the MarkerUploadDocumentID value, since the class has no field of its own
     * named id.
     */
    public long getId() {
        return markerUploadDocumentID;
    }

    /**
     * Returns the JSON Name value, which is stored apart from markerName.
     */
    public String getGeofenceName() {
        return name;
    }

    public String getMarkerName() {
        return markerName;
    }

    public String getSubscriberName() {
        return subscriberName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getNotes() {
        return notes;
    }

    public String getLocation() {
        return location;
    }
}
