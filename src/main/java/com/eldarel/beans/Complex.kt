/*
 * Mutable day settings with defaults, so it can be built with no arguments.
 */
package com.eldarel.beans

data class Complex(
    var dayDescription: String = "",
    var dayPosition: String = "",
    var everyMonth: Int = 0
)
