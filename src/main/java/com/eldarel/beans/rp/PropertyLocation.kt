/*
 * Holds a property's address parts plus multi-unit codes, which getLocation and getMulti turn into
 * display strings.
 */
package com.eldarel.beans.rp

data class PropertyLocation(
    val apartmentNumber: String?,
    val city: String,
    val country: String,
    val floor: String?,
    val multiUnitType: List<Int>,
    val multiUnitTypeOther: String,
    val state: String,
    val streetName: String,
    val streetNumber: String,
    val unitNumber: String?
)
