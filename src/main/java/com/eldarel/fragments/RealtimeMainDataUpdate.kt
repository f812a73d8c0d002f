/*
 * Writes new main data into the shared incident reference and redraws that incident's carousel
 * item at the shared index.
 */
package com.eldarel.fragments

import com.eldarel.model.Incident
import kotlin.jvm.internal.Ref

internal class RealtimeMainDataUpdate(
    private val incidentToUpdate: Ref.ObjectRef<Incident>,
    private val fragment: IncidentMappingFragment,
    private val incidentToUpdateIndex: Ref.IntRef
) :
    (String?, String?) -> Unit {
    override fun invoke(newMainData: String?, newMainDataExtraInfo: String?) {
        // Null or empty main data leaves both the incident and the carousel untouched.
        if (!newMainData.isNullOrEmpty()) {
            incidentToUpdate.element!!.mainData = newMainData
            fragment.incidentsCarouselView?.reloadItemAtIndex(incidentToUpdateIndex.element)
        }
    }
}
