/*
 * Gson-mapped apparatus type, with an ID read from the ApparatusTypeID key and a name, both
 * Strings.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class ApparatusType(

    @SerializedName("ApparatusTypeID")
    val apparatusTypeID: String,

    @SerializedName("Name")
    val apparatusTypeName: String
)
