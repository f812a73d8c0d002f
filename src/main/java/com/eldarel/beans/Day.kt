/*
 * Pairs a mutable Int everyDay with an isEveryWeekDay Boolean, both defaulted.
 */
package com.eldarel.beans

data class Day(var everyDay: Int = 0, var isEveryWeekDay: Boolean = false)
