package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Bean for holding the members data containing today's shift information
 */
public class TodayShiftResponse {

    @SerializedName("HalfHour")
    private String halfHour;
    /**
     * Members arrives as one string, not a list, so callers must parse it.
     */
    @SerializedName("Members")
    private String members;

    public String getHalfHour() {
        return halfHour;
    }

    public String getMembers() {
        return members;
    }
}
