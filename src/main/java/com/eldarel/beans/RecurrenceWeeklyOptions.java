/*
 * Carries a weekly recurrence as a week interval and a list of day abbreviations, and reports its
 * kind as "Weekly" through recurrenceType.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class RecurrenceWeeklyOptions implements RecurrenceOptionsBase {


    @SerializedName("EveryWeek")
    private int everyWeek;

    @SerializedName("DaysList")
    private String[] daysList;



    public RecurrenceWeeklyOptions(int everyWeek, String[] daysList) {
        this.everyWeek = everyWeek;
        this.daysList = daysList;
    }


    /**
     * Returns the stored array itself, which the constructor kept without copying, so a caller's
     * changes show up here.
     */
    public String[] getDayList() {
        return daysList;
    }
    public int getEveryWeek() {
        return everyWeek;
    }


    @Override
    public String recurrenceType() {
        return "Weekly";
    }
}
