/*
 * Maps text color class strings to constants. fromRawValue compares values exactly, so both
 * "TEXT-DANGER" and null give null.
 */
package com.eldarel.enums

enum class StructuredIncidentDetailTextColors(val value: String) {
    SECONDARY("text-secondary"),
    DANGER("text-danger"),
    INFO("text-info");

    companion object {

        fun fromRawValue(value: String?): StructuredIncidentDetailTextColors? {
            for (it in StructuredIncidentDetailTextColors.values())
                if (it.value == value) return it
            return null
        }

    }
}
