/*
 * Gson-mapped contact record read from the alert payload, with every field nullable and defaulting
 * to an empty string.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class SiriusXmContactsData(
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("phoneNumber")
    var phoneNumber: String? = "",
    @SerializedName("note")
    var note: String? = ""
)
