/*
 * Request body for saving a shift with an optional recurrence, built entirely through setters and
 * read only by serialization. Alongside an IsByEndDate flag, an end date and an occurrence count,
 * the recurrence rule travels as nested option objects under "DailyOptions", "WeeklyOptions" and
 * "MonthlyOptions".
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class ShiftsPost {
    @SerializedName("RecurrentShiftId")
    private String recurrentShiftId;
    @SerializedName("SubscriberId")
    private long subscriberId;
    @SerializedName("MemberId")
    private long memberId;
    @SerializedName("ShiftId")
    private String shiftId;
    @SerializedName("ShiftStart")
    private String shiftStart;
    @SerializedName("ShiftEnd")
    private String shiftEnd;
    @SerializedName("OnDutyAt")
    private String onDutyAt;
    @SerializedName("OnDutyForId")
    private long onDutyForId;
    @SerializedName("IsByEndDate")
    private boolean isByEndDate;
    @SerializedName("EndDate")
    private String endDate;
    @SerializedName("Occurrences")
    private int occurrences;
    /**
     * Option objects that are never set stay null. A Gson instance without serializeNulls leaves
     * such keys out, so only the kinds that were set appear in the output.
     */
    @SerializedName("DailyOptions")
    private RecurrenceDailyOptions dailyOptions;
    @SerializedName("WeeklyOptions")
    private RecurrenceWeeklyOptions weeklyOptions;
    @SerializedName("MonthlyOptions")
    private RecurrenceMonthlyOptions monthlyOptions;

    public void setOnDutyAt(String onDutyAt) {
        this.onDutyAt = onDutyAt;
    }

    public void setSubscriberId(long subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setOnDutyForId(long onDutyForId) {
        this.onDutyForId = onDutyForId;
    }

    public void setShiftStart(String shiftStart) {
        this.shiftStart = shiftStart;
    }

    public void setShiftEnd(String shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public void setRecurrentShiftId(String recurrentShiftId) {
        this.recurrentShiftId = recurrentShiftId;
    }

    /**
     * The setter name drops the "is" prefix, but the JSON key stays "IsByEndDate".
     */
    public void setByEndDate(boolean byEndDate) {
        isByEndDate = byEndDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setOccurrences(int occurrences) {
        this.occurrences = occurrences;
    }

    public void setDailyOptions(RecurrenceDailyOptions dailyOptions) {
        this.dailyOptions = dailyOptions;
    }

    public void setWeeklyOptions(RecurrenceWeeklyOptions weeklyOptions) {
        this.weeklyOptions = weeklyOptions;
    }

    public void setMonthlyOptions(RecurrenceMonthlyOptions monthlyOptions) {
        this.monthlyOptions = monthlyOptions;
    }
}
