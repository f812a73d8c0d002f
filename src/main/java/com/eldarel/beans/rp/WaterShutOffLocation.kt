/*
 * Pairs a free-text shut-off location with an integer shutOff value.
 */
package com.eldarel.beans.rp

data class WaterShutOffLocation (
    val location: String,
    val shutOff: Int
)
