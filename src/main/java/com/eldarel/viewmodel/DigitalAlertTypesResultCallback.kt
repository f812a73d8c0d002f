package com.eldarel.viewmodel

import com.eldarel.beans.DigitalAlertType
import com.eldarel.beans.Tools
import com.eldarel.map.MapCommandsHelper

/**
 * Callback for handling the results of digital alert types retrieval.
 *
 * This callback is responsible for processing the response from the digital alert types
 * retrieval process. It updates the view model state based on whether digital alert types
 * were found and processes them to generate map commands for displaying digital alerts.
 *
 * @property viewModel The [IncidentMappingViewModel] instance managing the map state.
 * @property onFinished An optional callback to be invoked when processing is complete.
 */
class DigitalAlertTypesResultCallback(
    private val viewModel: IncidentMappingViewModel,
    private val onFinished: ((String?) -> Unit)?
) : ((List<DigitalAlertType>?) -> Unit) {
    /**
     * Invokes the callback with the retrieved digital alert types.
     *
     * This method processes the provided digital alert types, updates the view model state,
     * and invokes the [onFinished] callback with the generated map commands.
     *
     * @param digitalAlertTypes A list of [DigitalAlertType] objects to process, or null if none are found.
     */
    override fun invoke(digitalAlertTypes: List<DigitalAlertType>?) {
        // Null and an empty list are treated the same: both clear the base-map flag and deliver a
        // null command.
        if (!digitalAlertTypes.isNullOrEmpty()) {
            val setDigitalAlertTypesJson = Tools.getJsonFromObject(digitalAlertTypes)
            // The flag is set before onFinished runs, so the receiver already sees the updated
            // state.
            viewModel.digitalAlertsSettedInBaseMap = true
            onFinished?.invoke(
                MapCommandsHelper.setDigitalAlertEventTypesCommand(
                    setDigitalAlertTypesJson
                )
            )
        } else {
            // An empty or missing type list still completes the callback, with null in place of a
            // command string.
            viewModel.digitalAlertsSettedInBaseMap = false
            onFinished?.invoke(null)
        }
    }
}
