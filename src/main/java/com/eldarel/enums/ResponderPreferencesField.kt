/*
 * Maps five enum entries to raw string values and converts among an entry, its raw string and its
 * ordinal position. Lookups compare strings exactly and case-sensitively. Ordinals follow
 * declaration order, so reordering the entries changes every integer these methods produce or
 * accept.
 */
package com.eldarel.enums

enum class ResponderPreferencesField(val value: String) {
    NOW_RESPONDING("memberlname"),
    POSITION("membercat"),
    RESPONDING_TO("RespondingTo"),
    CALLED_AT("callingtime"),
    ETA_BEFORE("eta");

    companion object {
        @JvmStatic
        fun fromRawValue(value: String): ResponderPreferencesField? {
            if (value == NOW_RESPONDING.value) {
                return NOW_RESPONDING
            } else if (value == POSITION.value) {
                return POSITION
            } else if (value == RESPONDING_TO.value) {
                return RESPONDING_TO
            } else if (value == CALLED_AT.value) {
                return CALLED_AT
            } else if (value == ETA_BEFORE.value) {
                return ETA_BEFORE
            } else {
                return null
            }
        }

        @JvmStatic
        fun parseToInt(value: Int): String? {
            // Takes an ordinal and returns that entry's raw string, so 2 yields "RespondingTo",
            // while negative values or values above 4 yield null.
            if (value == NOW_RESPONDING.ordinal) {
                return NOW_RESPONDING.value
            } else if (value == POSITION.ordinal) {
                return POSITION.value
            } else if (value == RESPONDING_TO.ordinal) {
                return RESPONDING_TO.value
            } else if (value == CALLED_AT.ordinal) {
                return CALLED_AT.value
            } else if (value == ETA_BEFORE.ordinal) {
                return ETA_BEFORE.value
            } else {
                return null
            }
        }

        @JvmStatic
        fun parseToString(value: String): Int {
            if (value == NOW_RESPONDING.value) {
                return NOW_RESPONDING.ordinal
            } else if (value == POSITION.value) {
                return POSITION.ordinal
            } else if (value == RESPONDING_TO.value) {
                return RESPONDING_TO.ordinal
            } else if (value == CALLED_AT.value) {
                return CALLED_AT.ordinal
            } else if (value == ETA_BEFORE.value) {
                return ETA_BEFORE.ordinal
            } else {
                // Unmatched strings return 0, which is also NOW_RESPONDING's ordinal, so callers
                // cannot tell an unknown value from "memberlname".
                return 0
            }
        }
    }
}
