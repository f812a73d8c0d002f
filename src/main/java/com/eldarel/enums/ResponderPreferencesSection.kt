/*
 * Maps two enum entries to raw strings identical to their names and converts a raw string back to
 * its entry.
 */
package com.eldarel.enums

enum class ResponderPreferencesSection(val value: String) {
    NowResponding("NowResponding"),
    OnDuty("OnDuty");

    companion object {
        @JvmStatic
        fun fromRawValue(value: String): ResponderPreferencesSection? {
            if (value == NowResponding.value) {
                return NowResponding
            } else if (value == OnDuty.value) {
                return OnDuty
            } else {
                // Any other string returns null, including one that differs only in letter case.
                return null
            }
        }
    }
}
