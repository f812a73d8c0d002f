/*
 * String helpers for casing, date parsing and reformatting, and Gson-based JSON decoding. Parse
 * failures become null instead of exceptions, so callers must handle null results.
 */
package com.eldarel.extensions

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

fun String.capitalize() = if (isEmpty()) {
    this
} else {
    // Lowercases everything first, so "hELLO" becomes "Hello".
    lowercase(Locale.ROOT).replaceFirstChar { it.uppercase(Locale.ROOT) }
}

/**
 * Splits on single spaces only, so tabs are not word breaks and repeated spaces leave empty
 * pieces.
 */
fun String.capitalizeWords() = split(" ").joinToString(" ") { it.capitalize() }

fun String.toDate(format: String): Date? = try {
    SimpleDateFormat(format, Locale.US).parse(this)
} catch (e: ParseException) {
    null
}

/**
 * An empty input is returned unchanged; a string that fails to parse gives null.
 */
fun String.toFormattedDate(originalFormat: String, destinationFormat: String) = if (isEmpty()) {
    this
} else {
    this.toDate(originalFormat)?.toFormattedString(destinationFormat)
}

inline fun <reified T> String.jsonToObject(): T? = try {
    Gson().fromJson(this, T::class.java)
} catch (e: JsonSyntaxException) {
    null
}

inline fun <reified T> String.jsonToObjectsList(): List<T?>? = try {
    val itemsFromResponse = mutableListOf<T?>()
    val jsonArray = JSONArray(this)
    for (i in 0 until jsonArray.length()) {
        // Each element must be a JSON object; any other element throws JSONException and the whole
        // result becomes null.
        val jsonString = jsonArray.getJSONObject(i).toString()
        val item = jsonString.jsonToObject<T>()
        // Items Gson cannot parse come back null and are skipped, so the list may be shorter than
        // the array.
        if (item != null) {
            itemsFromResponse.add(item)
        }
    }
    itemsFromResponse
} catch (e: JSONException) {
    e.printStackTrace()
    null
}
