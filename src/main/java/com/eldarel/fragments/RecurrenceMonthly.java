/*
 * Edits a monthly recurrence in one of two modes: a fixed day of the month every N months, or a
 * position plus a day kind (for example the last weekend day) every N months. The two radio
 * buttons switch modes through onRadioButtonClick. That method enables one mode's fields, disables
 * the other's, and passes that mode's month count to the shared recurrenceFragment. Saved settings
 * arrive as a JSON string under the "recurrence" argument and are written into the widgets.
 * getRecurrenceObject reads the widgets back into an options object, which getRecurrenceInfo and
 * getRecurrenceJson turn into text, while validateValues reads the widgets directly.
 */
package com.eldarel.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.eldarel.beans.RecurrenceMonthlyOptions;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.util.InputFilterMinMax;

import java.util.Locale;

public class RecurrenceMonthly extends BaseRecurrenceFragment {
    private Button buttonthePosition;
    /**
     * Month count for the fixed-day mode; secondMonthEditText holds the count for the position
     * mode, and only the box of the checked mode is read into the options object.
     */
    private EditText firstMonthEditText;
    private EditText secondMonthEditText;
    private EditText dayEditText;
    private RadioButton radioDay;
    private RadioButton radiothe;
    private Button buttonthePeriod;



    /**
     * Labels for the position dialog; the chosen label becomes the button text and is stored
     * lowercased, so "Last" is saved as "last".
     */
    private static final String[] RECURRENCESMONTHLYCOMBOPOSITION = new String[]{
            "First",
            "Second",
            "Third",
            "Fourth",
            "Last"
    };

