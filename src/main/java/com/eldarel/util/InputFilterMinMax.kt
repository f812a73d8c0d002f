package com.eldarel.util

import android.content.Context
import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts an edit only when the text it leaves is empty or a whole number from min to max, both
 * included. A rejected edit leaves the field as it was.
 */
class InputFilterMinMax(context: Context?, min: String, max: String) : InputFilter {

    private val min: Int = min.toInt()
    private val max: Int = max.toInt()

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val result = StringBuilder(dest)
            .replace(dstart, dend, source.subSequence(start, end).toString())
            .toString()
        // An emptied field is allowed, so the user can clear it and type a new number.
        if (result.isEmpty()) return null
        val value = result.toIntOrNull()
        // Returning the replaced part of dest undoes the edit, a deletion included.
        return if (value != null && value in min..max) null else dest.subSequence(dstart, dend)
    }
}
