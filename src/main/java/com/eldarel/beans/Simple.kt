/*
 * Data holder for two integers, dayNumber and everyMonth, both defaulting to zero.
 */
package com.eldarel.beans

data class Simple(
    var dayNumber: Int = 0,
    var everyMonth: Int = 0
)
