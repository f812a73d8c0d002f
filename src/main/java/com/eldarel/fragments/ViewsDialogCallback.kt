/*
 * Applies the choices from the map views dialog. The grid, points of interest and view mode each
 * reach the web map only when they differ from the value stored on the view model, and the stored
 * value is then updated. Street view has its own path and needs a destination.
 */
package com.eldarel.fragments

import com.eldarel.enums.MapViewMode
import com.eldarel.ir.R
import com.eldarel.manager.DarkModeManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.map.MapCommandsHelper

internal class ViewsDialogCallback(

    private val fragment: IncidentMappingFragment

) : Function3<Boolean, Boolean, MapViewMode, Unit>  {


    override fun invoke(
        usngEnabled: Boolean,
        poiEnabled: Boolean,
        mapView: MapViewMode
    ) {
        if (usngEnabled != fragment.viewModel.USNGEnabled) {
            fragment.viewModel.USNGEnabled = usngEnabled
            // The grid command takes no argument and acts as a toggle, so it is sent only on a
            // real change to stay in step with USNGEnabled.
            fragment.binding.webView.loadUrl(MapCommandsHelper.getToggleGridViewCommand())
        }
        if (poiEnabled != fragment.viewModel.poiEnabled) {
            fragment.viewModel.poiEnabled = poiEnabled
            fragment.binding.webView.loadUrl(MapCommandsHelper.getPointOfInterestCommand(DarkModeManager.isAppInDarkMode(fragment.requireContext()), poiEnabled))
        }
        if (mapView == MapViewMode.STREET_VIEW) {
            if (!fragment.viewModel.isStreetViewActive) {
                // mapView is stored as street view even when there is no destination and only the
                // toast is shown.
                fragment.viewModel.mapView = mapView
                if (fragment.viewModel.destinationLocation == null) {
                    UIMessagesManager.showToast(fragment.requireContext(), fragment.getString(R.string.enter_a_valid_address), UIMessagesManager.ToastDuration.LONG)
                } else {
                    fragment.viewModel.isStreetViewActive = true
                    fragment.binding.webView.loadUrl(
                        MapCommandsHelper.getShowStreetViewCommand(
                            fragment.viewModel.destinationLocation!!
                        )
                    )
                }
            }
        } else {
            if (fragment.viewModel.mapView != mapView) {
                fragment.viewModel.mapView = mapView
                if (fragment.viewModel.isStreetViewActive) {
                    // Leaving street view reuses the show-street-view command with the
                    // destination, so destinationLocation must be non-null whenever
                    // isStreetViewActive is true.
                    fragment.binding.webView.loadUrl(
                        MapCommandsHelper.getShowStreetViewCommand(
                            fragment.viewModel.destinationLocation!!
                        )
                    )
                    fragment.viewModel.isStreetViewActive = false
                }
                // mapView.value is one-based: value 1 picks ROADMAP and value 4 picks HYBRID. Any
                // value outside 1 to 4 throws.
                val mapViewString = arrayOf("ROADMAP", "SATELLITE", "TERRAIN", "HYBRID")[mapView.value - 1]
                fragment.binding.webView.loadUrl(MapCommandsHelper.getViewCommand(mapViewString))
            }
        }
    }

}
