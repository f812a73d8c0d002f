package com.eldarel.beans.structuredincident

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "dispatchMessageId" fills incidentId.
 */
data class StructuredIncidentUpdateEventData(
    @SerializedName("dispatchMessageId")
    val incidentId: Long,
    @SerializedName("changes")
    val changes: List<StructuredIncidentUpdateEventPropertyData>? = null,
    @SerializedName("closed")
    val incidentStatusClosed: Boolean? = null,
    @SerializedName("counterData")
    val counterData: StructuredIncidentCountersEventPropertyData? = null
) {
    /**
     * Function used to check whether a certain property was updated
     *
     * @param stringsToCheck List of Strings - ie. properties to look for
     *
     * @return true or false, depending on whether any of the properties in [stringsToCheck] was updated
     */
    fun containsProperty(stringsToCheck: List<String>): Boolean {
        // Returns false when changes is null or empty, or when stringsToCheck is empty. Matching
        // is exact and case-sensitive.
        return changes?.any { mItem -> mItem.property in stringsToCheck } ?: false
    }
}
