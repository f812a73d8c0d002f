package com.eldarel.viewmodel

import com.eldarel.beans.GeocodeResponse

private/**
 * A [GeocodeResponse] callback that forwards the response returned by the geocoding service.
 *
 * @property retrieveLocation An optional lambda method that receives the geocode response.
 */
class ExecuteNewGeocodeCallback(private val retrieveLocation: ((GeocodeResponse?) -> Unit)?) : ((GeocodeResponse?) -> Unit) {

    /**
     * Passes the geocode response to [retrieveLocation], if it is set.
     *
     * @param geocodeResponse The [GeocodeResponse] to process.
     */
    override fun invoke(geocodeResponse: GeocodeResponse?) {

        // The response, including null, is passed through unchanged. When no lambda was supplied,
        // the response is dropped without any other effect.
        retrieveLocation?.invoke(geocodeResponse)
    }
}
