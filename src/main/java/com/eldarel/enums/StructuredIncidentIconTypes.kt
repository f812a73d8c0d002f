/*
 * Maps icon type strings to constants. fromRawValue scans the constants in declaration order and
 * returns the first exact match, or null when none matches.
 */
package com.eldarel.enums

enum class StructuredIncidentIconTypes(val value: String) {
    CALL_PHONE("call-phone"),
    PERSON_PHONE("person-phone"),
    STEERING_WHEEL("steering-wheel"),
    DOT("dot"),
    DETAIL("detail"),
    FIRE("fire"),
    DIALOG("dialog");

    companion object {

        fun fromRawValue(value: String?): StructuredIncidentIconTypes? {
            for (it in values())
                if (it.value == value) return it
            return null
        }

    }
}
