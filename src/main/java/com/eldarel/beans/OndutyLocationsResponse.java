/*
 * A station name read from the Station field, plus a selected flag.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class OndutyLocationsResponse {

    @SerializedName("Station") private String station;

    /**
     * Has no SerializedName, so Gson uses the name isSelected. The one-argument constructor leaves
     * it false.
     */
    private boolean isSelected;

    public OndutyLocationsResponse(String station) {
        this.station = station;
    }

    public OndutyLocationsResponse(String station, boolean isSelected) {
        this.station = station;
        this.isSelected = isSelected;
    }

    public String getStation() {
        return station;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
