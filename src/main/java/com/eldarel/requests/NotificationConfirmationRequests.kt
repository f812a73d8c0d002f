/*
 * Posts a notification confirmation to the API gateway and reports success to an optional
 * callback.
 */
package com.eldarel.requests

import android.content.Context
import com.eldarel.beans.NotificationConfirmationPostData
import com.eldarel.beans.Tools
import com.eldarel.enums.HttpType
import com.eldarel.enums.RequestApi
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import kotlin.jvm.JvmStatic

object NotificationConfirmationRequests {
    @JvmStatic
    @JvmOverloads
    fun sendNotificationConfirmation(
        context: Context,
        notificationConfirmationPostData: NotificationConfirmationPostData,
        onFinished: ((Boolean) -> Unit)? = null
    ) {
        // The whole data object is serialized as the JSON body, and no arguments are sent.
        val json = Tools.getJsonFromObject(notificationConfirmationPostData)
        ServerCommunication(
            context,
            { response ->
                val isSuccessful = response.isSuccessful
                // The callback may be null, and @JvmOverloads lets Java callers leave it out. The
                // request executes either way.
                onFinished?.invoke(isSuccessful)
            },
            HttpType.Post,
            ServerMethod.NOTIFICATION_CONFIRMATION,
            null,
            json,
            RequestApi.ApiGateway,
        ).execute()
    }
}
