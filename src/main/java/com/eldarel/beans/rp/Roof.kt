/*
 * Holds one flag for each roof covering type, plus optional free text for any other covering.
 */
package com.eldarel.beans.rp

data class Roof(
    val compositeShingles: Boolean,
    val metal: Boolean,
    val other: String?,
    val tileCement: Boolean,
    val tileClay: Boolean,
    val tileOther: Boolean,
    val tileSlate: Boolean,
    val treatedWoodShingles: Boolean,
    val untreatedWoodShingles: Boolean
)
