package com.eldarel.fragments

import com.eldarel.beans.DigitalAlertData

/**
 * Callback that receives digital alerts by proximity to the incident and
 * updates the map and the structured incident detail.
 */
class StructuredAlertsCallback(
    private val mapFragment: IncidentMappingFragment,
    private val onFinished: ((Boolean) -> Unit)?
) : (List<DigitalAlertData>?) -> Unit {

    /**
     * The detail may have closed while the alerts were loading, so map markers and detail updates
     * are applied only if it is still open.
     */
    override fun invoke(alertsByProximity: List<DigitalAlertData>?) {

        //While getting Digital Alerts from proximity, the incident detail can be closed
        if (mapFragment.viewModel.isIncidentDetailOpen) {

            // A null list adds no markers but is still handed to the detail fragment.
            if (alertsByProximity != null) {
                mapFragment.showDigitalAlertMarkersInMap(alertsByProximity)
            }

            mapFragment.structuredIncidentDetailFragment?.onDigitalAlertsLoaded(alertsByProximity, StructuredProviderClickCallback(alertsByProximity, mapFragment))
        }

        // Completion is always reported as true, whether or not the detail was still open.
        onFinished?.invoke(true)
    }
}
