/*
 * Pairs each size with a raw string key and an integer; fromRawValue finds the constant by key, or
 * null when none matches.
 */
package com.eldarel.enums

import kotlin.Pair

enum class StructuredIncidentTextSize(val value: Pair<String, Int>) {
    SMALL(Pair("small", 14)),
    MEDIUM(Pair("medium", 16)),
    BIG(Pair("big", 18)),
    ;

    companion object {
        fun fromRawValue(value: String?) = values().find {
            it.value.first == value
        }
    }
}
