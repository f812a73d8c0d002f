/*
 * Holds one calendar cell: its day number, date, and highlight flags.
 */
package com.eldarel.adapters

import java.util.Calendar

class AppCalendarItem(
    val day: Int,
    val currentMonth: Boolean,
    val date: Calendar,
    val currentDay: Boolean = false
) {
}
