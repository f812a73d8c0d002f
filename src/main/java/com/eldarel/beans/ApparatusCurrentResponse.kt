/*
 * Gson-mapped holder for one nullable status string, read from the JSON key ResponseStatus.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class ApparatusCurrentResponse(
    @SerializedName("ResponseStatus")
    val responseStatus: String?
)
