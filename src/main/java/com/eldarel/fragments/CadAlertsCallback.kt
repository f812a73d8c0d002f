package com.eldarel.fragments

import com.eldarel.beans.DigitalAlertData

/**
 * Callback that receives digital alerts by proximity to the incident and
 * updates the map and the CAD incident detail.
 */
class CadAlertsCallback(
    private val mapFragment: IncidentMappingFragment,
    private val onFinished: ((Boolean) -> Unit)?
) : (List<DigitalAlertData>?) -> Unit {

    /**
     * The detail may have closed during the request, so the map and CAD detail are updated only
     * while it is open.
     */
    override fun invoke(alertsByProximity: List<DigitalAlertData>?) {

        //While getting Digital Alerts from proximity, the incident detail can be closed
        if (mapFragment.viewModel.isIncidentDetailOpen) {

            // A null list adds no markers but still reaches the detail.
            if (alertsByProximity != null) {
                mapFragment.showDigitalAlertMarkersInMap(alertsByProximity)
            }

            mapFragment.incidentDetailFragment?.onDigitalAlertsLoaded(alertsByProximity, CadProviderClickCallback(alertsByProximity, mapFragment))
        }

        // Reports true even when the detail had closed and nothing was updated.
        onFinished?.invoke(true)
    }
}
