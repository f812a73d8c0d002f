/*
 * Gson-mapped holder of two Boolean carrier flags plus two string identifiers, whose Kotlin names
 * differ from their JSON keys.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class SmsFeatureFlags (
    @SerializedName("legacyId")
    val legacyID: String,
    @SerializedName("allowSmsCarrier")
    val allowSubscriberSMSCarrier: Boolean,
    @SerializedName("allowGlobalSmsCarrier")
    val allowGlobalSMSCarrier: Boolean,
    @SerializedName("id")
    val id :String
)
