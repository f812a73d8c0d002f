/*
 * Four Gson-mapped settings flags; the first two are non-null, while the last two are nullable
 * Booleans, so null stays distinct from false.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class SubscriberExtraSettings(
    @SerializedName("AllowRapidSOS")
    val allowRapidSOS: Boolean,

    @SerializedName("AllowLinkingResponders")
    val allowLinkingResponders: Boolean,

    @SerializedName("AllowToGetHoneywell")
    val allowToGetHoneywell: Boolean?,

    @SerializedName("AllowToGetRsosBuilding")
    val allowToGetRsosBuilding: Boolean?,
)
