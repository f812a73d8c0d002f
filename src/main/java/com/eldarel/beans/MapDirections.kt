/*
 * Serializable route summary: end address, distance and duration as text-value pairs, plus an
 * ordered list of steps.
 */
package com.eldarel.beans

import java.io.Serializable
import java.util.ArrayList

data class MapDirections(
        var endAddress: String,
        var distance: TextAndValueObject,
        var duration: TextAndValueObject,
        var steps: ArrayList<MapDirectionsSteps>
) : Serializable
