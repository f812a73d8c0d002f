/*
 * Gson-mapped pair of a default response's ID and its text, both declared as non-null Strings.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class ApparatusDefaultResponse(

    @SerializedName("defaultResponseId")
    val defaultResponseId: String,

    @SerializedName("defaultResponse")
    val defaultResponse: String
)
