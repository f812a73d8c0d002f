/*
 * Visibility options keyed by raw string; fromRawValue returns the matching constant, or null for
 * null or unknown input.
 */
package com.eldarel.enums

enum class StructuredIncidentVisibilityTypes(val value: String) {
    ALWAYS("always"),
    WHEN_AVAILABLE("when-available"),
    NEVER("never"),
    ;

    companion object {
        fun fromRawValue(value: String?) = values().find { it.value == value }
    }
}
