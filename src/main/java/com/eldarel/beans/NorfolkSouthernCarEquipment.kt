package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * hazardousMaterials is set once, at construction, from the hazardousIndicator argument ("Y" gives
 * true); later changes to hazardousIndicator do not update it.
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
    var isAlreadyLoaded: Boolean = false,
    var hazardousMaterials: Boolean = hazardousIndicator == "Y"
)
