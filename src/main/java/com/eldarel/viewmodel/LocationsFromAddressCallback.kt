package com.eldarel.viewmodel

import com.eldarel.beans.GeocodeResponse
import com.eldarel.map.GeoLocation

private/**
 * Callback for processing the locations obtained from an address geocode request.
 *
 * @param onLocationsRetrieved A function to be called with the retrieved locations.
 * @param locations An [ArrayList] to store the [GeoLocation] objects.
 * @param address The address associated with the locations.
 */
class LocationsFromAddressCallback(
    private val onLocationsRetrieved: (List<GeoLocation>) -> Unit,
    private val locations: ArrayList<GeoLocation>,
    private val address: String
) : (GeocodeResponse?) -> Unit {

    /**
     * Invoked when the geocode response is received.
     *
     * This function processes the response, extracts the location data,
     * creates [GeoLocation] objects, and calls the [onLocationsRetrieved] callback.
     *
     * @param geocodeResponse The [GeocodeResponse] object, or null if no response.
     */
    override fun invoke(geocodeResponse: GeocodeResponse?) {
        // Without results, nothing is added, but the callback still runs below.
        if (geocodeResponse != null && geocodeResponse.getResults()?.isNotEmpty() == true) {
            geocodeResponse.geocodeResult?.results?.forEach { geolocPoint ->
                geolocPoint.location?.let {
                    // Points without a location are skipped. Every added entry uses the same
                    // address.
                    locations.add(GeoLocation(address, it.latitude, it.longitude, false, true))
                }
            }
        }
        // The list passed in at construction is appended to, so earlier entries stay in it.
        onLocationsRetrieved(locations)
    }
}
