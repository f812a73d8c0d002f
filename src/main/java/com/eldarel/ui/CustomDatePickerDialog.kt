package com.eldarel.ui

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

/**
 * Opens the platform date picker on a given day, with the title set through setTitle.
 */
class CustomDatePickerDialog(private val context: Context) {

    private var title: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun showDatePicker(onDateSetListener: DatePickerDialog.OnDateSetListener?, calendar: Calendar) {
        val dialog = DatePickerDialog(
            context,
            onDateSetListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        title?.let { dialog.setTitle(it) }
        dialog.show()
    }
}
