/*
 * Carries coordinates, an integer type, a distance and an optional uncertainty radius for Gson
 * mapping.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so all four must be passed; only uncertaintyRadiusFormat may be null.
 */
data class RapidSOSMappingParameters(
    @field:SerializedName("coordinates")
    val coordinates: RapidSOSMappingParameterCoordinates,
    @field:SerializedName("type")
    val type: Int,
    @field:SerializedName("distance")
    val distance: Double,
    @field:SerializedName("uncertaintyRadiusFormat")
    val uncertaintyRadiusFormat: Double?,

)
