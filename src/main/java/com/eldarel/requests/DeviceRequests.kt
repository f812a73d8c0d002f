/*
 * Wraps the device-preferences endpoints. Each call builds a ServerCommunication from a response
 * callback, HTTP type, server method, optional path arguments and optional JSON body, then
 * executes it. Successful responses are parsed into DevicePreferences, a single object when saving
 * and a list when reading, and failures yield null. The read callbacks also get the success flag,
 * so a failed request can be told apart from an empty or unparsed result.
 */
package com.eldarel.requests

import android.content.Context
import com.eldarel.beans.DevicePreferences
import com.eldarel.beans.Tools
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.manager.SharedPreferencesManager

object DeviceRequests {

    /**
     * Posts the preferences as JSON. The optional callback receives the preferences parsed from
     * the server's reply on success, or null.
     */
    @JvmStatic
    fun saveDevicePreferences(context: Context, preferences: DevicePreferences,
                              onFinished: ((DevicePreferences?) -> Unit)? = null) {
        ServerCommunication(
                context,
                { response ->
                    onFinished?.invoke(if (response.isSuccessful) {
                        Tools.getObjectFromJson(response.responseString, DevicePreferences::class.java)
                    } else {
                        null
                    })
                },
                HttpType.Post,
                ServerMethod.DEVICE_PREFERENCES,
                null,
                Tools.getJsonFromObject(preferences)
        ).execute()
    }

    /**
     * The device id is the only path argument, and the request sends no body.
     */
    @JvmStatic
    fun getDevicePreferencesByDeviceId(context: Context, deviceId: Long,
                                       onFinished: (Boolean, List<DevicePreferences>?) -> Unit) {
        ServerCommunication(
                context,
                { response ->
                    onFinished.invoke(response.isSuccessful, if (response.isSuccessful) {
                        Tools.getObjectArrayFromJson(response.responseString, DevicePreferences::class.java)
                    } else {
                        null
                    })
                },
                HttpType.Get,
                ServerMethod.GET_DEVICE_PREFERENCES_DEVICEID,
                arrayOf(deviceId),
                null
        ).execute()
    }

    @JvmStatic
    fun getDevicePreferences(context: Context, deviceToken: String, fingerprintId: String,
                             onFinished: (Boolean, List<DevicePreferences>?) -> Unit) {
        // The subscriber and member ids are read from shared preferences at call time, so the
        // values stored at that moment are sent.
        val subscriberId = SharedPreferencesManager.getSubscriberId()
        val memberId = SharedPreferencesManager.getMemberId()
        // The model is sent as a path argument with its spaces replaced by %20, so "Pixel 7"
        // becomes "Pixel%207". Other characters are left unchanged.
        val deviceType = Tools.getDeviceModel()
        ServerCommunication(
                context,
                { response ->
                    onFinished.invoke(response.isSuccessful, if (response.isSuccessful) {
                        Tools.getObjectArrayFromJson(response.responseString, DevicePreferences::class.java)
                    } else {
                        null
                    })
                },
                HttpType.Get,
                ServerMethod.GET_DEVICE_PREFERENCES,
                arrayOf(subscriberId, memberId, deviceToken, deviceType.replace(" ", "%20"), fingerprintId),
                null
        ).execute()
    }

}
