/*
 * One Serializable route step with nullable instruction, maneuver and distance fields.
 */
package com.eldarel.beans

import java.io.Serializable

data class MapDirectionsSteps(
        var instructions: String?,
        var maneuver: String?,
        var distance: TextAndValueObject?
) : Serializable
