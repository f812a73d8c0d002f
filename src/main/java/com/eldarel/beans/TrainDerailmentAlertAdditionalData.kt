package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * Each getter walks data.crash and returns null when any step is missing, so callers must handle
 * null results.
 */
data class TrainDerailmentAlertAdditionalData(
    @SerializedName("norfolk_southern") var norfolkSouthern: NorfolkSouthern? = null
) {
    fun getTrainHeader() : NorfolkSouthernTrainHeader?{
        return norfolkSouthern?.data?.crash?.trainHeader
    }

    fun getRailroadInfo() : NorfolkSouthernRailroadInfo? {
        return norfolkSouthern?.data?.crash?.railroadInfo
    }

    fun getAllCarInfo() : List<NorfolkSouthernCarEquipment>? {
        return norfolkSouthern?.data?.crash?.allCarInfo
    }

    fun getHazardousInfo() : List<NorfolkSouthernCarEquipment>? {
        return norfolkSouthern?.data?.crash?.hazardousInfo
    }
}
