/*
 * Maps dot color names to constants. fromRawValue returns only exact matches, so "Red" with a
 * capital yields null, as does null input.
 */
package com.eldarel.enums

enum class StructuredIncidentDotColors(val value: String) {
    RED("red"),
    YELLOW("yellow"),
    GREEN("green"),
    GRAY("gray");

    companion object {

        fun fromRawValue(value: String?): StructuredIncidentDotColors? {
            for (it in StructuredIncidentDotColors.values())
                if (it.value == value) return it
            return null
        }

    }
}
