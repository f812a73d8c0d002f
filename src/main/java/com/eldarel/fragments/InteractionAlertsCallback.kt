package com.eldarel.fragments

import com.eldarel.beans.DigitalAlertData

/**
 * Callback that receives digital alerts by proximity to the incident and
 * updates the map and the structured incident detail.
 */
class InteractionAlertsCallback(private val mapFragment: IncidentMappingFragment) : (List<DigitalAlertData>?) -> Unit
{
    // Unlike the other alerts callbacks, this one takes no completion callback and reports nothing
    // back.
    override fun invoke(alertsByProximity: List<DigitalAlertData>?) {

        //While getting Digital Alerts from proximity, the incident detail can be closed
        if (mapFragment.viewModel.isIncidentDetailOpen) {

            // A null list skips markers but still reaches the detail.
            if (alertsByProximity != null) {
                mapFragment.showDigitalAlertMarkersInMap(alertsByProximity)
            }

            mapFragment.structuredIncidentDetailFragment?.onDigitalAlertsLoaded(alertsByProximity, InteractionProviderClickCallback(alertsByProximity, mapFragment))
        }
    }
}
