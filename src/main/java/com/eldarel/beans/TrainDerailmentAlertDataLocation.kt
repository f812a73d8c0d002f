/*
 * Alert location that pairs an optional civic address with a required geodetic position.
 */
package com.eldarel.beans

data class TrainDerailmentAlertDataLocation(
    var civic: TrainDerailmentAlertCivicLocation? = null,
    var geodetic: TrainDerailmentAlertGeodeticLocation
)
