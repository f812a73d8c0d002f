/*
 * Builds a flat recurrence description that Gson writes out under the names on its fields. The
 * start date is stored as formatted text, while the end-date flag, end date, occurrence count and
 * pattern name are copied as given. Each of the three option setters writes all nine pattern
 * fields, filling the ones its kind does not use with fixed values (1, false, an empty array,
 * "first", "day"), so whichever setter runs last decides the whole pattern.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Locale;

public class RecurrencePattern {
    @SerializedName("StartDate")
    private String StartDate;
    @SerializedName("EndDate")
    private String EndDate;
    @SerializedName("IsByEndDate")
    private boolean IsByEndDate;
    @SerializedName("NumberOfOccurrences")
    private int NumberOfOccurrences;
    @SerializedName("FrecuencyPattern")
    private String FrecuencyPattern;
    @SerializedName("EveryXDays")
    private int EveryXDays;
    @SerializedName("OnlyWeekDays")
    private boolean OnlyWeekDays;
    @SerializedName("EveryXWeeks")
    private int EveryXWeeks;
    @SerializedName("DaysSelected")
    private String[] DaysSelected;
    @SerializedName("OnlyMonthly")
    private boolean OnlyMonthly;
    @SerializedName("EveryXMonths")
    private int EveryXMonths;
    @SerializedName("MonthlyEvery")
    private int MonthlyEvery;
    @SerializedName("FreqType")
    private String FreqType;
    @SerializedName("DayType")
    private String DayType;


    public void setStartDate(Date startDate) {
        // A null date becomes an empty string rather than null. The pattern puts a literal 00 in
        // the seconds place, so a time of 14:35:27 is written as that day with T14:35:00.
        this.StartDate = startDate != null ? Tools.getStringFromDate(startDate, "yyyy-MM-dd'T'HH:mm:00") : "";
    }

    public void setIsByEndDate(boolean IsByEndDate) {
        this.IsByEndDate = IsByEndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public void setNumberOfOccurrences(int intValue) {
        this.NumberOfOccurrences = intValue;
    }

    public void setFrecuencyPattern(String FrecuencyPattern) {
        this.FrecuencyPattern = FrecuencyPattern;
    }

    /**
     * The options object is dereferenced at once, so it must not be null. Only the day interval
     * and the weekday-only flag come from it.
     */
    public void setRecurrenceDailyOptions(RecurrenceDailyOptions options) {
        this.EveryXDays = options.getEveryDay();
        this.OnlyWeekDays = options.isEveryWeekday();
        this.EveryXWeeks = 1;
        this.DaysSelected = new String[]{};
        this.OnlyMonthly = false;
        this.EveryXMonths = 1;
        this.MonthlyEvery = 1;
        this.FreqType = "first";
        this.DayType = "day";
    }


    public void setRecurrenceWeeklyOptions(RecurrenceWeeklyOptions options) {
        String daysSelected = "";
        String[] daysStrings = options.getDayList();
        // Each entry is lowercased with Locale.US, so "MON" and "Mon" both match and the device
        // locale cannot change letters. Entries other than the seven three-letter names are
        // dropped without notice, and duplicates and input order are kept.
        for (String theDay : daysStrings) {
            switch (theDay.toLowerCase(Locale.US)){
                case "mon":
                    daysSelected += "Monday" + ",";
                    break;
                case "tue":
                    daysSelected += "Tuesday" + ",";
                    break;
                case "wed":
                    daysSelected += "Wednesday" + ",";
                    break;
                case "thu":
                    daysSelected += "Thursday" + ",";
                    break;
                case "fri":
                    daysSelected += "Friday" + ",";
                    break;
                case "sat":
                    daysSelected += "Saturday" + ",";
                    break;
                case "sun":
                    daysSelected += "Sunday" + ",";
                    break;
            }
        }

        this.EveryXDays = 1;
        this.OnlyWeekDays = false;
        this.EveryXWeeks = options.getEveryWeek();
        // split drops the empty piece after the final comma, so {"mon", "Fri"} gives
        // "Monday,Friday," and then ["Monday", "Friday"]. If no entry matched, the empty string
        // splits into one empty element, not an empty array.
        this.DaysSelected = daysSelected.split(",");
        this.OnlyMonthly = false;
        this.EveryXMonths = 1;
        this.MonthlyEvery = 1;
        this.FreqType = "first";
        this.DayType = "day";

    }

    /**
     * Copies all five monthly values straight from the options, with no checks on their ranges or
     * text.
     */
    public void setRecurrenceMonthlyOptions(RecurrenceMonthlyOptions options) {
        this.EveryXDays = 1;
        this.OnlyWeekDays = false;
        this.EveryXWeeks = 1;
        this.DaysSelected = new String[]{};
        this.OnlyMonthly = options.isEveryMonth();
        this.EveryXMonths = options.getEveryMonth();
        this.MonthlyEvery = options.getDayMonth();
        this.FreqType = options.getMonthlyFrequency();
        this.DayType = options.getMonthlyPeriod();
    }
}
