package com.eldarel.fragments

import com.eldarel.map.GeoLocation
import com.eldarel.map.MapCommandsHelper

/**
 * Callback invoked when the CAD incident destination is received:
 * updates the map, routing and address search bar, and requests nearby digital alerts.
 */
class CadDestinationCallback(private val mapFragment: IncidentMappingFragment, private val onFinished: ((Boolean) -> Unit)?) : (GeoLocation?) -> Unit
{
    override fun invoke(destinationLocation: GeoLocation?) {

        // The destination is stored first because the later steps read it from the view model or
        // pass it on.
        mapFragment.viewModel.destinationLocation = destinationLocation

        val jsonFormsParams = mapFragment.viewModel.getFormsLoadsParameters(false, isIncidentsDetails = true, isThereARouting = true, isSearching = false)

        mapFragment.binding.webView.loadUrl(MapCommandsHelper.setFormsToLoad(jsonFormsParams))

        // The search bar is shown only when there is no destination.
        mapFragment.showOrHideMapSearchBar( destinationLocation == null)

        if (destinationLocation == null) {

            //No destination address to display
            mapFragment.centerUserLocationInMap()
            // No alerts are requested without a destination, so completion is reported here.
            onFinished?.invoke(true)
        }
        else {

            mapFragment.setTextOnMapSearchBar(destinationLocation.address)
            mapFragment.routeToDestination()

            // onFinished moves to CadAlertsCallback, which reports completion once the alerts
            // arrive.
            mapFragment.viewModel.getDigitalAlertsByIncidentProximity(mapFragment.requireContext(), destinationLocation.latitude, destinationLocation.longitude,CadAlertsCallback(mapFragment, onFinished))
        }
    }
}
