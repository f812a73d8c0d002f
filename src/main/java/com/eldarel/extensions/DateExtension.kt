/*
 * Formats dates with a US locale, in the default or UTC zone, rounds up to a minute interval and
 * converts to tick counts.
 */
package com.eldarel.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Date.toFormattedString(format: String) = SimpleDateFormat(format, Locale.US).format(this)

fun Date.roundToNextMinutesInterval(interval: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    // Adds the minutes left to the next multiple, e.g. 10:07 with interval 15 adds 8 to give
    // 10:15; an exact multiple moves a full interval ahead, and seconds are kept.
    cal.add(Calendar.MINUTE, interval - cal.get(Calendar.MINUTE) % interval)
    return cal.time
}

fun Date.toUTCString(format: String) = SimpleDateFormat(format, Locale.US).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}.format(this)

// 100-nanosecond intervals since 0001-01-01 (.NET ticks)
fun Date.ticks(): Long {
    // Milliseconds times 10,000 give 100 ns units, offset by the tick count of the Unix epoch.
    return time * 10_000 + 621_355_968_000_000_000L
}
