/*
 * Gson-mapped description of one alert type; @JvmOverloads gives Java callers extra constructors
 * that leave out the trailing defaulted parameters, from description onward, while id and name
 * must always be passed.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

class DigitalAlertType @JvmOverloads constructor(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("defaultProximityDistance")
    val defaultProximityDistance: Double = 0.0,
    @SerializedName("order")
    val order: Int = 0
)
