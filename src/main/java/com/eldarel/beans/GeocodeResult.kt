/*
 * Holds one geocoding result that Gson fills from snake_case JSON keys such as formatted_address.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class GeocodeResult(
    @SerializedName("geometry")
    val geometry: Geometry? = null,
    @SerializedName("formatted_address")
    val formattedAddress: String? = null,
    @SerializedName("partial_match")
    val partialMatch: Boolean = false) {

    /**
     * Returns null when the result has no geometry object.
     */
    val location: GeometryLocation?
        get() = geometry?.location
}
