/*
 * Coordinates with an uncertainty radius; each value is nullable and defaults to zero.
 */
package com.eldarel.beans

data class TrainDerailmentAlertGeodeticLocation(
    var latitude: Double? = 0.0,
    var longitude: Double? = 0.0,
    var uncertaintyRadius: Int? = 0
)
