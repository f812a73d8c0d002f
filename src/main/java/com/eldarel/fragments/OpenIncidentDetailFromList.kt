/*
 * No-argument callback that opens the incident detail for the stored incident id and records the
 * incidents list as its source.
 */
package com.eldarel.fragments

import com.eldarel.beans.SourcesThatOpenCADIncidentDetail

internal class OpenIncidentDetailFromList(
    private val fragment: IncidentMappingFragment,
    private val selectedIncidentId: Long
) : () -> Unit {
    override fun invoke() {
        fragment.openIncidentDetail(
            selectedIncidentId,
            source = SourcesThatOpenCADIncidentDetail.INCIDENTS_LIST
        )
    }
}
