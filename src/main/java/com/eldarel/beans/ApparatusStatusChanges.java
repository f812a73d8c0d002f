/*
 * Carries an apparatus id, a new status key and a reason, all fixed by the constructor and named
 * for Gson as Id, NewStatusKey and Reason.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class ApparatusStatusChanges {
    @SerializedName("Id")
    private long id;
    @SerializedName("NewStatusKey")
    private int newStatusKey;
    @SerializedName("Reason")
    private String reason;

    public ApparatusStatusChanges  (long id, int newStatusKey, String reason) {
        this.id = id;
        this.newStatusKey = newStatusKey;
        this.reason = reason;
    }
}
