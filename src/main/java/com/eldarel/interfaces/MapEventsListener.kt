/*
 * Callbacks for map and digital alert events, mostly carrying JSON strings; one has an empty
 * default.
 */
package com.eldarel.interfaces

interface MapEventsListener {
    fun onMapLoaded()
    fun onBuildingShowed(jsonBuilding: String)
    fun onHoneywellVisible(jsonBuildings: String) {}
    fun onDigitalAlertSelected(idAlert: String)
    fun onDigitalAlertVisible(jsonDigitalAlerts: String)
}
