/*
 * Weekday names with an everyWeek count; the defaults are an empty list and 0.
 */
package com.eldarel.beans

data class Week(

		var daysOfTheWeek: List<String> = ArrayList(),

		var everyWeek: Int = 0

)
