/*
 * Holds a checked flag paired with a location text as one immutable value.
 */
package com.eldarel.beans.rp

data class RequiresMedicationIfEvacuated (
    val isChecked: Boolean,
    val location: String
)
