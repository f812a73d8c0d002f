/*
 * Gson-mapped subscriber record; the JSON key legacyId fills subscriberId, the coordinates stay
 * mutable and the preferences default to null.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

class SubscriberData(
    @SerializedName("legacyId")
    val subscriberId: Int,
    @SerializedName("latitude")
    var latitude: Double,
    @SerializedName("longitude")
    var longitude: Double,
    @SerializedName("digitalAlertPreferences")
    val digitalAlertPreferences: DigitalAlertPreferencesData? = null
)
