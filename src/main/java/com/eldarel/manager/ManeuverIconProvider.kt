/*
 * Maps a route maneuver name to the drawable resource ID of a direction icon. Each private
 * constant holds one maneuver string, and getIconProvider matches the given name against them in a
 * single when, with a fallback icon for anything else.
 */
package com.eldarel.manager

import android.content.Context
import com.eldarel.ir.R

object ManeuverIconProvider {
    private const val FORK_LEFT = "fork-left"
    private const val FORK_RIGHT = "fork-right"
    private const val STRAIGHT = "straight"
    private const val TURN_LEFT = "turn-left"
    private const val TURN_RIGHT = "turn-right"
    private const val TURN_SHARP_LEFT = "turn-sharp-left"
    private const val TURN_SHARP_RIGHT = "turn-sharp-right"
    private const val TURN_SLIGHT_LEFT = "turn-slight-left"
    private const val TURN_SLIGHT_RIGHT = "turn-slight-right"
    private const val UTURN_LEFT = "uturn-left"
    private const val UTURN_RIGHT = "uturn-right"

    private const val ROUND_ABOUT_LEFT = "roundabout-left"
    private const val ROUND_ABOUT_RIGHT = "roundabout-right"
    private const val RAMP_LEFT = "ramp-left"
    private const val RAMP_RIGHT = "ramp-right"
    private const val KEEP_LEFT = "keep-left"
    private const val KEEP_RIGHT = "keep-right"

    /**
     * The only public key; it maps to the location icon rather than to a maneuver arrow.
     */
    val CURRENT_LOCATION = "current-location"

    /**
     * Matching is exact and case-sensitive: null, an unknown name such as "merge", or a different
     * case such as "Turn-Left" all get the straight icon. The context parameter is not read.
     */
    fun getIconProvider(maneuver: String?, context: Context): Int {
        return when (maneuver) {
            FORK_LEFT -> R.drawable.fork_left
            FORK_RIGHT -> R.drawable.fork_right
            STRAIGHT -> R.drawable.straight
            TURN_LEFT -> R.drawable.turn_left
            TURN_RIGHT -> R.drawable.turn_right
            TURN_SHARP_LEFT -> R.drawable.turn_sharp_left
            TURN_SHARP_RIGHT -> R.drawable.turn_sharp_right
            // Slight turns share the keep icons, so "turn-slight-left" and "keep-left" give the
            // same drawable.
            TURN_SLIGHT_LEFT, KEEP_LEFT -> R.drawable.keep_left
            TURN_SLIGHT_RIGHT, KEEP_RIGHT -> R.drawable.keep_right
            UTURN_LEFT -> R.drawable.uturn_left
            UTURN_RIGHT -> R.drawable.uturn_right
            ROUND_ABOUT_LEFT -> R.drawable.roundabout_left
            ROUND_ABOUT_RIGHT -> R.drawable.roundabout_right
            RAMP_LEFT -> R.drawable.ramp_left
            RAMP_RIGHT -> R.drawable.ramp_right
            CURRENT_LOCATION -> R.drawable.location_icon
            else -> R.drawable.straight
        }
    }

}
