/*
 * Carries one incident message as Gson maps it from JSON keys with mixed capitalisation.
 * Timestamps and the address stay as raw strings, and the nested extra information supplies
 * coordinates and RapidSOS data.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

class IncidentMessage {

    @SerializedName("Id")
    val id: Long = 0

    @SerializedName("Body")
    val body: String? = null

    @SerializedName("ArrivedOn")
    val arrivedOn: String? = null

    @SerializedName("UpdatedOn")
    val updatedOn: String? = null

    @SerializedName("Address")
    val address: String? = null

    @SerializedName("OverrideBounds")
    val isOverrideBounds: Boolean = false

    @SerializedName("VerifiedAddressAddedBy")
    val verifiedAddressAddedBy: String? = null

    @SerializedName("VerifiedAddressId")
    val verifiedAddressId: Long = 0

    @SerializedName("VerifiedAddressStatus")
    val verifiedAddressStatus: Long = 0

    @SerializedName("incidentExtraInformation")
    val incidentExtraInformation: IncidentExtraInformation? = null

    @SerializedName("longDirection")
    val longDirection: String? = null

    @SerializedName("IsStructured")
    val isStructured: Boolean? = null
}
