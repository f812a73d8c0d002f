/*
 * Holds a solar panel presence flag and non-null location and portion text.
 */
package com.eldarel.beans.rp

data class SolarPanel(
    val isChecked: Boolean,
    val location: String,
    val portion: String
)
