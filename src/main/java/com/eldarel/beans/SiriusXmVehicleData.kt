/*
 * Gson-mapped vehicle record whose fields are all nullable strings defaulting to empty, and whose
 * make, model, year and color appear in the alert body text.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class SiriusXmVehicleData(
    @SerializedName("vin")
    var vin: String? = "",
    @SerializedName("make")
    var make: String? = "",
    @SerializedName("model")
    var model: String? = "",
    @SerializedName("oem")
    var oem: String? = "",
    @SerializedName("year")
    var year: String? = "",
    @SerializedName("color")
    var color: String? = ""
)
