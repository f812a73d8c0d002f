/*
 * A latitude and longitude pair that Gson maps to JSON fields of the same names.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class RapidSOSMappingParameterCoordinates(
    @field:SerializedName("latitude")
    val latitude: Double,
    @field:SerializedName("longitude")
    val longitude: Double
)
