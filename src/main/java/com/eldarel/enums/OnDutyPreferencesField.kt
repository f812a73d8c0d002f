/*
 * Maps on-duty preference fields to raw field keys and converts a key back to its field.
 */
package com.eldarel.enums

enum class OnDutyPreferencesField(val value: String) {
    NAME("memberlname"),
    POSITION("membercat"),
    ON_DUTY_FOR("instationorhome"),
    ON_DUTY_AT("memberstation"),
    UNTIL("untilat");

    companion object {
        @JvmStatic
        fun fromRawValue(value: String): OnDutyPreferencesField? = when (value) {
            // Keys must match exactly, so a key in other casing or any unknown key yields null.
            NAME.value -> NAME
            POSITION.value -> POSITION
            ON_DUTY_FOR.value -> ON_DUTY_FOR
            ON_DUTY_AT.value -> ON_DUTY_AT
            UNTIL.value -> UNTIL
            else -> null
        }
    }
}
