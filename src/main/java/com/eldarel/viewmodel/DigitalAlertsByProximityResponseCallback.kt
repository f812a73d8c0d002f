package com.eldarel.viewmodel

import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.DigitalAlertsPaginatedListResponse

/**
 * Callback for handling the results of digital alerts retrieved by proximity.
 *
 * This callback is responsible for processing the response from the proximity-based
 * digital alert retrieval service. It extracts the list of digital alerts from the
 * response and invokes the completion callback.
 *
 * @property onComplete A callback function to be invoked when processing is complete.
 * It receives a list of [DigitalAlertData] objects or null.
 */
class DigitalAlertsByProximityResponseCallback(
    private val onComplete: (List<DigitalAlertData>?) -> Unit
) :
    ((DigitalAlertsPaginatedListResponse?) -> Unit) {

    /**
     * Invokes the callback with the retrieved digital alerts.
     *
     * This method processes the provided [DigitalAlertsPaginatedListResponse] object,
     * extracts the list of digital alerts, and invokes the completion callback.
     *
     * @param digitalAlertsPaginatedListResponse The [DigitalAlertsPaginatedListResponse] object to process, or null if none are found.
     */
    override fun invoke(digitalAlertsPaginatedListResponse: DigitalAlertsPaginatedListResponse?) {
        // A null response and a response with null results both produce null. Any other fields of
        // the paginated response are dropped.
        onComplete(digitalAlertsPaginatedListResponse?.results)
    }
}
