/*
 * Carries four Boolean flags that Gson reads and writes under JSON keys spelled exactly like the
 * property names.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class IncidentsMappingParameters(@SerializedName("inIncidents") val inIncidents: Boolean,
                                 @SerializedName("inIncidentsDetails") val inIncidentsDetails: Boolean,
                                 @SerializedName("isThereARouting") val isThereARouting: Boolean,
                                 @SerializedName("isSearching") val isSearching: Boolean)
