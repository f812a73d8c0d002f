/*
 * Backs a map settings screen: on construction it loads the agency settings row for the current
 * login from the local database, and the marker and unit choices from shared preferences, into
 * plain mutable fields that the screen reads and edits. Nothing is written until save(), which
 * copies the edited fields back onto the same settings object, updates the database and then
 * writes the preference values. Tracking time is held privately in minutes and is reached only
 * through the text getter and the position setter. Factory lets a ViewModelProvider build it with
 * the Application it needs.
 */
package com.eldarel.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eldarel.beans.AgencySettings
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager

class MapSettingsViewModel(application: Application): AndroidViewModel(application) {
    private val dataManager = DataManager.getInstance()

    val mapViewOptions = listOf("Normal", "Satellite", "Terrain", "Hybrid")
    val trackingTimeOptions = listOf("Disabled", "5 minutes", "10 minutes", "15 minutes",
        "20 minutes", "25 minutes", "30 minutes", ">30, with 10 mins reminders")
    val defaultNavigationAppOptions = listOf("Google Maps", "Waze")
    val measureUnits = listOf(application.getString(R.string.feet), application.getString(R.string.meters),
        application.getString(R.string.miles), application.getString(R.string.acres))
    /**
     * Holds string resource ids rather than resolved text, unlike measureUnits, so whoever
     * displays them must resolve each id.
     */
    val distanceFromIncidentOptionsRes = listOf(R.string.distance_all, R.string.distance_500_ft, R.string.distance_1000_ft,
        R.string.distance_1500_ft, R.string.distance_2000_ft, R.string.distance_2500_ft)
    /**
     * The tracking time picker is offered only when member tracking is allowed and Tools does not
     * report the device as an apparatus.
     */
    var showMapTrackingTimeOption = dataManager.allowMemberTracking() && !Tools.isApparatus()
    var showMapNavigationOption = Tools.isTablet(application)
    var showIndividualsOption = dataManager.allowMemberTracking()
    var showMarkersDistanceFromIncidentOptions = false
    var showEditMarkersButton = false

    private var dataSource: DataSource
    /**
     * Kept after init so save() mutates the loaded object, and fields this screen does not edit
     * are written back with their loaded values.
     */
    private var settings: AgencySettings
    var defaultMapView = 0
    var initialMapZoom = 0
    var whenMappingZoom = 0
    var showFullRoute = false
    var displayRoute = false
    private var trackingTime = 0
    var defaultNavigationApp = 0

    var selectedHydrantsVisibilityOption = 0
    var selectedHydrantsDistanceOption = 0
    var selectedMarkersVisibilityOption = 0
    var selectedGeofencesVisibilityOption = 0
    var selectedApparatusVisibilityOption = 0
    var selectedIndividualsVisibilityOption = 0
    var selectedIndividualsLastNameOption = 0
    var selectedIndividualsCarOption = 0
    var selectedResidentialPlansVisibilityOption = 0
    var selectedResidentialPlansDistanceOption = 0

    var selectedMeasureUnit: String

    init {
        dataSource = DataSource(application)
        settings = dataSource.getDBAgencySettings(dataManager.idLogin)

        defaultMapView = settings.defaultMapView
        initialMapZoom = settings.initialMapZoom
        // A negative stored zoom falls back to 50, so -1 becomes 50 while 0 stays 0.
        whenMappingZoom = if (settings.mappingZoom >= 0) settings.mappingZoom else 50
        showFullRoute = settings.isMappingShowFullRoute
        displayRoute = settings.isDisplayRoute
        trackingTime = settings.mappingTrackingUserTime
        // A stored -1 selects index 0, the first entry of defaultNavigationAppOptions.
        defaultNavigationApp = if (settings.defaultNavigationApp != -1) settings.defaultNavigationApp else 0

        selectedHydrantsVisibilityOption = SharedPreferencesManager.getShowHydrantsOption()
        selectedHydrantsDistanceOption = SharedPreferencesManager.getShowHydrantsDistanceOption()
        selectedMarkersVisibilityOption = SharedPreferencesManager.getShowMarkersOption()
        selectedGeofencesVisibilityOption = SharedPreferencesManager.getShowGeofencesOption()
        selectedApparatusVisibilityOption = SharedPreferencesManager.getShowApparatusOption()
        selectedIndividualsVisibilityOption = SharedPreferencesManager.getShowMembersOption()
        selectedIndividualsLastNameOption = SharedPreferencesManager.getShowLastNamesOption()
        selectedIndividualsCarOption = SharedPreferencesManager.getShowPersonOption()
        selectedResidentialPlansVisibilityOption = SharedPreferencesManager.getShowResidentialPlansOption()
        selectedResidentialPlansDistanceOption = SharedPreferencesManager.getShowResidentialPlansDistanceOption()

        selectedMeasureUnit = SharedPreferencesManager.getShowMeasuringUnitOption()
    }

    // Tracking time is stored in minutes (5 per option step); -1 maps to the last option
    fun getSelectedTrackingTimeText(): String {
        // Integer division maps minutes to an option index: 15 gives index 3, "15 minutes", 0
        // gives "Disabled", and 12 truncates to index 2, "10 minutes".
        return if (trackingTime == -1) trackingTimeOptions.last()
        else trackingTimeOptions[trackingTime / 5]
    }

    fun setSelectedTrackingTime(position: Int) {
        // With 8 options the last position, 7, stores -1; any other position p stores p * 5, so
        // position 2 stores 10 minutes.
        trackingTime = if (position == trackingTimeOptions.size - 1) -1
        else position * 5
    }

    /**
     * Every field is written back whether or not it was edited, the database update first and the
     * preference writes after it.
     */
    fun save() {
        settings.defaultMapView = this.defaultMapView
        settings.defaultNavigationApp = this.defaultNavigationApp
        settings.initialMapZoom = this.initialMapZoom
        settings.mappingZoom = this.whenMappingZoom
        settings.mappingTrackingUserTime = this.trackingTime
        settings.isMappingShowFullRoute = this.showFullRoute
        settings.isDisplayRoute = this.displayRoute
        dataSource.updateAgencySettings(settings)

        SharedPreferencesManager.saveMarkersOptions(selectedHydrantsVisibilityOption,
            selectedHydrantsDistanceOption, selectedMarkersVisibilityOption,
            selectedGeofencesVisibilityOption, selectedApparatusVisibilityOption,
            selectedIndividualsVisibilityOption, selectedIndividualsLastNameOption,
            selectedIndividualsCarOption, selectedResidentialPlansVisibilityOption,
            selectedResidentialPlansDistanceOption)

        // The unit is stored in lowercase, whatever casing the selected label had.
        SharedPreferencesManager.saveMeasuringUnits(selectedMeasureUnit.lowercase())
    }

    class Factory(val app: Application) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts a request for MapSettingsViewModel or any supertype of it;
            // any other class ends in the exception below.
            if (modelClass.isAssignableFrom(MapSettingsViewModel::class.java)) {
                return MapSettingsViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct view model")
        }
    }
}
