/*
 * Gson model for a location point whose coordinates, time and uncertainty radius arrive as
 * nullable strings under short keys.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class LiteBreadcrumb(
    @SerializedName("lat") val latitude: String?,
    @SerializedName("lng") val longitude: String?,
    @SerializedName("locationTime") val locationTime: String?,
    @SerializedName("uncertaintyRadius") val uncertaintyRadius: String?
)
