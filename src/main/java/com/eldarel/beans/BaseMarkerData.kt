/*
 * Supplies audit fields for marker data, which Gson reads from capitalised JSON keys such as
 * AddedBy; every field may be null.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

open class BaseMarkerData(
    @SerializedName(value = "AddedBy") val addedBy: String? = null,
    @SerializedName(value = "AddedOn") val addedOn: String? = null,
    @SerializedName(value = "LastUpdatedBy") val lastUpdatedBy: String? = null,
    @SerializedName(value = "UpdatedOn") val updatedOn: String? = null
)
