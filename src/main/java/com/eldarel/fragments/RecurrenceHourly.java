/*
 * Builds the hourly recurrence form, a single hours box that is filled from the "recurrence"
 * argument JSON and read back as a RecurrenceHourlyOptions object, its JSON, a summary line and a
 * validation message. Every getter reads the box, so onCreateView must have run first.
 */
package com.eldarel.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.eldarel.beans.RecurrenceHourlyOptions;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.util.InputFilterMinMax;

public class RecurrenceHourly extends BaseRecurrenceFragment {
    private EditText hoursbox;

    public RecurrenceHourly() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recurrencehourly, container, false);

        hoursbox = view.findViewById(R.id.recurrencehourly_box_hours);
        // The strings "1" and "999" are passed as the bounds for the hours box's input filter.
        hoursbox.setFilters(new InputFilter[]{new InputFilterMinMax(getContext(), "1", "999")});
        hoursbox.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before,
                    int count) {
                //nothing to see here
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                    int count) {
                //nothing to see here
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // After each edit, the hours text is passed to the parent recurrence fragment's
                // adjustFilterRecurrence.
                recurrenceFragment.adjustFilterRecurrence(editable.toString());
            }
        });


        if(this.getArguments() != null) {
            RecurrenceHourlyOptions recurrenceHourlyOptions = Tools.getObjectFromJson(this.getArguments().getString("recurrence"), RecurrenceHourlyOptions.class);
            // Restoring the saved hours with setText also fires the text watcher above.
            hoursbox.setText(String.valueOf(recurrenceHourlyOptions.getHours()));
        }


        return view;
    }

    @Override
    public String getRecurrenceInfo() {
        RecurrenceHourlyOptions recurrenceHourlyOptions = getRecurrenceObject();
        return "Recur every " + recurrenceHourlyOptions.getHours() + " hour(s)";
    }

    @Override
    public RecurrenceHourlyOptions getRecurrenceObject() {
        String hoursBoxString = hoursbox.getText().toString();
        // An empty box maps to 0, so getRecurrenceInfo would then return "Recur every 0 hour(s)".
        int hours = hoursBoxString.equals("") || hoursBoxString.length() == 0 ? 0 : Integer.parseInt(hoursBoxString);
        return new RecurrenceHourlyOptions(hours);
    }

    @Override
    public String getRecurrenceJson() {
        return  Tools.getJsonFromObject(getRecurrenceObject());
    }

    @Override
    public String validateValues() {
        String hoursBoxString = hoursbox.getText().toString();
        // The digit match runs before valueOf, so empty or non-digit text returns the message
        // instead of being parsed. "0" is rejected, and "12" returns null, meaning it is valid.
        if(!hoursBoxString.matches("\\d+") || Integer.valueOf(hoursBoxString) == 0){
            return "The selected number of hours is not valid";
        }
        return null;
    }
}
