package com.eldarel.viewmodel

private/**
 * Callback for handling the retrieval of the main data for a structured incident.
 *
 * This class is used to process the result of a structured incident request.
 *
 * @property onFinished A lambda function to execute when the main data for the incident is retrieved.
 */
class StructuredIncidentMainDataCallback(private val onFinished: (String, String) -> Unit) :
    ((String, String) -> Unit) {

    /**
     * Invoked when the main data for a structured incident has been retrieved.
     *
     * This method passes the incident ID and main data to
     * the [onFinished] lambda function.
     *
     * @param id The ID of the incident.
     * @param data The main data relevant to the incident.
     */
    override fun invoke(id: String, data: String) {
        // The order is id first, then data. Swapping the two would swap the values the receiver
        // gets.
        onFinished(id, data)
    }
}
