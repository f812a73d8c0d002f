/*
 * Holds one subscriber's feature flags, read from and written to JSON by Gson under the keys named
 * in each SerializedName annotation.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so the class can be built with no arguments.
 */
data class SubscriberFeaturesData(
    @SerializedName("subscriberId")
    var subscriberId: Int = 0,
    @SerializedName("incidentUX")
    var incidentUX: Boolean = false,
    @SerializedName("apparatusUX")
    var apparatusUX: Boolean = false,
    @SerializedName("showTrackingOption")
    var showTrackingOption: Boolean = false,
    @SerializedName("lastDateModified")
    var lastDateModified: String? = ""
)
