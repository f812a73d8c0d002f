/*
 * Handles the outcome of an address search by storing the found location, which may be null, on
 * the view model, then routing to it or showing a not-found message.
 */
package com.eldarel.fragments

import com.eldarel.map.GeoLocation

internal class AddressSearchResultCallback(

    private val fragment: IncidentMappingFragment

) : Function1<GeoLocation?, Unit> {


    override fun invoke(destinationLocation: GeoLocation?) {
        fragment.viewModel.destinationLocation = destinationLocation

        if (destinationLocation != null) {
            fragment.routeToDestination()
        } else {
            fragment.showLocationNotFoundMessage()
        }
    }

}
