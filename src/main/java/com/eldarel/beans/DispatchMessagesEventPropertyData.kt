/*
 * Event payload whose JSON "id" and "subscriberId" numbers are read as nullable Doubles,
 * defaulting to null.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class DispatchMessagesEventPropertyData(
    @SerializedName("id")
    val incidentId: Double? = null,
    @SerializedName("subscriberId")
    val subscriberId: Double? = null,
)
