package com.eldarel.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Shows a date picker that opens on the "year", "month" (0-based) and "day" arguments, or on today
 * for any of them that is missing. The picker allows dates from yearsBefore years before today to
 * yearsAfter years after it, and the chosen date goes to the listener given with setCallBack.
 */
public class DatePickerFragment extends DialogFragment {

    private int yearsBefore;
    private int yearsAfter;
    private DatePickerDialog.OnDateSetListener onDateSet;

    public DatePickerFragment(int yearsBefore, int yearsAfter) {
        this.yearsBefore = yearsBefore;
        this.yearsAfter = yearsAfter;
    }

    public DatePickerFragment() {
        this(0, 0);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("yearsBefore", yearsBefore);
        outState.putInt("yearsAfter", yearsAfter);
    }

    public void setCallBack(DatePickerDialog.OnDateSetListener onDateSet) {
        this.onDateSet = onDateSet;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            yearsBefore = savedInstanceState.getInt("yearsBefore", yearsBefore);
            yearsAfter = savedInstanceState.getInt("yearsAfter", yearsAfter);
        }
        Calendar today = Calendar.getInstance();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int year = args.getInt("year", today.get(Calendar.YEAR));
        int month = args.getInt("month", today.get(Calendar.MONTH));
        int day = args.getInt("day", today.get(Calendar.DAY_OF_MONTH));

        DatePickerDialog dialog = new DatePickerDialog(requireContext(), onDateSet, year, month, day);

        Calendar min = Calendar.getInstance();
        min.add(Calendar.YEAR, -yearsBefore);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.YEAR, yearsAfter);
        // The bounds are set before the picker is shown, so it clamps the opening date to them.
        dialog.getDatePicker().setMinDate(startOfDay(min).getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        return dialog;
    }

    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
