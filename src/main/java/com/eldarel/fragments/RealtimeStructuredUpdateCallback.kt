/*
 * Applies a structured incident update once the updated incident is available. The detail fragment
 * receives the incident with the raw JSON and event data, then the map interaction is refreshed. A
 * null result does nothing.
 */
package com.eldarel.fragments

import com.eldarel.beans.structuredincident.StructuredIncidentUpdateEventData
import com.eldarel.model.Incident
import kotlin.jvm.internal.Ref

internal class RealtimeStructuredUpdateCallback(

    private val fragment: IncidentMappingFragment,

    private val updatedJson: String,

    private val eventData: StructuredIncidentUpdateEventData,

    private val incidentToUpdateIndex: Ref.IntRef

) : Function1<Incident?, Unit> {


    override fun invoke(incidentUpdated: Incident?) {
        if (incidentUpdated != null) {
            fragment.structuredIncidentDetailFragment!!.updateIncident(incidentUpdated, updatedJson, eventData)
            // The index is read from the shared IntRef at call time, so a value set after
            // construction is used. structuredIncidentDetailFragment must already be set, or the
            // !! throws.
            fragment.updateInteractionBetweenIncidentAndMap(
                fragment.viewModel.isIncidentDetailOpen,
                incidentUpdated,
                incidentToUpdateIndex.element
            )
        }
    }

}
