/*
 * Applies a realtime incident update to the map screen and ignores null updates. The index is read
 * from a shared IntRef at call time, so it reflects any change made after construction.
 */
package com.eldarel.fragments

import com.eldarel.model.Incident
import kotlin.jvm.internal.Ref

internal class RealtimeIncidentUpdate(
    private val changedHighlightedIncidentInCarousel: Boolean,
    private val fragment: IncidentMappingFragment,
    private val incidentToUpdateIndex: Ref.IntRef
) :
    (Incident?) -> Unit {
    override fun invoke(newIncident: Incident?) {
        newIncident?.let {
            if (changedHighlightedIncidentInCarousel) {
                // When the highlighted carousel incident has changed, the fragment handles the
                // update and is told whether the update's id matches the current incident.
                fragment.updateInteractionBetweenIncidentAndMap(fragment.viewModel.currentIncident?.id == it.id, it, incidentToUpdateIndex.element)
            } else {
                val count = fragment.incidentsCarouselView?.incidents?.count() ?: 0
                // Otherwise only the extra information is copied into the carousel item at the
                // index, which is then redrawn. An index at or past the count is skipped, for
                // example 3 with 3 items.
                if (count > incidentToUpdateIndex.element) {
                    val incident = fragment.incidentsCarouselView?.incidents?.get(incidentToUpdateIndex.element)
                    incident?.incidentExtraInformation = it.incidentExtraInformation
                    fragment.incidentsCarouselView?.reloadItemAtIndex(incidentToUpdateIndex.element)
                }
            }
        }
    }
}
