/*
 * Holds whether the propane tanks entry is checked, and their location.
 */
package com.eldarel.beans.rp

data class PropaneTanks(
    val isChecked: Boolean,
    val location: String
)
