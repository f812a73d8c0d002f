/*
 * Carries one location report for a member and subscriber, which Gson reads and writes under
 * capitalized JSON keys.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * The memberId property goes under the EntityId key; only memberId and subscriberId must be given,
 * every other field is nullable and starts null, and respondingTo starts as the text Not Selected.
 */
data class TrackingInformation(
    @SerializedName("EntityId")
    var memberId: Long,
    @SerializedName("SubscriberId")
    var subscriberId: Long,
    @SerializedName("RespondingTo")
    var respondingTo: String? = "Not Selected",
    @SerializedName("IncidentId")
    var incidentId: Long? = null,
    @SerializedName("CallerPhoneNumber")
    var callerPhoneNumber: String? = null,
    @SerializedName("Latitude")
    var latitude: Double? = null,
    @SerializedName("Longitude")
    var longitude: Double? = null,
    @SerializedName("Altitude")
    var altitude: Double? = null,
    @SerializedName("VerticalAccuracy")
    var verticalAccuracy: Float? = null,
    @SerializedName("HorizontalAccuracy")
    var horizontalAccuracy: Float? = null,
    @SerializedName("Speed")
    var speed: Float? = null,
    @SerializedName("TransactionId")
    var transactionId: String? = null
)
