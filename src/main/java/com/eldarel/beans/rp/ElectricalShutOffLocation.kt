/*
 * Stores a shut-off location text alongside an integer shutOff value.
 */
package com.eldarel.beans.rp

data class ElectricalShutOffLocation(
    val location: String,
    val shutOff: Int
)
