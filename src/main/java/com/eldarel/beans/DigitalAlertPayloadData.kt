/*
 * Nested alert payload read by Gson, whose body map DigitalAlertData turns into a typed payload
 * object.
 */
package com.eldarel.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DigitalAlertPayloadData(
        @SerializedName("eventType")
        var eventType: String? = "",
        @SerializedName("timestamp")
        var timestamp: Long,
        @SerializedName("body")
        var body: Map<String, Any?>? = null
)
