package com.eldarel.viewmodel

private/**
 * Callback for handling the ID of a structured incident.
 *
 * This is used to pass the incident ID to a lambda function.
 *
 * @property onFinished A lambda function to execute when the incident ID is received.
 */
class StructuredIncidentDetailByIdCallback(private val onFinished: ((String) -> Unit)?) : ((String) -> Unit) {

    /**
     * Invoked when a structured incident has been found.
     *
     * This method passes the ID of the incident to the
     * [onFinished] lambda function, if it's not null.
     *
     * @param id The ID of the incident.
     */
    override fun invoke(id: String) {
        // When no lambda was supplied, the id is dropped.
        onFinished?.invoke(id)
    }
}
