/*
 * Request parameters for fetching incident aliases, serialised under the server's key names,
 * including HideolderThan and Subscriberid.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Only numberOfIncidents may be null. The subscriber id is sent as a String, and aliasToExclude is
 * a mutable list of Int ids.
 */
data class IncidentsAliasesParameters(
    @SerializedName("MemberId")
    val memberId: Int,
    @SerializedName("ViewerType")
    val viewerType: Int,
    @SerializedName("HideolderThan")
    val hideOlderThan: Int,
    @SerializedName("NumberOfIncidents")
    val numberOfIncidents: Int?,
    @SerializedName("Subscriberid")
    val subscriberId: String,
    @SerializedName("ShowAllBody")
    val showAllBody: Boolean,
    @SerializedName("HasLineBreaks")
    val hasLineBreaks: Boolean,
    @SerializedName("AliasToExclude")
    val aliasToExclude: ArrayList<Int>
)
