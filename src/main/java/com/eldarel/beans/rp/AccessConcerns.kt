/*
 * Flags which access problems apply, such as a bridge or a steep driveway, alongside a required
 * Other value.
 */
package com.eldarel.beans.rp

data class AccessConcerns(
    val bridge: Boolean,
    val longDriveway: Boolean,
    val narrowDriveway: Boolean,
    val other: Other,
    val steepDriveway: Boolean
)
