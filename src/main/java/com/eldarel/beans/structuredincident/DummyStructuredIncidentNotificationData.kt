/*
 * Holds the fields of a notification payload, with Gson binding each Kotlin property to the JSON
 * key in its SerializedName, so userID and subscriberID read userId and subscriberId.
 */
package com.eldarel.beans.structuredincident

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var with no default, so Kotlin code building one must pass all seven values.
 */
data class DummyStructuredIncidentNotificationData (
    @SerializedName(value = "deviceToken")
    var deviceToken: String,

    @SerializedName(value = "userId")
    var userID: Long,

    @SerializedName(value = "userType")
    var userType: Int,

    @SerializedName(value = "subscriberId")
    var subscriberID: Long,

    @SerializedName(value = "subscriberName")
    var subscriberName: String,

    @SerializedName(value = "sound")
    var sound: String,

    @SerializedName(value = "osType")
    var osType: Int
)
