/*
 * Bundles caller, incident and subscriber ids with a mutable TemplateData list for Gson mapping.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so it can be built with no arguments.
 */
data class RadEData(
    @field:SerializedName("callerId") var callerId: String = "",
    @field:SerializedName("incidentId") var incidentId: Int = 0,
    @field:SerializedName("subscriberId") var subscriberId: Int = 0,
    @field:SerializedName("templates") var templates: MutableList<TemplateData> = ArrayList()
)
