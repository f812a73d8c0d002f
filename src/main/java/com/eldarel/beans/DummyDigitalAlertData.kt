/*
 * Carries a device token, user and subscriber ids, user type, subscriber name, event type, an
 * optional sound and an OS type as one Gson-mapped record. Only sound may be null.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class DummyDigitalAlertData(
    @SerializedName(value = "deviceToken") var deviceToken: String,
    @SerializedName(value = "userId") var userId: Long,
    @SerializedName(value = "subscriberId") var subscriberId: Long,
    @SerializedName(value = "userType") var userType: Int,
    @SerializedName(value = "subscriberName") var subscriberName: String,
    @SerializedName(value = "eventType") var eventType: String,
    @SerializedName(value = "sound") var sound: String?,
    @SerializedName(value = "osType") var osType: Int
)
