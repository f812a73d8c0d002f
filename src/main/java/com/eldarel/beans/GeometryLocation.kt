/*
 * Pairs a latitude and longitude mapped from the JSON keys lat and lng.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class GeometryLocation(@SerializedName("lat") val latitude: Double = 0.0,
                            @SerializedName("lng") val longitude: Double = 0.0)
