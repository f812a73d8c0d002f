/*
 * Builds an AlertDialog holding a scrolling column of a DatePicker above a TimePicker, both seeded
 * from one Calendar that the setters fill before showDialogWithMinutes is called. OK writes the
 * picked date and the rounded time back into that Calendar, and reportSelection hands the listener
 * a copy. The cancel button, back and a tap outside all end in onCancel.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.eldarel.ir.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog with a date picker above a time picker. OK hands the chosen moment to the listener in
 * every form the callers read; cancel, back or a tap outside call onCancel. With a minute
 * interval, the chosen minutes are cut down to a multiple of it (10:44 with 15 gives 10:30).
 * Seconds are always 0.
 */
public class DateTimePickerFragment {

    /**
     * monthNumber is 0-based as in Calendar, hour12 runs from 1 to 12, AM_PM is always the literal
     * "AM" or "PM", and the month and weekday names follow the default locale.
     */
    public interface ICustomDateTimeListener {
        void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year,
                   String monthFullName, String monthShortName, int monthNumber, int date,
                   String weekDayFullName, String weekDayShortName, int hour24, int hour12,
                   int min, int sec, String AM_PM);

        void onCancel();
    }

    private final Activity activity;
    private final ICustomDateTimeListener listener;
    private final int minutesInterval;
    /**
     * Starts at the moment of construction, so a setter that sets only the date or only the time
     * keeps the other part from that moment.
     */
    private final Calendar calendar = Calendar.getInstance();
    private boolean is24HourFormat = false;

    public DateTimePickerFragment(Activity activity, ICustomDateTimeListener listener) {
        this(activity, listener, 1);
    }

    public DateTimePickerFragment(Activity activity, ICustomDateTimeListener listener, int minutesInterval) {
        this.activity = activity;
        this.listener = listener;
        // Clamped to at least 1, so the rounding on OK never divides by zero.
        this.minutesInterval = Math.max(1, minutesInterval);
    }

    public void set24HourFormat(boolean is24HourFormat) {
        this.is24HourFormat = is24HourFormat;
    }

    /**
     * The month is 0-based, as in Calendar.
     */
    public void setDate(int year, int month, int day) {
        // Calendar is lenient by default, so an out-of-range day rolls over: month 1 with day 30
        // lands in March.
        calendar.set(year, month, day);
    }

    public void setDate(Calendar calendar) {
        this.calendar.setTime(calendar.getTime());
    }

    public void setDate(Date date) {
        calendar.setTime(date);
    }

    public void setTimeIn24HourFormat(int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
    }

    public void showDialogWithMinutes() {
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(is24HourFormat);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(content);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(scrollView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null)
                .create();
        // Back and a tap outside cancel the dialog and land here. The cancel button only
        // dismisses, which does not fire this listener, so its handler calls onCancel itself.
        dialog.setOnCancelListener(d -> listener.onCancel());
        // getButton returns the buttons only once the dialog is shown, so their click listeners
        // are replaced here, and each handler dismisses the dialog itself.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                dialog.dismiss();
                listener.onCancel();
            });
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                // Integer division rounds down: minute 59 with an interval of 10 gives 59 / 10 =
                // 5, and 5 * 10 = 50.
                int minute = timePicker.getMinute() / minutesInterval * minutesInterval;
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), minute, 0);
                // The six-value set leaves milliseconds as they were, so they are cleared here.
                calendar.set(Calendar.MILLISECOND, 0);
                dialog.dismiss();
                reportSelection(dialog);
            });
        });
        dialog.show();
    }

    private void reportSelection(Dialog dialog) {
        // A clone goes out, so the listener can change it without moving the stored moment that
        // the next show opens on.
        Calendar selected = (Calendar) calendar.clone();
        Locale locale = Locale.getDefault();
        Date date = selected.getTime();
        // Calendar.HOUR is 0 at both midnight and noon. Here 0 becomes 12, so 00:15 gives hour12
        // 12 with AM.
        int hour12 = selected.get(Calendar.HOUR) == 0 ? 12 : selected.get(Calendar.HOUR);
        listener.onSet(dialog, selected, date,
                selected.get(Calendar.YEAR),
                new SimpleDateFormat("MMMM", locale).format(date),
                new SimpleDateFormat("MMM", locale).format(date),
                selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH),
                new SimpleDateFormat("EEEE", locale).format(date),
                new SimpleDateFormat("EEE", locale).format(date),
                selected.get(Calendar.HOUR_OF_DAY),
                hour12,
                selected.get(Calendar.MINUTE),
                selected.get(Calendar.SECOND),
                selected.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
    }
}
