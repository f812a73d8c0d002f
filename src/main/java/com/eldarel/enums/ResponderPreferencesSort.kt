/*
 * Maps responder sort choices to string keys held in value, and converts between those keys and
 * the constants' ordinals in both directions. Ordinals follow declaration order, so reordering the
 * constants changes every number the two helpers produce.
 */
package com.eldarel.enums

enum class ResponderPreferencesSort(val value: String) {

    NOW_RESPONDING("memberlname"),
    POSITION("membercat"),
    RESPONDING_TO("RespondingTo"),
    CALLED_AT("callingtime"),
    ETA_BEFORE("eta"),;

    companion object {
        @JvmStatic
        fun parseToString(value: String): Int {
            return when (value) {
                NOW_RESPONDING.value -> NOW_RESPONDING.ordinal
                POSITION.value -> POSITION.ordinal
                RESPONDING_TO.value -> RESPONDING_TO.ordinal
                CALLED_AT.value -> CALLED_AT.ordinal
                ETA_BEFORE.value -> ETA_BEFORE.ordinal
                else -> 0
            }
        }

        @JvmStatic
        fun parseToInt(value: Int): String? {
            return when (value) {
                NOW_RESPONDING.ordinal -> NOW_RESPONDING.value
                POSITION.ordinal -> POSITION.value
                RESPONDING_TO.ordinal -> RESPONDING_TO.value
                CALLED_AT.ordinal -> CALLED_AT.value
                ETA_BEFORE.ordinal -> ETA_BEFORE.value
                else -> null
            }
        }
    }
}
