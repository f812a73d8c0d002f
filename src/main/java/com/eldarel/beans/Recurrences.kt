/*
 * Groups day, end, month and week parts, each defaulting to a fresh instance.
 */
package com.eldarel.beans

data class Recurrences(
    var day: Day? = Day(),
    var end: End = End(),
    var month: Month? = Month(),
    var week: Week? = Week()
)
