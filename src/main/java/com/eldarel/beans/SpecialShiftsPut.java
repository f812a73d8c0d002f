package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the shift update sent for a member of subscriber
 */
public class SpecialShiftsPut {


    /*
     * MemberId of the individual whose shift is to be
     * updated
     */
    @SerializedName("MemberId")
    private long memberId;


    /*
     * The end time of the shift.
     */
    @SerializedName("End")
    private String shiftEnd;

    /**
     * Boxed so it can be null, unlike memberId, which is 0 when never set.
     */
    @SerializedName("ShiftId")
    private Long shiftId;

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }


    /**
     * Sent under the key "End", not "ShiftEnd" as in SpecialShiftsPost.
     */
    public void setShiftEnd(String shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    public void setShiftId(Long shiftId) {
        this.shiftId = shiftId;
    }
}
