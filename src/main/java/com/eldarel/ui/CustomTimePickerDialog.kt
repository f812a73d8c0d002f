package com.eldarel.ui

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TimePicker

/**
 * A time picker whose minutes move in steps of minutesInterval: the opening time and every time
 * reported to the listener are cut down to a multiple of it (10:44 with 15 gives 10:30).
 */
class CustomTimePickerDialog(
    context: Context,
    onTimeSetListener: OnTimeSetListener?,
    hourOfDay: Int,
    minute: Int,
    is24HourView: Boolean,
    private val minutesInterval: Int
) : TimePickerDialog(
    context,
    { view, selectedHour, selectedMinute ->
        onTimeSetListener?.onTimeSet(view, selectedHour, selectedMinute / minutesInterval.coerceAtLeast(1) * minutesInterval.coerceAtLeast(1))
    },
    hourOfDay,
    minute / minutesInterval.coerceAtLeast(1) * minutesInterval.coerceAtLeast(1),
    is24HourView
) {

    private var lastMinute = minute / minutesInterval.coerceAtLeast(1) * minutesInterval.coerceAtLeast(1)

    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        super.onTimeChanged(view, hourOfDay, minute)
        val step = minutesInterval.coerceAtLeast(1)
        // Snaps the wheel onto the step in the direction it moved, so the picker only rests on allowed minutes.
        if (minute % step != 0) {
            view.minute = if (minute == lastMinute + 1) (minute / step * step + step) % 60 else minute / step * step
        } else {
            lastMinute = minute
        }
    }
}
