/*
 * Pairs a checked flag with the chlorine containers' location text.
 */
package com.eldarel.beans.rp

data class ChlorineContainers(
    val isChecked: Boolean,
    val location: String
)
