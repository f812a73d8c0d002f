/*
 * Represents a response code entry for a subscriber, identified by id and shown by its key entry
 * text. The three constructors fill different subsets of fields and leave the rest at Java
 * defaults. For example, a code built from id and text alone has subscriber 0, tracking false,
 * sort order 0 and is unselected.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class ResponseCode {

    @SerializedName("Id") private long id;
    @SerializedName("SubscriberId") private long subscriberid;
    @SerializedName("KeyEntry") private String keyentry;
    @SerializedName("StatusForTracking") private boolean statusForTracking;

    @SerializedName("CustomSortOrder") private int customSortOrder;


    /**
     * This field has no SerializedName, so Gson still writes and reads it under the Java name
     * isSelected unless the Gson instance is set to skip it.
     */
    private boolean isSelected;

    public ResponseCode(long id, long subscriberid, String keyentry, boolean statusForTracking, int customSortOrder) {
        this.id = id;
        this.subscriberid = subscriberid;
        this.keyentry = keyentry;
        this.statusForTracking = statusForTracking;
        this.customSortOrder = customSortOrder;
        this.isSelected = false;
    }

    public ResponseCode(long id, String keyentry, boolean isSelected) {
        this.id = id;
        this.keyentry = keyentry;
        this.isSelected = isSelected;
    }

    public ResponseCode(long id, String keyentry) {
        this.id = id;
        this.keyentry = keyentry;
    }

    public long getId() {
        return id;
    }

    public String getKeyentry() {
        return keyentry;
    }

    public boolean getStatusForTracking() {
        return statusForTracking;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSubscriberid(long subscriberid) {
        this.subscriberid = subscriberid;
    }

    public void setKeyentry(String keyentry) {
        this.keyentry = keyentry;
    }

    public void setStatusForTracking(boolean statusForTracking) {
        this.statusForTracking = statusForTracking;
    }

    public int getCustomSortOrder() {
        return customSortOrder;
    }

    @Override
    public String toString(){
        return keyentry;
    }
}
