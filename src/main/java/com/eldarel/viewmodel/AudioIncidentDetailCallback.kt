package com.eldarel.viewmodel

import com.eldarel.GetTTDAlertDetailQuery
import com.eldarel.beans.AudioIncident

private/**
 * Callback for retrieving [AudioIncident] details.
 *
 * @property onFinish A lambda function called upon completion, passing the [AudioIncident] or null.
 * @property ttdIncidentId The ID of the audio incident to retrieve.
 */
class AudioIncidentDetailCallback(private val onFinish: (AudioIncident?) -> Unit, private val ttdIncidentId: String) :
    ((GetTTDAlertDetailQuery.Alert?) -> Unit) {

    /**
     * Processes the incident details and creates an [AudioIncident] instance if the details are available.
     * It invokes the [onFinish] lambda with the created [AudioIncident] or null if no alert was retrieved.
     *
     * @param alert The [GetTTDAlertDetailQuery.Alert] containing the incident details, or null.
     */
    override fun invoke(alert: GetTTDAlertDetailQuery.Alert?) {
        // A null alert yields null, and no AudioIncident is built. The id comes from the
        // constructor, not from the alert, so it must match the alert that was requested.
        onFinish(alert?.let { AudioIncident(ttdIncidentId, it) })
    }
}
