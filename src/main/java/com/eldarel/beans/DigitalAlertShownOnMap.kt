/*
 * Pairs a digital alert id with its event type and an optional alertId, mapped by Gson from keys
 * of the same names.
 */
package com.eldarel.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DigitalAlertShownOnMap(
        @SerializedName("digitalAlertId")
        var digitalAlertId: String,
        @SerializedName("eventType")
        var eventType: String,
        @SerializedName("alertId")
        var alertId: String? = ""
)
