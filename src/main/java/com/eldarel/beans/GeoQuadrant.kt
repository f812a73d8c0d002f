/*
 * Bounds an area by its north-east and south-west Location corners.
 */
package com.eldarel.beans

import android.location.Location

class GeoQuadrant(
    val northEast: Location,
    val southWest: Location
)
