/*
 * Holds a shift length in minutes; toString prints hours first, so 90 minutes gives 1.5.
 */
package com.eldarel.beans

data class ShiftLength (var minutes: Int) {
    override fun toString(): String {
        return "${minutes / 60.0} ${Tools.getDefaultShiftTimeString(minutes)}"
    }
}
