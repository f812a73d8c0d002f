/*
 * Request body wrapping the addresses. Gson serializes the list under the key
 * NotificationAddresses.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class NotifyOthersPost(
    @SerializedName("NotificationAddresses")
    var notificationAddress: List<NotificationAddress>
)
