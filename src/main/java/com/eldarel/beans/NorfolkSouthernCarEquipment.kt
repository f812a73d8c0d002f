package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * hazardousMaterials is read from hazardousIndicator ("Y" gives true) each time, so it also holds
 * for a car that JSON parsing fills in after construction.
 */
data class NorfolkSouthernCarEquipment(
    @SerializedName("equipment_id")
    var equipmentId: String = "",
    var railcarSequence: String = "",
    var hazardousIndicator: String = "",
    @SerializedName("railcar_type")
    var railcarType: String = "",
    var loaded: String = "",
    var commodity: String = "",
    var quantity: String = "",
    val hazmatSource: NorfolkSouthernHazmatSource? = null,
    var container: List<NorfolkSouthernTrainContainer>? = null,
    var isExpanded: Boolean = false,
    var isAlreadyLoaded: Boolean = false
) {
    val hazardousMaterials: Boolean
        get() = hazardousIndicator == "Y"
}
