/*
 * Gson-mapped location record in which the coordinates are nullable doubles defaulting to 0.0,
 * while speed, timestamp, uncertainty and bearing are kept as nullable strings defaulting to
 * empty.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class SiriusXmLocationData(
    @SerializedName("latitude")
    var latitude: Double? = 0.0,
    @SerializedName("longitude")
    var longitude: Double? = 0.0,
    @SerializedName("speedValue")
    var speedValue: String? = "",
    @SerializedName("speedUnit")
    var speedUnit: String? = "",
    @SerializedName("timestamp")
    var timestamp: String? = "",
    @SerializedName("uncertainty")
    var uncertainty: String? = "",
    @SerializedName("bearing")
    var bearing: String? = ""
)
