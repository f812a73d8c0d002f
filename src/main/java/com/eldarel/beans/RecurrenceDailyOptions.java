/*
 * Carries daily recurrence settings, an interval in days and a weekdays-only flag, and reports the
 * constant type name "Daily".
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class RecurrenceDailyOptions implements RecurrenceOptionsBase {

    public RecurrenceDailyOptions(int everyDay, boolean everyWeekday) {
        this.everyDay = everyDay;
        this.everyWeekday = everyWeekday;
    }

    public int getEveryDay() {
        return everyDay;
    }

    public boolean isEveryWeekday() {
        return everyWeekday;
    }

    @SerializedName("EveryDay")
    private int everyDay;

    @SerializedName("EveryWeekday")
    private boolean everyWeekday;

    /**
     * Is a fixed literal, so every daily instance reports the same type.
     */
    @Override
    public String recurrenceType() {
        return "Daily";
    }
}
