/*
 * Maps the format strings used in structured incident data to constants. fromRawValue returns the
 * constant whose value matches exactly, or null for null or unknown input.
 */
package com.eldarel.enums

enum class StructuredIncidentDataFormat(val value: String) {
    LIST("list"),
    TEXT("text"),
    DATA_LINK("data-link"),
    PHONE_NUMBER("phone-number"),
    COLLAPSIBLE("collapsible"),
    CONCAT_STRING("concat-string"),
    DATE("date"),
    COMMENT("comment");

    companion object {
        fun fromRawValue(value: String?): StructuredIncidentDataFormat? {
            for (it in values())
                if (it.value == value) return it
            return null
        }

    }
}
