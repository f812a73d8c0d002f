/*
 * Reports internet connectivity in two ways, pushed changes and an on-demand check.
 * setNetworkListener registers one ConnectivityManager callback for networks with the internet
 * capability, and that callback forwards onAvailable and onLost to onNetworkChanged;
 * removeNetworkListener undoes the registration. The registered flag pairs the two calls, so a
 * repeated call to either does nothing until the other has run. isNetworkAvailable picks the
 * capability-based check on API 29 and above, or the NetworkInfo check on older versions.
 */
package com.eldarel.manager

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi

class NetworkDetector {
    enum class NetworkState {
        NETWORK_CONNECTED,
        NETWORK_LOST
    }

    val context: Context
    /**
     * Invoked on each network gain or loss while the callback is registered; when it is null,
     * changes are dropped.
     */
    var onNetworkChanged: ((NetworkState) -> Unit)? = null

    private val connectivityManager: ConnectivityManager
    private val networkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
    var isNetworkCallbackRegistered: Boolean = false
        private set

    @SuppressLint("ServiceCast")
    constructor(context: Context) {
        this.context = context

        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Fires for each matching network, so with several networks up a CONNECTED can
                // come without a LOST between them.
                onNetworkChanged?.invoke(NetworkState.NETWORK_CONNECTED)
            }

            override fun onLost(network: Network) {
                onNetworkChanged?.invoke(NetworkState.NETWORK_LOST)
            }
        }

    fun setNetworkListener() {
        if (!isNetworkCallbackRegistered) {
            // The flag is set before registering, so the callback is registered at most once until
            // removeNetworkListener clears it.
            isNetworkCallbackRegistered = true
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        }
    }

    fun removeNetworkListener() {
        // Unregisters only after a matching register, so calling this first, or twice, does
        // nothing.
        if (isNetworkCallbackRegistered) {
            isNetworkCallbackRegistered = false
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }


    /**
     * Check if there is any connectivity
     *
     * @return is Network Connected
     */
    val isNetworkAvailable: Boolean
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return isNetworkAvailableApi29AndAbove
            } else {
                return isNetworkAvailableLegacy
            }
        }

    private val isNetworkAvailableLegacy: Boolean
        get() {
            @SuppressLint("WrongConstant") val cm =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when there is no default network, which counts as not
            // connected.
            val netInfo = cm.activeNetworkInfo
            return netInfo != null && netInfo.isConnected()
        }

    @get:RequiresApi(Build.VERSION_CODES.Q)
    private val isNetworkAvailableApi29AndAbove: Boolean
        get() {
            @SuppressLint("WrongConstant") val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.getActiveNetwork()
            // With no active network the result is false; with one, it must also report the
            // internet capability.
            if (network == null) {
                return false
            } else {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                return (networkCapabilities != null
                        && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
            }
        }
}
