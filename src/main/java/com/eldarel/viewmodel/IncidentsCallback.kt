package com.eldarel.viewmodel

import com.eldarel.model.Incident

private/**
 * Callback for handling the result of incident requests.
 *
 * This class is responsible for updating the ViewModel's incident data and notifying when the request has finished.
 *
 * @property viewModel The ViewModel associated with this callback.
 * @property onFinish A lambda function to execute when the request is complete.
 */
class IncidentsCallback(
    private val viewModel: IncidentMappingViewModel,
    private val onFinish: (() -> Unit)?
) : ((List<Incident>?) -> Unit) {

    /**
     * Invoked when the request for incidents is completed.
     *
     * This method updates the ViewModel's incidents LiveData and
     * notifies the ViewModel that the request has finished.
     *
     * @param incidents The list of incidents received from the request, or null if no incidents were returned.
     */
    override fun invoke(incidents: List<Incident>?) {
        // A null result is stored as null, not as an empty list. A non-null result is copied into
        // a new ArrayList.
        viewModel.incidents.value = incidents?.let { ArrayList(it) }
        onFinish?.invoke()
        // This is posted after onFinish on every result, including a null one.
        viewModel._onAction.value = IncidentMappingViewModel.OnAction.REQUEST_FINISHED
    }
}
