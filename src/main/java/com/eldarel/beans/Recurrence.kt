/*
 * Holds a shift's start and end text plus ids, which default to -1.
 */
package com.eldarel.beans

data class Recurrence(
    var id: String = "",
    var memberId: Int = -1,
    var schedulingId: Int = -1,
    var shiftEnd: String = "",
    var shiftStart: String = ""
)
