/*
 * Maps one entry of a user's schedule from PascalCase JSON through Gson, and exposes it through
 * getters only. Primitive fields fall back to 0 or false when their keys are missing, while string
 * fields fall back to null.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class MyScheduleResponse {

    public long getShiftId() {
        return shiftId;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getOnDutyFor() {
        return onDutyFor;
    }

    public String getOnDutyAt() {
        return onDutyAt;
    }

    /**
     * Returns 0 when RecurrentShiftId is absent, since the field is a primitive long.
     */
    public long getRecurrentShiftId() {
        return recurrentShiftId;
    }

    @SerializedName("ShiftId")
    private long shiftId;

    @SerializedName("Start")
    private String start;

    @SerializedName("End")
    private String end;

    @SerializedName("Name")
    private String name;

    @SerializedName("Position")
    private String position;

    @SerializedName("OnDutyFor")
    private String onDutyFor;

    @SerializedName("OnDutyAt")
    private String onDutyAt;

    @SerializedName("RecurrentShiftId")
    private long recurrentShiftId;

    /**
     * Returns false when IsSpecialShift is absent from the JSON.
     */
    public boolean isSpecialShift() {
        return isSpecialShift;
    }

    @SerializedName("IsSpecialShift")
    private boolean isSpecialShift;

}
