/*
 * Maps each unit position to display text; Null and Other both have empty text, so text alone
 * cannot tell them apart.
 */
package com.eldarel.beans.rp

enum class MultiUnitType(var text: String) {
    Null(""),
    Front("Front"),
    Rear("Rear"),
    Left("Left"),
    Right("Right"),
    MiddleUnit("Middle Unit"),
    BasementUnit("Basement Unit"),
    FirstFloor("First Floor"),
    SecondFloor("Second Floor"),
    Other("")
}
