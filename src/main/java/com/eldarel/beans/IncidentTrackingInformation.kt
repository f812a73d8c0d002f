/*
 * A mutable holder that links an optional incident id to a caller phone number and a respond-to
 * value.
 */
package com.eldarel.beans

data class IncidentTrackingInformation(
    var incidentId: Long? = null,
    var callerPhoneNumber: String? = null,
    var respondTo: String? = null
)
