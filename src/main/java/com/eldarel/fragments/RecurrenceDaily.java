/*
 * Builds the daily recurrence form, where the user picks either "every N days" or "every weekday",
 * and turns the widgets back into a RecurrenceDailyOptions object. onCreateView inflates the
 * layout, wires both radio buttons to one shared listener and fills the form from the "recurrence"
 * argument JSON when there is one. getRecurrenceInfo, getRecurrenceJson and validateValues all
 * read the current widgets, so they need onCreateView to have run first.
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
import android.widget.RadioButton;

import com.eldarel.beans.RecurrenceDailyOptions;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.util.InputFilterMinMax;

public class RecurrenceDaily extends BaseRecurrenceFragment {
    private RadioButton everyDaysRadioButton;
    private RadioButton everyWeekdayRadioButton;
    private EditText daysbox;
    /**
     * Both radio buttons share this one listener, so onRadioButtonClick tells them apart by view
     * id.
     */
    View.OnClickListener radio_listener = new View.OnClickListener() {
        public void onClick(View v) {
            // Perform action on clicks
            onRadioButtonClick(v);
        }
    };
    private View view;

    public RecurrenceDaily() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.recurrencedaily, container, false);

        everyDaysRadioButton = view.findViewById(R.id.recurrencedaily_daysradio);
        // A fresh form starts in "every N days" mode, with the days box enabled.
        everyDaysRadioButton.setChecked(true);
        everyDaysRadioButton.setOnClickListener(radio_listener);
        daysbox = view.findViewById(R.id.recurrencedaily_box_days);
        // The strings "1" and "730" are passed as the bounds for the days box's input filter.
        daysbox.setFilters(new InputFilter[]{new InputFilterMinMax(getContext(), "1", "730")});
        daysbox.addTextChangedListener(new TextWatcher() {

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
                // After each edit, the current days text is passed to the parent recurrence
                // fragment's adjustFilterRecurrence.
                recurrenceFragment.adjustFilterRecurrence(editable.toString());
            }
        });
        everyWeekdayRadioButton = view.findViewById(R.id.recurrencedaily_weekdayradio);
        everyWeekdayRadioButton.setOnClickListener(radio_listener);

        if (this.getArguments() != null) {
            RecurrenceDailyOptions recurrenceDailyOptions = Tools
                    .getObjectFromJson(this.getArguments().getString("recurrence"),
                            RecurrenceDailyOptions.class);
            // The saved day count goes into the box even in weekday mode, and setText also fires
            // the text watcher above.
            daysbox.setText(String.valueOf(recurrenceDailyOptions.getEveryDay()));
            if (recurrenceDailyOptions.isEveryWeekday()) {
                // performClick is used rather than setChecked so that onRadioButtonClick runs,
                // unchecking the days option and disabling the days box.
                everyWeekdayRadioButton.performClick();
            }
        }

        return view;
    }

    public void onRadioButtonClick(View v) {
        boolean checked = ((RadioButton)v).isChecked();

        // The other radio button is unchecked by hand here, so the two options stay exclusive;
        // nothing changes when the clicked button ends up unchecked.
        switch (v.getId()) {
            case R.id.recurrencedaily_daysradio:
                if (checked) {
                    everyWeekdayRadioButton.setChecked(false);
                    daysbox.setEnabled(true);
                    daysbox.setFocusable(true);
                }
                break;
            case R.id.recurrencedaily_weekdayradio:
                if (checked) {
                    everyDaysRadioButton.setChecked(false);
                    daysbox.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public String getRecurrenceInfo() {
        RecurrenceDailyOptions recurrenceDailyOptions = getRecurrenceObject();
        return recurrenceDailyOptions.isEveryWeekday()
                ? "Every weekday"
                : "Every " + recurrenceDailyOptions.getEveryDay() + " day(s)";
    }

    @Override
    public RecurrenceDailyOptions getRecurrenceObject() {
        // An empty box gives 0, so getRecurrenceInfo would then read "Every 0 day(s)".
        int everyDay = 0;
        String daysBoxString = daysbox.getText().toString();
        if (!(daysBoxString.equals("") || daysBoxString.length() == 0)) {
            everyDay = Integer.parseInt(daysBoxString);
        }
        return new RecurrenceDailyOptions(everyDay, everyWeekdayRadioButton.isChecked());
    }

    @Override
    public String getRecurrenceJson() {
        return Tools.getJsonFromObject(getRecurrenceObject());
    }

    @Override
    public String validateValues() {
        String daysBoxString = daysbox.getText().toString();
        // Only the days mode is checked. The \d+ match rejects empty text before parsing, "0" is
        // rejected, and "007" is accepted as 7; null means the values are valid.
        if(everyDaysRadioButton.isChecked() &&
                (!daysBoxString.matches("\\d+") || Integer.valueOf(daysBoxString) == 0)){
            return "The selected number of days is not valid";
        }
        return null;
    }
}
