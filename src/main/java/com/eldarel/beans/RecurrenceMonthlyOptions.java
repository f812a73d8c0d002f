/*
 * Carries monthly recurrence settings, a monthly flag, a day of the month, an interval in months,
 * and frequency and period strings, and reports "Monthly".
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class RecurrenceMonthlyOptions implements RecurrenceOptionsBase {

    /**
     * The frequency and period are stored as given; nothing here checks them against a fixed set
     * of values.
     */
    public RecurrenceMonthlyOptions(boolean isEveryMonth, int dayMonth, int everyMonth, String monthlyFrequency,
                                    String monthlyPeriod) {
        this.isEveryMonth = isEveryMonth;
        this.dayMonth = dayMonth;
        this.everyMonth = everyMonth;
        this.monthlyFrequency = monthlyFrequency;
        this.monthlyPeriod = monthlyPeriod;
    }

    public boolean isEveryMonth() {
        return isEveryMonth;
    }

    public int getDayMonth() {
        return dayMonth;
    }

    public int getEveryMonth() {
        return everyMonth;
    }

    public String getMonthlyFrequency() {
        return monthlyFrequency;
    }

    public String getMonthlyPeriod() {
        return monthlyPeriod;
    }

    @SerializedName("IsEveryMonth")
    private boolean isEveryMonth;

    /**
     * Boxed while the constructor parameter and getter are int. Built through the constructor it
     * is never null, and getDayMonth unboxes it on each read.
     */
    @SerializedName("DayMonth")
    private Integer dayMonth;

    @SerializedName("EveryMonth")
    private int  everyMonth;

    @SerializedName("MonthlyFrequency")
    private String monthlyFrequency;

    @SerializedName("MonthlyPeriod")
    private String monthlyPeriod;

    /**
     * Is a constant; it does not depend on isEveryMonth or any other field.
     */
    @Override
    public String recurrenceType() {
        return "Monthly";
    }
}
