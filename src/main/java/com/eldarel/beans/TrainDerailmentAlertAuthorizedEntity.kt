/*
 * Gson-mapped entity with a name and phone, whose id is read from the JSON key _id.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class TrainDerailmentAlertAuthorizedEntity(
    @SerializedName("_id") var id: String? = "",
    var name: String? = "",
    var phone: String? = ""
)
