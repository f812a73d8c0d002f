package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a system-wide alert of the WIDE_ALERT_LIST reply ({alertID, message, date}).
 */
public class WideAlert {

    @SerializedName("alertID")
    private int alertID;

    @SerializedName("message")
    private String message;

    @SerializedName("date")
    private String date;

    public int getId() {
        return alertID;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
