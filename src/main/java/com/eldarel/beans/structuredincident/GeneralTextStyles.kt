/*
 * Holds optional styling values for a piece of text, read from a loosely typed attribute map.
 */
package com.eldarel.beans.structuredincident

data class GeneralTextStyles(val icon: String?,
                             val iconColor: String?,
                             val displayPosition: String?,
                             val textColor: String?,
                             val textSize: String?,
                             val textStyle: String?) {
    companion object {
        /**
         * Reads each entry with a safe cast, so a null map, a missing key or a non-String value
         * gives null for that field instead of throwing; displayPosition comes from key "display",
         * textColor from "color" and textSize from "size".
         */
        fun fromMap(attributesMap: Map<String, Any?>?) = GeneralTextStyles(
            attributesMap?.get("icon") as? String,
            attributesMap?.get("iconColor") as? String,
            attributesMap?.get("display") as? String,
            attributesMap?.get("color") as? String,
            attributesMap?.get("size") as? String,
            attributesMap?.get("textStyle") as? String
        )
    }
}
