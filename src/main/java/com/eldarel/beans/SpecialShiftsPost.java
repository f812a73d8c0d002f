/*
 * Request body for posting a member's special shift: callers fill it through setters and Gson
 * turns it into JSON using the keys given in the annotations. Only the on-duty description can be
 * read back.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class SpecialShiftsPost {

    @SerializedName("MemberId")
    private long memberId;

    @SerializedName("ShiftStart")
    private String shiftStart;

    @SerializedName("ShiftEnd")
    private String shiftEnd;

    /**
     * Held as a String, so it is written as a JSON string rather than a number; if left null, Gson
     * omits it by default.
     */
    @SerializedName("ShiftId")
    private String shiftId;

    @SerializedName("SubscriberId")
    private long subscriberId;

    @SerializedName("OnDutyForDescription")
    private String onDutyForDescription;

    public void setOnDutyAt(String onDutyAt) {
        this.onDutyAt = onDutyAt;
    }

    @SerializedName("OnDutyAt")
    private String onDutyAt;

    public void setSubscriberId(long subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setShiftStart(String shiftStart) {
        this.shiftStart = shiftStart;
    }

    public void setShiftEnd(String shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    public String getOnDutyForDescription() {
        return onDutyForDescription;
    }

    public void setOnDutyForDescription(String onDutyForDescription) {
        this.onDutyForDescription = onDutyForDescription;
    }
}
