/*
 * Pairs a checked flag with free-text location for businesses inside.
 */
package com.eldarel.beans.rp

data class BusinessesLocatedInTheBuilding(
    val isChecked: Boolean,
    val location: String
)
