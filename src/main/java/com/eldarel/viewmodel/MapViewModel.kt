/*
 * Holds map state for a map screen: init reads the current login's agency settings once into fixed
 * zoom, tracking and route values, plus a mutable map view mode and points-of-interest flag. The
 * remaining flags track pending one-shot actions while the screen is in use. save() persists only
 * the points-of-interest flag, and resetProperties() reloads that flag and clears the pending
 * flags and USNG without touching the values fixed at init.
 */
package com.eldarel.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eldarel.beans.AgencySettings
import com.eldarel.database.DataSource
import com.eldarel.enums.MapViewMode
import com.eldarel.ir.MyApp
import com.eldarel.manager.DataManager

class MapViewModel(application: Application): AndroidViewModel(application) {

    private val dataManager = DataManager.getInstance()

    val trackingTime: Int
    val mappingZoom: Int
    val initialZoom: Int
    val zoomInToDestination: Boolean
    var mapView: MapViewMode
    var poiEnabled: Boolean
    
    var receivedHrefLoadedMap = false
    var isPendingToSendPetitionToReceiveHrefCallerShown = false
    var isPendingToShowDirectionsTo = false
    var pendingAddressToShow = ""
    var USNGEnabled = false
    var canSendMobileAppCallerMarkShownPerIncident = true
    
    init {
        val context = (getApplication() as MyApp).applicationContext
        val dataSource = DataSource(context)
        val settings: AgencySettings = dataSource.getDBAgencySettings(dataManager.idLogin)
        trackingTime = settings.mappingTrackingUserTime
        mappingZoom = settings.mappingZoom
        initialZoom = settings.initialMapZoom
        // Showing the full route is the opposite of zooming to the destination, so the stored flag
        // is inverted.
        zoomInToDestination = !settings.isMappingShowFullRoute
        // The !! throws a NullPointerException if MapViewMode.init returns null for the stored
        // value.
        mapView = MapViewMode.init(settings.defaultMapView)!!
        poiEnabled = dataSource.isMappingPOIEnabled(settings.idLogin)
    }

    /**
     * Changes to mapView are not persisted here; only poiEnabled is written, for the current
     * login.
     */
    fun save() {
        val context = (getApplication() as MyApp).applicationContext
        val source = DataSource(context)
        val dataManager = DataManager.getInstance()
        source.updateValueForMappingPOI(poiEnabled, dataManager.idLogin)
    }

    /**
     * The vals read in init stay as loaded; only the points-of-interest flag is re-read from the
     * database.
     */
    fun resetProperties() {
        val context = (getApplication() as MyApp).applicationContext
        val source = DataSource(context)
        val dataManager = DataManager.getInstance()
        poiEnabled = source.isMappingPOIEnabled(dataManager.idLogin)
        USNGEnabled = false
        receivedHrefLoadedMap = false
        isPendingToSendPetitionToReceiveHrefCallerShown = false
        isPendingToShowDirectionsTo = false
        pendingAddressToShow = ""
    }
    
    class Factory(val app: Application) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MapViewModel::class.java)) {
                return MapViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct view model")
        }
    }
}
