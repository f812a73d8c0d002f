/*
 * Extension functions on IaRGcmListenerService that register notification channels and post
 * notifications through the system NotificationManager. A channel ID is mapped to one of three
 * channel setups, each read from string resources and created with high importance. A channel must
 * be registered before displayNotification is called for it, because on API 26 and later a
 * notification whose channel the system does not know is dropped without posting. Below API 26
 * channel creation does nothing and notifications post directly.
 */
package com.eldarel.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.eldarel.ir.R

/**
 * Registering an ID that already exists can update its name and description. If the service does
 * not return a NotificationManager, the call does nothing.
 */
fun IaRGcmListenerService.createOrEditNotificationChannel(notificationChannelId:String, notificationChannelName:String, notificationChannelDescription:String, importance:Int) {
    // Notification channels only exist on API 26+
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        val channel = NotificationChannel(notificationChannelId, notificationChannelName, importance).apply {
            description = notificationChannelDescription
        }
        // Register the channel with the system
        notificationManager?.createNotificationChannel(channel)
    }
}

fun IaRGcmListenerService.displayNotification(notification: Notification, notificationId: Int) {
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    // On API 26+ this returns early when the notification's channel is unregistered, so notify is
    // never called for a channel the system would not accept.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager?.getNotificationChannel(notification.channelId) == null)
        return
    notificationManager?.notify(notificationId, notification)
}

fun IaRGcmListenerService.createNotificationChannelFromID(channelId: String) {
    // Any ID other than the digital-alerts or structured-incidents IDs, including an unknown one,
    // falls back to the default channel.
    when (channelId) {
        getString(R.string.digital_alerts_notification_channel_id) ->
            createDigitalAlertsNotificationChannelIfNeeded()
        getString(R.string.structured_incidents_notification_channel_id) ->
            createStructuredIncidentNotificationChannelIfNeeded()
        else ->
            createDefaultNotificationChannelIfNeeded()
    }
}

fun IaRGcmListenerService.createDefaultNotificationChannelIfNeeded() {
    val notificationChannelId = getString(R.string.default_notification_channel_id)
    val notificationChannelName = getString(R.string.default_notification_channel_name)
    val notificationChannelDescription = getString(R.string.default_notification_channel_description)
    createOrEditNotificationChannel(notificationChannelId, notificationChannelName, notificationChannelDescription, NotificationManager.IMPORTANCE_HIGH)
}

fun IaRGcmListenerService.createDigitalAlertsNotificationChannelIfNeeded() {
    val notificationChannelId = getString(R.string.digital_alerts_notification_channel_id)
    val notificationChannelName = getString(R.string.digital_alerts_notification_channel_name)
    val notificationChannelDescription = getString(R.string.digital_alerts_notification_channel_description)
    createOrEditNotificationChannel(notificationChannelId, notificationChannelName, notificationChannelDescription, NotificationManager.IMPORTANCE_HIGH)
}

fun IaRGcmListenerService.createStructuredIncidentNotificationChannelIfNeeded() {
    val notificationChannelId = getString(R.string.structured_incidents_notification_channel_id)
    val notificationChannelName = getString(R.string.structured_incidents_notification_channel_name)
    val notificationChannelDescription = getString(R.string.structured_incidents_notification_channel_description)
    createOrEditNotificationChannel(notificationChannelId, notificationChannelName, notificationChannelDescription, NotificationManager.IMPORTANCE_HIGH)
}
