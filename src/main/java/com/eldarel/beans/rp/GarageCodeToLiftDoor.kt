/*
 * Pairs a non-null code string with a checked flag.
 */
package com.eldarel.beans.rp

data class GarageCodeToLiftDoor(
    val code: String,
    val isChecked: Boolean
)
