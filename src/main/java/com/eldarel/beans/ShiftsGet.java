/*
 * Models one shift with member, subscriber, shift and recurrence ids, start and end text, duty
 * location and a duty category id with its description. Outside of Gson, the UpdateAll flag and
 * the member, subscriber and shift ids can only be written, and the duty description can only be
 * read. Unlike ShiftsPost, the recurrence and shift ids here are numeric and the subscriber id is
 * an int.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class ShiftsGet {
    @SerializedName("RecurrentShiftId")
    private int recurrentShiftId;
    @SerializedName("SubscriberId")
    private int subscriberId;
    @SerializedName("MemberId")
    private long memberId;
    @SerializedName("ShiftId")
    private long shiftId;
    @SerializedName("ShiftStart")
    private String shiftStart;
    @SerializedName("ShiftEnd")
    private String shiftEnd;
    @SerializedName("OnDutyAt")
    private String onDutyAt;
    @SerializedName("OnDutyForId")
    private int onDutyForId;
    @SerializedName("OnDutyForDescription")
    private String onDutyForDescription;

    /**
     * Nothing in the class reads this flag back, so its value is used only by serialization under
     * "UpdateAll".
     */
    @SerializedName("UpdateAll")
    private boolean updateAll;

    public void setUpdateAll(boolean updateAll) {
        this.updateAll = updateAll;
    }

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }

    public int getRecurrentShiftId() {
        return recurrentShiftId;
    }

    public void setRecurrentShiftId(int recurrentShiftId) {
        this.recurrentShiftId = recurrentShiftId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setSubscriberId(int subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getShiftStart() {
        return shiftStart;
    }

    public void setShiftStart(String shiftStart) {
        this.shiftStart = shiftStart;
    }

    public String getShiftEnd() {
        return shiftEnd;
    }

    public void setShiftEnd(String shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    public String getOnDutyAt() {
        return onDutyAt;
    }

    public void setOnDutyAt(String onDutyAt) {
        this.onDutyAt = onDutyAt;
    }

    public int getOnDutyForId() {
        return onDutyForId;
    }

    public void setOnDutyForId(int onDutyForId) {
        this.onDutyForId = onDutyForId;
    }

    public String getOnDutyForDescription() {
        return onDutyForDescription;
    }
}
