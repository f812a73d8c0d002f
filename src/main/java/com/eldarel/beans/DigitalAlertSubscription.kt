/*
 * Gson-mapped holder for one alert subscription; the JSON "id" key fills alertId.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class DigitalAlertSubscription(
    @SerializedName("id")
    val alertId: String
)
