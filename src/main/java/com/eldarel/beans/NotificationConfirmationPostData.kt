/*
 * Request body that confirms a notification. Gson sends userId under the JSON key legacyUserId.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class NotificationConfirmationPostData(
    val notificationId: String,
    val notificationType: String,
    val deviceToken: String,
    @SerializedName("legacyUserId")
    val userId: Long,
    val userType: Int
)
