/*
 * Gson-mapped latitude and longitude read from the JSON keys lat and lng; either may be null when
 * absent.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class What3WordsCoordinates(@SerializedName("lat")
                                 val latitude: Double?,
                                 @SerializedName("lng")
                                 val longitude: Double?)
