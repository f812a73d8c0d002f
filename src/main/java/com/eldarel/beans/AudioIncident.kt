/*
 * Builds an audio incident from either of two GraphQL alert results by copying the alert's text,
 * audio URL and creation date.
 */
package com.eldarel.beans

import com.eldarel.GetTTDAlertDetailQuery
import com.eldarel.GetTTDAlertsQuery

data class AudioIncident @JvmOverloads constructor(
    val id: String,
    val message: String? = null,
    val audioUrl: String? = null,
    val createdDate: String? = null
) {
    // Falls back to the alert's own id when none is given
    @JvmOverloads
    constructor(alert: GetTTDAlertsQuery.Alert, id: String? = null): this(
        id = id ?: alert._id!!,
        message = alert.textAlert,
        audioUrl = alert.audioUrl,
        createdDate = alert.createdDate,
    )

    /**
     * The id always comes from the caller, not from the detail alert.
     */
    constructor(id: String, alert: GetTTDAlertDetailQuery.Alert): this(
        id = id,
        message = alert.textAlert,
        audioUrl = alert.audioUrl,
        createdDate = alert.createdDate,
    )
}
