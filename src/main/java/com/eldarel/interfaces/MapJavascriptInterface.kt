/*
 * Bridges a WebView page to Kotlin: each @JavascriptInterface method passes its string argument
 * unchanged to the MapEventsListener given at construction. Android calls these methods on a
 * WebView background thread, not the main thread, so listeners that touch views must switch
 * threads themselves.
 */
package com.eldarel.interfaces

import android.webkit.JavascriptInterface

class MapJavascriptInterface(private val listener: MapEventsListener) {

    @JavascriptInterface
    fun onMapLoaded() {
        listener.onMapLoaded()
    }

    @JavascriptInterface
    fun onBuildingShowed(jsonBuilding: String) {
        listener.onBuildingShowed(jsonBuilding)
    }

    @JavascriptInterface
    fun onHoneywellVisible(jsonBuildings: String) {
        listener.onHoneywellVisible(jsonBuildings)
    }

    @JavascriptInterface
    fun onDigitalAlertSelected(idSelected: String) {
        listener.onDigitalAlertSelected(idSelected)
    }

    @JavascriptInterface
    fun onDigitalAlertVisible(jsonDigitalAlerts: String) {
        listener.onDigitalAlertVisible(jsonDigitalAlerts)
    }
}
