package com.eldarel.viewmodel

import android.content.Context
import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.DigitalAlertPreferencesData
import com.eldarel.requests.DigitalAlertRequests

private/**
 * Callback for handling digital alert preferences and initiating digital alert type retrieval.
 *
 * This callback is responsible for processing the user's digital alert preferences and
 * initiating a request to retrieve the corresponding digital alert types from the server.
 * It then passes the result to the [DigitalAlertsByProximityTypesCallback] for further processing.
 *
 * @property onComplete A callback function to be invoked when processing is complete.
 * It receives a list of [DigitalAlertData] objects or null.
 * @property context The application context.
 * @property viewModel The [IncidentMappingViewModel] instance for accessing data and configuration.
 * @property latitude The user's current latitude.
 * @property longitude The user's current longitude.
 */
class DigitalAlertsByProximityPreferencesCallback(
    private val onComplete: (List<DigitalAlertData>?) -> Unit,
    private val context: Context,
    private val viewModel: IncidentMappingViewModel,
    private val latitude: Double,
    private val longitude: Double
) :
    ((DigitalAlertPreferencesData) -> Unit) {

    /**
     * Invokes the callback with the retrieved digital alert preferences.
     *
     * This method processes the provided [DigitalAlertPreferencesData] object, extracts
     * the list of alert event types, and initiates a request to retrieve the
     * corresponding digital alert types from the server.
     *
     * @param preferencesData The [DigitalAlertPreferencesData] object to process.
     */
    override fun invoke(preferencesData: DigitalAlertPreferencesData) {
        // Null types become an empty list so that both cases take the early null exit below.
        val alertEventTypes = preferencesData.types?.map { it.eventType } ?: listOf()
        // The types request is skipped when there are no preferred event types, which saves a
        // network round trip.
        if (alertEventTypes.isNotEmpty()) {
            DigitalAlertRequests.getDigitalAlertTypes(
                context,
                viewModel.dataManager.idLogin,
                alertEventTypes
            ) {
                // The preferences are passed along so that the next step can take the search
                // distance from them.
                DigitalAlertsByProximityTypesCallback(
                    onComplete,
                    context,
                    latitude,
                    longitude,
                    preferencesData,
                    viewModel
                )(it)
            }
        } else {
            onComplete(null)
        }
    }
}
