/*
 * Identifies a notification by its type, with an optional item id and action.
 */
package com.eldarel.beans

import com.eldarel.enums.NotificationAction

data class NotificationData(
    val notificationType: String,
    val itemId: String? = null,
    val notificationAction: NotificationAction? = null
)
