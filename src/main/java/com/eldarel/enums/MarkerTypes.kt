/*
 * Pairs map marker kinds with sparse integer codes and finds a kind by its code.
 */
package com.eldarel.enums

enum class MarkerTypes(val value: Int) {
    Hydrant(1),
    MarkerWithLabel(24),
    MarkerWithDocuments(25),
    HouseNumber(50),
    FireLine(53),
    Geofence(54);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): MarkerTypes? {
            // Scans every constant in turn; a code not listed, such as 2, gives null.
            return values().find { it.value == value }
        }
    }
}
