/*
 * Holds an end date, a flag for whether it applies, and an occurrence count.
 */
package com.eldarel.beans

data class End(var endDate: String = "", var isEndDate: Boolean = false, var ocurrences: Int = 0)
