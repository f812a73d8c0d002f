/*
 * Bundles an incident's caller and incident coordinates, RapidSOS mapping data, distance and
 * breadcrumb trail into one value that can render itself as JSON.
 */
package com.eldarel.beans

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class IncidentWithBreadcrumbs(
    @SerializedName("incidentId")
    val incidentId: Long?,
    @SerializedName("subscriberId")
    val subscriberId: Long?,
    @SerializedName("callerLocation")
    val callerLocation: RapidSOSMappingParameterCoordinates?,
    @SerializedName("incidentLocation")
    val incidentLocation: RapidSOSMappingParameterCoordinates?,
    @SerializedName("rapidSOSdata")
    val rapidSOSdata: RapidSOSMappingParameters?,
    @SerializedName("distance")
    val distance: Double?,
    @SerializedName("breadCrumbs")
    val breadcrumbs: List<LiteBreadcrumb>?
) {

    fun toJsonString(): String {
        // A new Gson instance is created on each call, and with default settings null fields are
        // left out of the output.
        val gson = Gson()
        return gson.toJson(this)
    }

}
