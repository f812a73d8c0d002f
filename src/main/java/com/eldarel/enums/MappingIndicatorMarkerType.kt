/*
 * Pairs mapping indicator markers with integer codes and offers two reverse lookups that read the
 * same numbers differently.
 */
package com.eldarel.enums

enum class MappingIndicatorMarkerType(val value: Int) {
    CALLER(1),
    INCIDENT(2),
    BREADCRUMBS(3);

    companion object {
        @JvmStatic
        fun init(value: Int): MappingIndicatorMarkerType? {
            // Follows the declared codes, so 1 gives CALLER; any value other than 1 to 3 gives
            // null.
            return when (value) {
                1 -> CALLER
                2 -> INCIDENT
                3 -> BREADCRUMBS
                else -> null
            }
        }

        // init MappingIndicatorOptionsDialog listView click as MappingIndicatorMarkerType
        @JvmStatic
        fun initDialogOptionValue(value: Int): MappingIndicatorMarkerType? {
            // The first two codes are swapped against init: 1 gives INCIDENT and 2 gives CALLER,
            // while only 3 means BREADCRUMBS in both lookups; other values give null.
            return when (value) {
                1 -> INCIDENT
                2 -> CALLER
                3 -> BREADCRUMBS
                else -> null
            }
        }
    }
}
