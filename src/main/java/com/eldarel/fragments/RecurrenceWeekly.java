/*
 * Edits a weekly recurrence: a count of weeks and a set of weekdays picked with seven checkboxes.
 * Saved settings arrive as JSON under the "recurrence" argument and are written into the widgets.
 * getRecurrenceObject reads the widgets back into an options object holding the week count and the
 * checked days as lowercase three-letter codes in Sunday-to-Saturday order. That object feeds the
 * summary text and the JSON, while validateValues checks the widgets directly. Each edit of the
 * week count is also passed on to the shared recurrenceFragment.
 */
package com.eldarel.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eldarel.beans.RecurrenceWeeklyOptions;
import com.eldarel.beans.Tools;
import com.eldarel.beans.UpcomingEventDetailResponse;
import com.eldarel.ir.R;
import com.eldarel.util.InputFilterMinMax;

import java.util.Locale;

public class RecurrenceWeekly extends BaseRecurrenceFragment {
    UpcomingEventDetailResponse event;
    private EditText everyweekbox;
    private CheckBox sunday;
    private CheckBox monday;
    private CheckBox tuesday;
    private CheckBox wednesday;
    private CheckBox thursday;
    private CheckBox friday;
    private CheckBox saturday;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recurrenceweekly, container, false);

        everyweekbox = (EditText) view.findViewById(R.id.recurrenceweekly_monthsbox);
        sunday = (CheckBox) view.findViewById(R.id.recurrenceweekly_checkbox_sunday);
        monday = (CheckBox) view.findViewById(R.id.recurrenceweekly_checkbox_monday);
        tuesday = (CheckBox) view.findViewById(R.id.recurrenceweekly_checkbox_tuesday);
        wednesday = (CheckBox) view.findViewById(R.id.recurrenceweekly_checkbox_wednesday);
        thursday = (CheckBox) view.findViewById(R.id.recurrenceweekly_checkbox_thursday);
        friday = (CheckBox) view.findViewById(R.id.recurrenceweekly_checkbox_friday);
        saturday = (CheckBox) view.findViewById(R.id.recurrenceweekly_checkbox_saturday);

        // The week count box gets a filter built from the bounds "1" and "104".
        everyweekbox.setFilters(new InputFilter[]{new InputFilterMinMax(getContext(),"1", "104")});
        everyweekbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                recurrenceFragment.adjustFilterRecurrence(s.toString());
            }
        });

        if (getArguments() != null){
            String recurrenceJson = getArguments().getString("recurrence");
            RecurrenceWeeklyOptions options = Tools.getObjectFromJson(recurrenceJson, RecurrenceWeeklyOptions.class);
            // Restores the week count and then checks each saved day.
            everyweekbox.setText(String.valueOf(options.getEveryWeek()));
            checkSelectedDays(options.getDayList());
        }

        return view;
    }

    /**
     * Matches codes case-insensitively, so "MON" checks monday; unknown codes are skipped, a null
     * array leaves all boxes as they are, and boxes are only checked here, never cleared.
     */
    private void checkSelectedDays(String[] days){
        if (days != null){
            for (String day: days) {
                switch (day.toLowerCase(Locale.US)){
                    case "sun":
                        sunday.setChecked(true);
                        break;
                    case "mon":
                        monday.setChecked(true);
                        break;
                    case "tue":
                        tuesday.setChecked(true);
                        break;
                    case "wed":
                        wednesday.setChecked(true);
                        break;
                    case "thu":
                        thursday.setChecked(true);
                        break;
                    case "fri":
                        friday.setChecked(true);
                        break;
                    case "sat":
                        saturday.setChecked(true);
                        break;
                }
            }
        }
    }

    /**
     * Builds a comma list in fixed Sunday-to-Saturday order, drops the trailing comma and splits
     * it: monday and friday checked gives "mon,fri," then ["mon", "fri"]. Returns null rather than
     * an empty array when nothing is checked, which validateValues relies on.
     */
    private String[] getSelectedDays(){
        String selectedDays = "";

        if(sunday.isChecked()) selectedDays+="sun,";
        if(monday.isChecked()) selectedDays+="mon,";
        if(tuesday.isChecked()) selectedDays+="tue,";
        if(wednesday.isChecked()) selectedDays+="wed,";
        if(thursday.isChecked()) selectedDays+="thu,";
        if(friday.isChecked()) selectedDays+="fri,";
        if(saturday.isChecked()) selectedDays+="sat,";

        if (selectedDays.length()==0)
            return null;

        if(selectedDays.length()>0)
            selectedDays = selectedDays.substring(0, selectedDays.length() - 1);

        String[] days = selectedDays.split(",");
        return days;
    }

    /**
     * Joins the codes with ", " and strips the last separator: ["mon", "fri"] gives "mon, fri",
     * and null gives an empty string.
     */
    private String getDaysInfo(String[] days){
        String info = "";
        if (days != null){
            for (String day: days){
                info += day + ", ";
            }
            if(info.length()>0)
                info = info.substring(0, info.length() - 2);
        }

        return info;
    }

    @Override
    public String getRecurrenceInfo() {
        RecurrenceWeeklyOptions options = getRecurrenceObject();
        // E.g. a count of 2 with monday and friday checked gives "Recur every 2 week(s) on: mon,
        // fri".
        String info = "Recur every " + options.getEveryWeek() + " week(s) on: " +
                getDaysInfo(options.getDayList());
        return info;
    }

    @Override
    public RecurrenceWeeklyOptions getRecurrenceObject() {
        String weeksString = everyweekbox.getText().toString();
        // Empty text counts as 0 instead of being parsed.
        int everyWeek = (weeksString.equals("") || weeksString.length() == 0) ? 0 : Integer.parseInt(weeksString);
        return new RecurrenceWeeklyOptions(everyWeek, getSelectedDays());
    }

    @Override
    public String getRecurrenceJson() {
        return Tools.getJsonFromObject(getRecurrenceObject());
    }

    @Override
    public String validateValues() {
        String weeksString = everyweekbox.getText().toString();
        if (weeksString.matches("\\d+")){
            if (Integer.valueOf(weeksString) == 0){
                return "The selected number of weeks is not valid";
            }
        }else {
            return "The selected number of weeks is not valid";
        }
        if (getSelectedDays() == null){
            return "You must select at least one day of the week";
        }
        return null;
    }
}
