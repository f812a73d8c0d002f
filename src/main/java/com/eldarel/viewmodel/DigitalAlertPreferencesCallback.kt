package com.eldarel.viewmodel

import android.content.Context
import com.eldarel.beans.DigitalAlertPreferencesData
import com.eldarel.requests.DigitalAlertRequests

private/**
 * Callback for handling the results of digital alert preferences retrieval.
 *
 * This callback is responsible for processing the response from the digital alert preferences
 * retrieval process. It then triggers the retrieval of digital alert types based on the
 * preferences.
 *
 * @property context The application context.
 * @property viewModel The [IncidentMappingViewModel] instance managing the map state.
 * @property onFinished An optional callback to be invoked when processing is complete.
 */
class DigitalAlertPreferencesCallback(
    private val context: Context,
    private val viewModel: IncidentMappingViewModel,
    private val onFinished: ((String?) -> Unit)?
) : ((DigitalAlertPreferencesData) -> Unit) {

    /**
     * Invokes the callback with the retrieved digital alert preferences.
     *
     * This method processes the provided digital alert preferences data, retrieves the digital
     * alert types based on the preferences, and passes the result to the [onFinished] callback.
     *
     * @param input The [DigitalAlertPreferencesData] object to process.
     */
    override fun invoke(input: DigitalAlertPreferencesData) {
        // A null types list is passed on as null rather than as an empty list. The types request
        // is made in every case.
        val alertEventTypes = input.types?.map { it.eventType }
        // Results go through DigitalAlertTypesResultCallback, which updates the view model's
        // base-map flag and produces the map command.
        DigitalAlertRequests.getDigitalAlertTypes(
            context,
            viewModel.dataManager.idLogin,
            alertEventTypes
        ) { DigitalAlertTypesResultCallback(viewModel, onFinished)(it) }
    }
}
