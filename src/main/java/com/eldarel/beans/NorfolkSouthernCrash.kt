/*
 * Holds one crash record parsed by Gson, where SerializedName maps snake_case JSON keys onto the
 * header, railroad and car list properties.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, and both car lists may hold null entries.
 */
data class NorfolkSouthernCrash(
    var carEquipmentID: String? = null,
    var containerId: String? = null,
    @SerializedName("train_header")
    var trainHeader: NorfolkSouthernTrainHeader? = null,
    @SerializedName("railroad_info")
    var railroadInfo: NorfolkSouthernRailroadInfo? = null,
    @SerializedName("all_car_info")
    var allCarInfo: List<NorfolkSouthernCarEquipment?>? = null,
    @SerializedName("hazardous_info")
    var hazardousInfo: List<NorfolkSouthernCarEquipment?>? = null
)
