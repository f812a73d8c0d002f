package com.eldarel.ui

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

/**
 * A date picker that opens on the given day, with the title set before it is shown.
 */
class CustomDatePickerDialog(private val context: Context) {

    private var title: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun showDatePicker(listener: DatePickerDialog.OnDateSetListener, date: Calendar) {
        val dialog = DatePickerDialog(
            context,
            listener,
            date.get(Calendar.YEAR),
            date.get(Calendar.MONTH),
            date.get(Calendar.DAY_OF_MONTH)
        )
        title?.let { dialog.setTitle(it) }
        dialog.show()
    }
}
