/*
 * Pairs each map display mode with an integer code, and converts a code back to its mode.
 */
package com.eldarel.enums

enum class MapViewMode(val value: Int) {
    ROADMAP(1),
    SATELLITE(2),
    TERRAIN(3),
    HYBRID(4),
    STREET_VIEW(5);

    companion object {
        @JvmStatic
        fun init(value: Int): MapViewMode? {
            // Any value outside 1 to 5, such as 0 or 6, yields null rather than a default mode.
            return when (value) {
                1 -> ROADMAP
                2 -> SATELLITE
                3 -> TERRAIN
                4 -> HYBRID
                5 -> STREET_VIEW
                else -> null
            }
        }
    }
}
