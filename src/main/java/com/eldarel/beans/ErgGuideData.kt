/*
 * Gson maps the JSON keys "ergGuideId", "page" and "id" onto these fields.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * All three fields have no defaults.
 */
data class ErgGuideData(
    @SerializedName("ergGuideId")
    var ergGuideId: Int,

    @SerializedName("page")
    var page: Int,

    @SerializedName("id")
    var id: String

) {
}
