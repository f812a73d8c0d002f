/*
 * Handles a tap on a digital alert provider by keeping only the alerts given at construction whose
 * event type equals the tapped provider's value.
 */
package com.eldarel.fragments

import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.SourcesThatOpenDigitalAlertDetail
import com.eldarel.enums.DigitalAlertEventType

internal class ProviderAlertClickHandler(
    private val alertsByProximity: List<DigitalAlertData>?,
    private val fragment: IncidentMappingFragment
) : (DigitalAlertEventType) -> Unit {
    override fun invoke(clickedDigitalAlertProvider: DigitalAlertEventType) {
        val alertsByProvider = alertsByProximity!!.filter { it.eventType == clickedDigitalAlertProvider.value }

        // Two or more matches open a list and exactly one opens that alert's detail with the
        // incident detail as its source. Zero matches do nothing, and a null alert list throws.
        if (alertsByProvider.size > 1) {
            fragment.openProviderDigitalAlertsList(clickedDigitalAlertProvider, alertsByProvider)
        } else if (alertsByProvider.size == 1) {
            fragment.openDigitalAlert(
                alertsByProvider.first(),
                source = SourcesThatOpenDigitalAlertDetail.INCIDENT_DETAIL
            )
        }
    }
}
