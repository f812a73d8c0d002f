/*
 * Converts the raw data-type strings of structured incident fields to constants. fromRawValue
 * matches case-sensitively and returns null when nothing matches, including for null input.
 */
package com.eldarel.enums

enum class StructuredIncidentDataType(val value: String) {
    HEADER("header"),
    STRING("string"),
    OBJECT("object"),
    NUMBER("number"),
    ARRAY("array"),
    BOOLEAN("boolean");

    companion object {
        fun fromRawValue(value: String?): StructuredIncidentDataType? {
            for (it in StructuredIncidentDataType.values())
                if (it.value == value) return it
            return null
        }
    }
}
