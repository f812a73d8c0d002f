package com.eldarel.viewmodel

import com.eldarel.model.Incident

private/**
 * Callback for retrieving an [Incident] by its ID.
 *
 * @property onFinished A lambda function called upon completion, passing the retrieved [Incident].
 * @property showRequestActions A boolean indicating whether request actions should be shown.
 * @property viewModel The [IncidentMappingViewModel] associated with this callback.
 */
class IncidentDetailByIdCallback(
    private val onFinished: (Incident) -> Unit,
    private val showRequestActions: Boolean,
    private val viewModel: IncidentMappingViewModel
) : ((Incident) -> Unit) {

    /**
     * Processes the retrieved [Incident] and invokes the [onFinished] callback.
     *
     * If [showRequestActions] is true, sets the [IncidentMappingViewModel.OnAction.REQUEST_FINISHED] action.
     *
     * @param incident The [Incident] retrieved from the network request.
     */
    override fun invoke(incident: Incident) {
        // onFinished runs before the action is posted, so its effects happen before observers see
        // REQUEST_FINISHED.
        onFinished.invoke(incident)
        // When this flag is false, no action is emitted at all.
        if (showRequestActions){
            viewModel._onAction.value = IncidentMappingViewModel.OnAction.REQUEST_FINISHED
        }
    }
}
