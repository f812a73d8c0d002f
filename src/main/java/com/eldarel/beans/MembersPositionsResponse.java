package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * One member's position, as the member positions calls return it for the chat participants.
 */
public class MembersPositionsResponse {

    @SerializedName("MemberId")
    private long id;
    @SerializedName("Position")
    private String position;

    public long getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }
}
