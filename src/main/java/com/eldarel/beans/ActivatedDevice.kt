package com.eldarel.beans

/**
 * Active and editable are the only mutable fields. editable defaults to true when not given, and
 * every Any? field accepts null.
 */
data class ActivatedDevice(
        var Active: Boolean,
        val DeviceID: Int,
        val DeviceModel: String,
        val DeviceToken: String,
        val DeviceTokenHash: Any?,
        val DispatchNotificationsEnabled: Boolean,
        val DisplayDispatcherOutboundNotifications: Boolean,
        val DisplayEventReminderNotifications: Boolean,
        val IncidentAlert: Any?,
        val MemberId: Int,
        val MessageAlert: Any?,
        val OutboundNotificationsEnabled: Boolean,
        val SubscriberId: Int,
        val Type: Int,
        val Version: String,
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
