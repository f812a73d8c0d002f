/*
 * Holds whether the oxygen tanks entry is checked, and their location.
 */
package com.eldarel.beans.rp

data class OxygenTanks(
    val isChecked: Boolean,
    val location: String
)
