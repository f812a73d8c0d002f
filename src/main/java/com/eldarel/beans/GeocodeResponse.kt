package com.eldarel.beans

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
}
