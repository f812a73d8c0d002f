/*
 * Maps text style strings to constants. fromRawValue does an exact, case-sensitive lookup and
 * returns null when nothing matches.
 */
package com.eldarel.enums

enum class StructuredIncidentDetailTextStyles(val value: String) {
    NORMAL("normal"),
    BOLD("bold"),
    ITALIC("italic");

    companion object {
        fun fromRawValue(value: String?): StructuredIncidentDetailTextStyles? {
            for (it in values())
                if (it.value == value) return it
            return null
        }

    }
}
