package com.eldarel.requests

import android.content.Context
import android.location.Location

import com.eldarel.beans.GeocodeResponse
import com.eldarel.beans.Tools
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import kotlin.jvm.JvmStatic

object GeocodeRequests {

    /**
     * Make a request to obtain geocoded locations provided a reference address and a location to bias on it.
     *
     * @param context Used for the HTTP request generation/execution.
     * @param address The human-readable address to geocode for its geo data.
     * @param baseLocation A known location from where to start a bias to perform the locations geocoding.
     * @param incidentId Used internally to indicate the incident that originated the request for a geocoding.
     * @param overrideBounds Bias to not limit the locations.
     * @param onFinished A callback to process the parsed geocoded response.
     */
    @JvmStatic
    fun getLocationsFromAddress(context: Context, address: String, baseLocation: Location, incidentId: Long? = null, overrideBounds: Boolean? = null, onFinished: ((GeocodeResponse?) -> Unit)? = null){
        // If encoding throws, the unencoded address is sent. UTF-8 is always supported on the JVM.
        var encodedAddress = address
        try {
            encodedAddress = URLEncoder.encode(address, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // The order is fixed: address, "latitude,longitude" (for example "40.0,-3.5"), then the
        // optional "&messageId=" for positive ids only, then the optional
        // "&overrideBounds=true|false".
        val geocodeParams = arrayOf(
            encodedAddress,
            baseLocation.latitude.toString() + "," + baseLocation.longitude,
            if(incidentId == null || incidentId <= 0) "" else "&messageId=$incidentId",
            if (overrideBounds == null) "" else "&overrideBounds=$overrideBounds"
        )

        ServerCommunication(
            context,
            { response ->

                onFinished?.invoke(if (response.isSuccessful) Tools.getObjectFromJson(response.responseString, GeocodeResponse::class.java) else null)
            },
            HttpType.Get,
            ServerMethod.GEOCODE_BOUNDED_REQUEST,
            geocodeParams, null
        ).execute()
    }
}
