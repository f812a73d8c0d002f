package com.eldarel.viewmodel

import com.eldarel.map.GeoLocation

private/**
 * Callback for retrieving locations from legacy incident addresses.
 *
 * Used to process the result of a request for locations based on a legacy incident address.
 *
 * @property onLocationsRetrieved A function called with the list of retrieved [GeoLocation] objects.
 */
class LegacyIncidentLocationsCallback(private val onLocationsRetrieved: (List<GeoLocation>) -> Unit) :
    (List<GeoLocation>) -> Unit {

    override fun invoke(locations: List<GeoLocation>) {
        // The same list instance is forwarded without any filtering.
        onLocationsRetrieved.invoke(locations)
    }
}