    /**
     * Day kinds for the period dialog; a restored value must capitalize back to one of these
     * entries, e.g. stored "weekend day" is shown as "Weekend day".
     */
    private static final String[] RECURRENCESMONTHLYCOMBOPERIODDAYS = new String[]{
            "Day",
            "Weekday",
            "Weekend day",
            "Sunday",
            "Monday",
            "Tuesday",
            "Wednesday",
            "Thursday",
            "Friday",
            "Saturday"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recurrencemonthly, container, false);
        radioDay= (RadioButton) view.findViewById(R.id.recurrencemonthly_dayradio);
        radioDay.setOnClickListener(radio_listener);
        // setChecked does not fire the click listener, so radioDay() is not run here and the
        // widgets keep the enabled states from the layout until a mode is clicked or restored.
        radioDay.setChecked(true);
        dayEditText= (EditText) view.findViewById(R.id.recurrencemonthly_dayradio_day);
        firstMonthEditText = (EditText) view.findViewById(R.id.recurrencemonthly_dayradio_months);
        // Both month boxes get the same filter built from the bounds "1" and "12", and every text
        // change is also passed on to recurrenceFragment.
        firstMonthEditText.setFilters(new InputFilter[]{new InputFilterMinMax(getContext(),"1", "12")});
        firstMonthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                recurrenceFragment.adjustFilterRecurrence(s.toString());
            }
        });
        radiothe= (RadioButton) view.findViewById(R.id.recurrencemonthly_theradio);
        radiothe.setOnClickListener(radio_listener);

        buttonthePosition= (Button) view.findViewById(R.id.recurrencemonthly_theradio_positionbutton);
        buttonthePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postions();
            }
        });
        buttonthePeriod= (Button) view.findViewById(R.id.recurrencemonthly_theradio_periodbutton);
        buttonthePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periods();
            }
        });
        secondMonthEditText = (EditText) view.findViewById(R.id.recurrencemonthly_theradio_months);
        secondMonthEditText.setFilters(new InputFilter[]{new InputFilterMinMax(getContext(),"1", "12")});
        secondMonthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                recurrenceFragment.adjustFilterRecurrence(s.toString());
            }
        });


        // Defaults shown when no saved settings are given: position "First", period "Day".
        buttonthePosition.setText(RECURRENCESMONTHLYCOMBOPOSITION[0]);
        buttonthePeriod.setText(RECURRENCESMONTHLYCOMBOPERIODDAYS[0]);

        if (getArguments() != null) {
            String recurrenceJson = getArguments().getString("recurrence");
            RecurrenceMonthlyOptions options = Tools.getObjectFromJson(recurrenceJson, RecurrenceMonthlyOptions.class);

            // isEveryMonth selects the fixed-day mode; otherwise the position mode is restored.
            if(options.isEveryMonth()){
                dayEditText.setText(String.valueOf(options.getDayMonth()));
                firstMonthEditText.setText(String.valueOf(options.getEveryMonth()));
            }else{
                // performClick checks radiothe and runs radio_listener, so radioThe() enables the
                // position widgets and disables the day ones, exactly as a user tap would.
                radiothe.performClick();
                String period = options.getMonthlyPeriod();
                // Stored values are lowercase, so only the first character is raised: "weekend
                // day" becomes "Weekend day", matching the dialog entry and surviving the
                // lowercase step when read back.
                buttonthePeriod.setText(Character.toUpperCase(period.charAt(0)) + period.substring(1));
                String pos = options.getMonthlyFrequency();
                buttonthePosition.setText(Character.toUpperCase(pos.charAt(0)) + pos.substring(1));
                secondMonthEditText.setText(String.valueOf(options.getEveryMonth()));
            }

        }

        return view;
    }

    View.OnClickListener radio_listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRadioButtonClick(v);
        }
    };

    /**
     * Acts only when the tapped button ends up checked, so tapping the already checked mode simply
     * re-runs its setup.
     */
    public void onRadioButtonClick(View view) {
        boolean checked=((RadioButton) view).isChecked();
        switch ((view.getId())){
            case (R.id.recurrencemonthly_dayradio):
                if (checked){
                    radioDay();
                }
                break;
            case R.id.recurrencemonthly_theradio:
                if (checked){
                    radioThe();
                }
                break;
        }
    }

    /**
     * Switches to the fixed-day mode: clears the other button by hand, enables the day and first
     * month boxes, and reports the first box's month count to recurrenceFragment.
     */
    public void radioDay(){
        radiothe.setChecked(false);
        buttonthePeriod.setEnabled(false);
        buttonthePosition.setEnabled(false);
        secondMonthEditText.setEnabled(false);
        firstMonthEditText.setEnabled(true);
        dayEditText.setEnabled(true);
        recurrenceFragment.adjustFilterRecurrence(firstMonthEditText.getText().toString());
    }
    /**
     * Mirror of radioDay() for the position mode: enables both buttons and the second month box,
     * reports that box's count, then clears and disables the fixed-day widgets.
     */
    public void radioThe(){
        buttonthePeriod.setEnabled(true);
        buttonthePosition.setEnabled(true);
        secondMonthEditText.setEnabled(true);
        recurrenceFragment.adjustFilterRecurrence(secondMonthEditText.getText().toString());
        radioDay.setChecked(false);
        dayEditText.setEnabled(false);
        firstMonthEditText.setEnabled(false);
    }
    /**
     * Shows the positions as a list dialog; picking item i sets the button to entry i, and Cancel
     * closes the dialog leaving the button unchanged.
     */
    public void postions() {
        AlertDialog.Builder positionsBuilder = new AlertDialog.Builder(getActivity());
        positionsBuilder.setTitle("Choice");
        positionsBuilder.setItems(RECURRENCESMONTHLYCOMBOPOSITION, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                buttonthePosition.setText(RECURRENCESMONTHLYCOMBOPOSITION[item].trim());
            }
        });
        positionsBuilder.setNegativeButton(getResources().getString(R.string.txt_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }
    /**
     * Same flow as postions(), but for the period list and buttonthePeriod.
     */
    public void periods() {
        AlertDialog.Builder periodsBuilder = new AlertDialog.Builder(getActivity());
        periodsBuilder.setTitle("Choice");

        periodsBuilder.setItems(RECURRENCESMONTHLYCOMBOPERIODDAYS, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                buttonthePeriod.setText(RECURRENCESMONTHLYCOMBOPERIODDAYS[item].trim());
                }

        });
        periodsBuilder.setNegativeButton(getResources().getString(R.string.txt_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    @Override
    public String getRecurrenceInfo() {
        // Builds the summary from the current widget values, e.g. "Day 15 of every 2 month(s)" or
        // "The second weekday of every 3 month(s)", with the lowercase stored position and period.
        RecurrenceMonthlyOptions options = getRecurrenceObject();
        String info;
        if (radioDay.isChecked()) {
            info = "Day " + options.getDayMonth() + " of every " + options.getEveryMonth() + " month(s)";
        } else {
            info = "The " + options.getMonthlyFrequency()
                    + " " + options.getMonthlyPeriod()
                    + " of every " + options.getEveryMonth()
                    + " month(s)";
        }
        return info;
    }

    @Override
    public RecurrenceMonthlyOptions getRecurrenceObject() {
        String dayString = dayEditText.getText().toString();
        // Empty text counts as 0 instead of being parsed; the day is read in both modes, so a
        // position-mode object still carries whatever the day box holds.
        int dayOfMonth = (dayString.equals("") || dayString.length() == 0) ? 0 : Integer.parseInt(dayString);

        // The month count comes from the box that belongs to the checked mode.
        String monthsString = radioDay.isChecked() ? firstMonthEditText.getText().toString() : secondMonthEditText.getText().toString();
        int everyMonth = (monthsString.equals("") || monthsString.length() == 0) ? 0 : Integer.parseInt(monthsString);
        // Lowercasing with Locale.US keeps the stored text independent of the device locale:
        // "Second" and "Weekday" become "second" and "weekday".
        return new RecurrenceMonthlyOptions(radioDay.isChecked(),
                dayOfMonth,
                everyMonth,
                buttonthePosition.getText().toString().trim().toLowerCase(Locale.US),
                buttonthePeriod.getText().toString().trim().toLowerCase(Locale.US)
        );
    }

    @Override
    public String getRecurrenceJson() {
        return Tools.getJsonFromObject(getRecurrenceObject());
    }

    @Override
    public String validateValues() {
        // Returns null when all values pass, otherwise the first error message; in the fixed-day
        // mode the month count is checked only after the day passes.
        String result = null;
        if (radioDay.isChecked()) {
            String dayString = dayEditText.getText().toString();
            // Requires digits only and a value from 1 to 31, so "00" is rejected as well.
            if (dayString.matches("0*\\d{1,2}")) {
                // Leading zeros are allowed by the pattern, so "007" parses as 7 and passes.
                int day = Integer.valueOf(dayString);
                if (day == 0 || day > 31) {
                    result = "The selected day is not valid";
                }
            } else {
                result = "The selected day is not valid";
            }

            if (result == null) {
                String monthsString = firstMonthEditText.getText().toString();
                // Only non-digit text (including empty) and zero are rejected here; this method
                // sets no upper limit.
                if (monthsString.matches("\\d+")) {
                    if (Integer.valueOf(monthsString) == 0) {
                        result = "The selected number of months is not valid";
                    }
                } else {
                    result = "The selected number of months is not valid";
                }
            }
        } else {
            // The position mode checks only the second box's month count; the position and period
            // buttons are not validated.
            String monthsString = secondMonthEditText.getText().toString();
            if (monthsString.matches("\\d+")) {
                if (Integer.valueOf(monthsString) == 0) {
                    result = "The selected number of months is not valid";
                }
            } else {
                result = "The selected number of months is not valid";
            }
        }
        return result;
    }
}
