/*
 * Gson-mapped entry of an incident update's changes list; containsProperty matches on property.
 */
package com.eldarel.beans.structuredincident

import com.google.gson.annotations.SerializedName

data class StructuredIncidentUpdateEventPropertyData(
    @SerializedName("property")
    val property: String,
    @SerializedName("new")
    val newCount: Int? = null,
    @SerializedName("total")
    val totalItems: Int? = null
)
