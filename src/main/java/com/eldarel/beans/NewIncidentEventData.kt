/*
 * Gson bean for an event: its id, creation time and dispatch messages.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * All-default parameters give a no-argument constructor, so missing JSON keys remain null.
 */
data class NewIncidentEventData(
        @SerializedName("id")
        val id : String? = null,

        @SerializedName("dispatchMessages")
        val dispatchMessages: List<DispatchMessagesEventPropertyData>? = null,

        @SerializedName("createdAt")
        val createdAt: String? = null,
)
