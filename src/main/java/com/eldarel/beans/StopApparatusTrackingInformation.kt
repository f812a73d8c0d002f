/*
 * Gson payload pairing an apparatus id with an apparatus response id, plus optional device
 * tracking details that default to null.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class StopApparatusTrackingInformation(
    @SerializedName("ApparatusId")
    var apparatusId: Long,
    @SerializedName("ApparatusResponseId")
    var apparatusResponseId: Long,
    @SerializedName("deviceTrackingInformation")
    var deviceTrackingInformation: TrackingInformation? = null
)
