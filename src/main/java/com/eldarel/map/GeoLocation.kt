/*
 * Makes an Android Location under a fixed provider name that also carries an optional address and
 * match flags.
 */
package com.eldarel.map

import android.location.Location

open class GeoLocation @JvmOverloads constructor(
        public var address: String? = null,
        latitude: Double,
        longitude: Double,
        val isPartialMatch: Boolean = false,
        val fromCoordinates: Boolean = false,
        val isApprox: Boolean = false,
        val isAddressVerified: Boolean = false
) : Location("NoProvider") {
    /**
     * Coordinates are plain constructor parameters, so they live only in Location's own fields.
     */
    init {
        setLatitude(latitude)
        setLongitude(longitude)
    }

    override fun toString(): String {
        return address ?: ""
    }
}
