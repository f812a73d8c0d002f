/*
 * Turns the from and to timestamps into "day month to day month" text, using fixed US-locale
 * patterns.
 */
@file:JvmName("SeasonalResidenceKt")

package com.eldarel.beans.rp

import java.text.SimpleDateFormat
import java.util.Locale

fun SeasonalResidence.getDates(): String {
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
    // Throws unless both bounds are non-null and match the parse pattern above.
    val fromDate = format.parse(from!!)
    val toDate = format.parse(to!!)
    val formatter = SimpleDateFormat("dd MMMM", Locale.US)
    return "${formatter.format(fromDate!!)} to ${formatter.format(toDate!!)}"
}
