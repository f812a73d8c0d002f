/*
 * Fetches the member device profile with one GET request and passes the callback the parsed
 * profile, or null when the response is not successful.
 */
package com.eldarel.requests

import android.content.Context

import com.eldarel.beans.MemberDeviceProfile
import com.eldarel.beans.Tools
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication

import kotlin.jvm.JvmStatic

object MemberDeviceProfileRequests {

    /**
     * Obtains the member device profile data from the server.
     */
    @JvmStatic
    fun getMemberDeviceProfileData(
        context: Context,
        onFinished: (memberDeviceProfile: MemberDeviceProfile?) -> Unit
    ) {
        // Null is passed for both URL parameters and body, and no RequestApi is given. onFinished
        // runs from the response callback, so it fires only after the request completes.
        ServerCommunication(
            context,
            { response ->
                onFinished(
                    if (response.isSuccessful)
                        Tools.getObjectFromJson(response.responseString, MemberDeviceProfile::class.java)
                    else
                        null
                )
            },
            HttpType.Get,
            ServerMethod.MEMBER_DEVICE_PROFILE,
            null,
            null
        ).execute()
    }
}
