package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * active and editable are the only mutable fields. editable defaults to true when not given, and
 * every Any? field accepts null.
 */
data class ActivatedDevice(
        @SerializedName("Active")
        var active: Boolean,
        val DeviceID: Int,
        @SerializedName("DeviceModel")
        val deviceModel: String,
        val DeviceToken: String,
        val DeviceTokenHash: Any?,
        @SerializedName("DispatchNotificationsEnabled")
        val dispatchNotificationsEnabled: Boolean,
        val DisplayDispatcherOutboundNotifications: Boolean,
        val DisplayEventReminderNotifications: Boolean,
        val IncidentAlert: Any?,
        val MemberId: Int,
        val MessageAlert: Any?,
        @SerializedName("OutboundNotificationsEnabled")
        val outboundNotificationsEnabled: Boolean,
        val SubscriberId: Int,
        val Type: Int,
        @SerializedName("Version")
        val version: String,
        val dispatchCriticalEnabled: Boolean,
        val expirationRegistrationDate: String,
        val lastUpdate: String,
        val notificationHub: Any?,
        val registered: String,
        val registrationId: Any?,
        val userType: Int,
        val versionOS: Any?,
        var editable: Boolean = true
)
