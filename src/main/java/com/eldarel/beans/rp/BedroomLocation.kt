/*
 * Holds a bedroom's floor and location as two non-null strings.
 */
package com.eldarel.beans.rp

data class BedroomLocation(
    val floor: String,
    val location: String,
)
