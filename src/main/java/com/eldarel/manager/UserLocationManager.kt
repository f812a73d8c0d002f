/*
 * Wraps the fused location provider to get the device location. startLocationUpdates asks for
 * high-accuracy updates and delivers each result on the main looper to a callback that passes the
 * latest fix to onLocationChanged. stopLocationUpdates removes that same callback. getLastLocation
 * makes a single request for the cached fix. The client and the callback are each created lazily
 * once and then reused, so start and stop work on the same callback instance.
 */
package com.eldarel.manager

import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

/**
 * Manager to obtain User's Location
 */

class UserLocationManager @JvmOverloads constructor(
    context: Context,
    var onLocationChanged: ((Location) -> Unit)? = null
) {
    private val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Copies onLocationChanged when the callback is first built, on the first start or stop call,
     * so later reassigning the property does not change who receives updates.
     */
    private val locationCallback: LocationCallback by lazy {
        val locationListener = onLocationChanged
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // A result with no lastLocation is dropped without notifying the listener.
                locationResult.lastLocation?.let { location ->
                    locationListener?.invoke(location)
                }
            }
        }
    }

    // RequestLocation ===========================================================================
    @JvmOverloads
    @Throws(SecurityException::class)
    fun startLocationUpdates(
        interval: Long = 5000,
        fastestInterval: Long? = null
    ) {
        // The interval is in milliseconds; the default of 5000 asks for about one update every 5
        // seconds.
        val builder = LocationRequest
            .Builder(Priority.PRIORITY_HIGH_ACCURACY, interval)
        // If fastestInterval is null, the builder's default minimum update interval applies.
        if(fastestInterval != null) {
            builder.setMinUpdateIntervalMillis(fastestInterval)
        }
        val locationRequest: LocationRequest = builder.build()
        // Passing the main looper runs the listener on the UI thread.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    /**
     * If called before any start, this still builds the client and the callback just to remove
     * them.
     */
    fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    @Throws(SecurityException::class)
    fun getLastLocation(onLocation: (Location) -> Unit) {
        // If no location is cached, the result is null and onLocation is never called.
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? -> location?.let { onLocation(it) } }
    }
}
