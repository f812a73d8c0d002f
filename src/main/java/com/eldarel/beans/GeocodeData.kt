/*
 * Holds geocode results from the JSON key "results", which may be null.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class GeocodeData(
    @SerializedName("results")
    val results: List<GeocodeResult>? = null
)
