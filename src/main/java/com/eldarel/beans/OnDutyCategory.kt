/*
 * Pairs an on-duty category id with its label. Both have defaults, so it can be built without
 * arguments.
 */
package com.eldarel.beans

data class OnDutyCategory(
    var onDutyCategoryId: Int = 0,
    var onDutyFor : String = ""
)
