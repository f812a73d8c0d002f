/*
 * Holds one location fix read from JSON through Gson's serialized names, and can be reduced to a
 * LiteBreadcrumb that keeps only the position, accuracy and formatted time.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null.
 */
data class Breadcrumb(
    @SerializedName("breadcrumbId")
    val breadcrumbId: Long?,
    @SerializedName("latitude")
    val latitude: String?,
    @SerializedName("longitude")
    val longitude: String?,
    @SerializedName("uncertaintyRadius")
    val uncertaintyRadius: String?,
    @SerializedName("DispatchMessagesID")
    val dispatchMessagesID: Long?,
    @SerializedName("subscriberId")
    val subscriberId: Int?,
    @SerializedName("CallerPhoneNumber")
    val callerPhoneNumber: String?,
    @SerializedName("locationTime")
    val locationTime: String?,
    @SerializedName("incidentId")
    val incidentId: Long?,
    @SerializedName("locationTimeFormat")
    val locationTimeFormat: String?
) {
    /**
     * Arguments are passed by position, so this order must match LiteBreadcrumb's constructor. The
     * ids, the caller number and the raw locationTime are dropped.
     */
    fun toLiteBreadcrumb(): LiteBreadcrumb {
            return LiteBreadcrumb(
                latitude,
                longitude,locationTimeFormat,uncertaintyRadius
            )
    }
}
