package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the Shift Info for each member of subscriber fetched
 */
public class SpecialShiftsGet {


    //Shift id of the particular shift that the member is on
    @SerializedName("ShiftId")
    private long shiftId;
    /*
     * MemberId of the individual whose shift detail is to be
     * fetched
     */
    @SerializedName("MemberId")
    private long memberId;

    /*
     * The Position of user on the shift with member details.
     */
    @SerializedName("Position")
    private String position;

    /*
     * The start time of the shift.
     */
    @SerializedName("Start")
    private String Start;


    /*
     * The end time of the shift.
     */
    @SerializedName("End")
    private String End;

    /*
     * The name of the unit which the member is on duty.
     */
    @SerializedName("OnDutyAt")
    private String onDutyAt;

    /*
     * The duration the member has been on-duty.
     */
    @SerializedName("OnDutyFor")
    private String onDutyFor;

    public long getShiftId() {
        return shiftId;
    }

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }

    /**
     * The value is 0 when the response has no MemberId, because a missing primitive keeps its
     * default.
     */
    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStart() {
        return Start;
    }

    /**
     * Start and End are kept as raw strings from the JSON. Nothing here parses or checks their
     * format.
     */
    public void setStart(String start) {
        Start = start;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String end) {
        End = end;
    }

    public String getOnDutyAt() {
        return onDutyAt;
    }

    public void setOnDutyAt(String onDutyAt) {
        this.onDutyAt = onDutyAt;
    }

    public String getOnDutyFor() {
        return onDutyFor;
    }

    public void setOnDutyFor(String onDutyFor) {
        this.onDutyFor = onDutyFor;
    }
}
