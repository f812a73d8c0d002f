package com.eldarel.beans

import com.eldarel.map.GeoLocation

import com.google.gson.annotations.SerializedName

data class GeocodeResponse(
    @SerializedName("intoBounds")
    val intoBounds: Boolean? = null,

    @SerializedName("geocodeResult")
    val geocodeResult: GeocodeData? = null
) {
    /**
     * Returns null when either geocodeResult or its results is null.
     */
    fun getResults(): List<GeocodeResult>? = geocodeResult?.results

    /**
     * The results that carry a location, as map locations at their formatted addresses; null like
     * getResults().
     */
    val geocodeLocations: List<GeoLocation>?
        get() = getResults()?.mapNotNull { result ->
            result.location?.let { GeoLocation(result.formattedAddress, it.latitude, it.longitude, result.partialMatch) }
        }
}
