/*
 * Maps four enum entries to raw strings and converts among an entry, its raw string and its
 * ordinal. Matching is exact and case-sensitive. Ordinals depend on declaration order, so
 * inserting or moving an entry shifts the integers these methods return and accept.
 */
package com.eldarel.enums

enum class ResponderPreferencesOrder(val value: String) {
    ALPHABETICAL("asc"),
    REVERSE_ALPHABETICAL("desc"),
    NUMERICAL("num_asc"),
    REVERSE_NUMERICAL("num_desc");

    companion object {
        @JvmStatic
        fun fromRawValue(value: String): ResponderPreferencesOrder? {
            if (value == ALPHABETICAL.value) {
                return ALPHABETICAL
            } else if (value == REVERSE_ALPHABETICAL.value) {
                return REVERSE_ALPHABETICAL
            } else if (value == NUMERICAL.value) {
                return NUMERICAL
            } else if (value == REVERSE_NUMERICAL.value) {
                return REVERSE_NUMERICAL
            } else {
                return null
            }
        }

        @JvmStatic
        fun parseToInt(value: Int): String? {
            // Converts an ordinal to its raw string, so 3 gives "num_desc" and anything outside 0
            // to 3 gives null.
            if (value == ALPHABETICAL.ordinal) {
                return ALPHABETICAL.value
            } else if (value == REVERSE_ALPHABETICAL.ordinal) {
                return REVERSE_ALPHABETICAL.value
            } else if (value == NUMERICAL.ordinal) {
                return NUMERICAL.value
            } else if (value == REVERSE_NUMERICAL.ordinal) {
                return REVERSE_NUMERICAL.value
            } else {
                return null
            }
        }

        @JvmStatic
        fun parseToString(value: String): Int {
            if (value == ALPHABETICAL.value) {
                return ALPHABETICAL.ordinal
            } else if (value == REVERSE_ALPHABETICAL.value) {
                return REVERSE_ALPHABETICAL.ordinal
            } else if (value == NUMERICAL.value) {
                return NUMERICAL.ordinal
            } else if (value == REVERSE_NUMERICAL.value) {
                return REVERSE_NUMERICAL.ordinal
            } else {
                // Unknown strings fall back to 0, which is ALPHABETICAL's ordinal, so "desc"
                // yields 1 but an unmatched string cannot be told apart from "asc".
                return 0
            }
        }
    }
}
