/*
 * Feeds device location fixes to the map, keeping only fixes accurate to 50 metres or better. The
 * first accepted fix loads the map, and later ones move the current-location marker.
 */
package com.eldarel.fragments

import android.location.Location
import com.eldarel.map.MapCommandsHelper
import com.eldarel.viewmodel.IncidentMappingViewModel

internal class LocationUpdateCallback(

    private val fragment: IncidentMappingFragment

    ) : Function1<Location, Unit> {


    override fun invoke(location: Location) {
        if (location.accuracy <= 50.0f) {
            fragment.viewModel.userLocation = location
            if (fragment.viewModel.mapState == IncidentMappingViewModel.MapState.NotLoaded) {
                fragment.loadMap()
            } else {
                val command = MapCommandsHelper.getUpdateMarkerCommand(location, "currentLocation")
                fragment.binding.webView.loadUrl(command)
            }
        }
    }

}
