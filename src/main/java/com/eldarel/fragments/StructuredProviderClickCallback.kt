package com.eldarel.fragments

import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.SourcesThatOpenDigitalAlertDetail
import com.eldarel.enums.DigitalAlertEventType

/**
 * Callback invoked when a digital alert provider icon is tapped in the structured incident detail:
 * filters alerts by provider type and opens the single alert or the list of alerts.
 */
class StructuredProviderClickCallback(
    private val alertsByProximity: List<DigitalAlertData>?,
    private val mapFragment: IncidentMappingFragment
) : (DigitalAlertEventType) -> Unit {

    override fun invoke(clickedDigitalAlertProvider: DigitalAlertEventType) {

        // The !! throws if this callback was built with a null alert list. Alerts are matched by
        // comparing eventType with the provider's value.
        val digitalAlertsFromProvider = alertsByProximity!!.filter { it.eventType == clickedDigitalAlertProvider.value }

        // Several matches open the provider's list.
        if (digitalAlertsFromProvider.size > 1) {
            mapFragment.openProviderDigitalAlertsList(clickedDigitalAlertProvider, digitalAlertsFromProvider)
        }
        else if (digitalAlertsFromProvider.size == 1) {
            mapFragment.openDigitalAlert(digitalAlertsFromProvider.first(), false, false, SourcesThatOpenDigitalAlertDetail.INCIDENT_DETAIL)
        }
    }
}
