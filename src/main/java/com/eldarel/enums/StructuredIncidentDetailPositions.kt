/*
 * Holds the two detail position strings, inline and below. fromRawValue returns the constant with
 * the exactly matching value, or null when none matches.
 */
package com.eldarel.enums

enum class StructuredIncidentDetailPositions(val value: String) {
    INLINE("inline"),
    BELOW("below");

    companion object {
        fun fromRawValue(value: String?): StructuredIncidentDetailPositions? {
            for (it in values())
                if (it.value == value) return it
            return null
        }

    }
}
