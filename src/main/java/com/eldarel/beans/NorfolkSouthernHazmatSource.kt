/*
 * Holds the hazardous-material details of one shipment as Gson reads them from JSON, with each
 * property bound to a snake_case key through its annotation.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * Every value is kept as a String, including guide number and packing group, so nothing is parsed
 * or checked here. Since every parameter has a default, a JSON object missing a key leaves that
 * property as an empty string.
 */
data class NorfolkSouthernHazmatSource(@SerializedName("hazard_class")
                                       var hazardClass: String = "",
                                       @SerializedName("erg_guide_number")
                                       var ergGuideNumber: String = "",
                                       @SerializedName("erg_url")
                                       var ergGuideUrl: String = "",
                                       @SerializedName("un_na_id")
                                       var unNaId: String = "",
                                       @SerializedName("packing_group")
                                       var packingGroup: String = "",
                                       @SerializedName("proper_shipping_name")
                                       var properShippingName: String = "",
                                       @SerializedName("technical_name")
                                       var technicalName: String = "",
                                       @SerializedName("inhalation_hazard")
                                       var inhalationHazard: String = "")
