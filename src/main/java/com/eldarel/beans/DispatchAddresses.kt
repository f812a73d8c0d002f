/*
 * Mutable Gson-mapped settings whose capitalised JSON keys differ from the Kotlin property names.
 * Every parameter has a default, with the five Boolean flags false and the address an empty
 * string, so an instance can be built with no arguments and its fields set afterwards.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class DispatchAddresses(
    @SerializedName("IncidentSendToPrimaryAddress")
    var incidentSendToPrimaryAddress: Boolean = false,
    @SerializedName("IncidentSendToSecondaryAddress")
    var incidentSendToSecondaryAddress: Boolean = false,
    @SerializedName("IncidentSendToTextMessage")
    var incidentSendToTextMessage: Boolean = false,
    @SerializedName("IncidentSendToPager")
    var incidentSendToPager: Boolean = false,
    @SerializedName("IncidentSendToPriorityMessaging")
    var incidentSendToPriorityMessaging: Boolean = false,
    @SerializedName("PriorityMessagingAddress")
    var priorityMessagingAddress: String = ""
)
