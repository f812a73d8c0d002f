/*
 * Records whether a residence is seasonal, with optional start and end strings.
 */
package com.eldarel.beans.rp

data class SeasonalResidence(
    val from: String?,
    val isSeasonal: Boolean,
    val to: String?
)
