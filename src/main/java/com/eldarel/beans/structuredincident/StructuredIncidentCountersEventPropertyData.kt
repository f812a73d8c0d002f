/*
 * Holds caller, comment and unit counts that Gson fills from the keys "callers", "comments" and
 * "units", each null by default.
 */
package com.eldarel.beans.structuredincident

import com.google.gson.annotations.SerializedName

data class StructuredIncidentCountersEventPropertyData(
    @SerializedName(value = "callers")
    val callersCounter: Double? = null,
    @SerializedName(value = "comments")
    val commentsCounter: Double? = null,
    @SerializedName(value = "units")
    val unitsCounter: Double? = null
)
