/*
 * Gson-mapped wrapper around a norfolkSouthern payload, with read-only shortcuts into its crash
 * data.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class TrainDerailmentAlertAdditionalData(
    @SerializedName("norfolk_southern") var norfolkSouthern: NorfolkSouthern? = null
) {
    /**
     * Each shortcut walks norfolkSouthern, data and crash with safe calls, so a missing level at
     * any depth yields null instead of throwing.
     */
    val trainHeader: NorfolkSouthernTrainHeader?
        get() = norfolkSouthern?.data?.crash?.trainHeader

    val railroadInfo: NorfolkSouthernRailroadInfo?
        get() = norfolkSouthern?.data?.crash?.railroadInfo

    val allCarInfo: List<NorfolkSouthernCarEquipment?>?
        get() = norfolkSouthern?.data?.crash?.allCarInfo

    val hazardousInfo: List<NorfolkSouthernCarEquipment?>?
        get() = norfolkSouthern?.data?.crash?.hazardousInfo
}
