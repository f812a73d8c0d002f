/*
 * Describes one dispatcher or subscriber entry of an alert, mapped by Gson from legacyId, name and
 * loginName.
 */
package com.eldarel.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DigitalAlertDispatchersAndSubscribersData(
        @SerializedName("legacyId")
        var legacyId: Int? = 0,
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("loginName")
        var loginName: String? = ""
)
