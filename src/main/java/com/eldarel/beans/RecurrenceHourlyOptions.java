/*
 * Carries an hourly interval serialized as Hours, and reports the constant type name "Hourly".
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class RecurrenceHourlyOptions implements RecurrenceOptionsBase {

    public RecurrenceHourlyOptions(int hours) {
        this.hours = hours;
    }

    public int getHours() {
        return hours;
    }

    @SerializedName("Hours")
    private int  hours;

    @Override
    public String recurrenceType() {
        return "Hourly";
    }
}
