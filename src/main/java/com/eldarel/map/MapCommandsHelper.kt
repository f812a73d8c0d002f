/*
 * Builds JavaScript command strings and map page URLs for a web map page, each command calling a
 * method on the page's IARMapControl object. Most commands begin with the "javascript:" scheme,
 * but several are bare script with no scheme, so a caller must run each one the way its form
 * expects. Free text and JSON go through escapeJs before they are placed inside single-quoted
 * JavaScript literals. getInitialMapUrl joins getBaseMapUrl, which reads display options from
 * SharedPreferencesManager and permissions from DataManager, with either a known location string
 * or coordinates. getCoordinatesFromString works the other way round and parses user text into a
 * Location.
 */
package com.eldarel.map

import android.location.Location
import android.util.Log

import com.eldarel.beans.IncidentWithBreadcrumbs
import com.eldarel.beans.IncidentsMappingParameters
import com.eldarel.beans.RapidSOSMappingParameters
import com.eldarel.beans.Tools
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.model.Incident

import java.util.Locale

import org.json.JSONObject

object MapCommandsHelper {
    /**
     * Scheme placed before commands that are loaded as URLs; strings built without it are bare
     * script.
     */
    private const val prefix = "javascript"
    /**
     * Name of the page-side JavaScript object that every command addresses.
     */
    private const val methodPrefix = "IARMapControl"
    /**
     * Taken once, when the object is first initialised; only the two getInitialMapUrl overloads
     * use it, and getBaseMapUrl fetches its own reference.
     */
    private val dm = DataManager.getInstance()

    /**
     * Unlike most properties below, this and the next constant have no "javascript:" scheme.
     */
    const val validateDestinationCommand = "$methodPrefix.validateDestinationUX();"
    const val closeValidateDestinationCommand = "$methodPrefix.closeValidateDestinationUX();"
    @JvmStatic
    val directionsCommand = "$prefix:$methodPrefix.directions();"

    @JvmStatic
    val toggleRouteDisplayCommand = "$prefix:$methodPrefix.toggleShowRouteZoomDest();"
    @JvmStatic
    val startMeassurementToolCommand = "$prefix:$methodPrefix.startMeassurmentTool();"
    @JvmStatic
    val stopMeassurementToolCommand = "$prefix:$methodPrefix.stopMeassurmentTool();"
    @JvmStatic
    val deleteLastTrackCommand = "$prefix:$methodPrefix.DeleteLastTrack();"
    @JvmStatic
    val deleteAllMeasuringMarkersCommand = "$prefix:$methodPrefix.DeleteAllMarkers();"
    @JvmStatic
    val callAgencyLocationCommand = "$prefix:alert('markerPosition=' + $methodPrefix.getMarkerPosition('subscriberLocation'));"
    @JvmStatic
    val getAgencyLocationCommand = "$methodPrefix.getMarkerPosition('subscriberLocation');"
    @JvmStatic
    val viewPortCommand = "$prefix:alert('viewPort=' + $methodPrefix.getViewPortInfo());"
    @JvmStatic
    val getStepsCommand= "$prefix:$methodPrefix.getSteps();"
    @JvmStatic
    val getThereIsARoute= "$prefix:$methodPrefix.isThereARoute();"
    @JvmStatic
    val getRemoveIncidentLocationVerificationCommand = "$methodPrefix.unverifiedAddressAccepted();"

    @JvmStatic
    fun getStartSendHrefForCaller() = "$prefix:$methodPrefix.startSendHrefForCaller();"

    @JvmStatic
    fun getCleanHoneywellBuildingsCommand() = "$prefix:$methodPrefix.cleanHoneywellBuildings()"

    @JvmStatic
    fun getClearDigitalAlertMarkersCommand() = "$prefix:$methodPrefix.clearDigitalAlertMarkers()"

    @JvmStatic
    fun getStopSendHrefForCaller() = "$prefix:$methodPrefix.stopSendHrefForCaller();"

    @JvmStatic
    fun getViewCommand(view: String) = "$prefix:$methodPrefix.selectView(google.maps.MapTypeId.$view);"

    @JvmStatic
    fun getToggleGridViewCommand() = "$prefix:$methodPrefix.toggleGridView();"

    @JvmStatic
    fun getPointOfInterestCommand(isNightMode: Boolean, isSelected: Boolean) = "$prefix:$methodPrefix.hideMapFeature($isNightMode,$isSelected)"

    @JvmStatic
    fun getUpdateMarkerCommand(to: Location, name: String) = String.format(Locale.US, "%s:$methodPrefix.updateMarker('%s',%s);", prefix, name, String.format(Locale.US, "new google.maps.LatLng(" + to.latitude + "," + to.longitude + ")"))

    @JvmStatic
    fun getGoToLocationCommand(location: Location, isCaller: Boolean, incidentLocation: Location?): String {
        val latLng = "new google.maps.LatLng(" + location.latitude + ", " + location.longitude + ")"
        val incidentLatLng: String? = if(incidentLocation != null) "new google.maps.LatLng(" + incidentLocation.latitude + ", " + incidentLocation.longitude + ")" else null
        return "$prefix:$methodPrefix.goToLocationInMap($latLng, $isCaller, ${incidentLatLng ?: "''"});"
    }

    @JvmStatic
    fun getCenterMapInLocationCommand(location: Location): String {
        // Bare script with no scheme.
        return "$methodPrefix.gotoLocationUX(new google.maps.LatLng(${location.latitude}, ${location.longitude}));"
    }

    @JvmStatic
    fun driveToDigitalAlertCommand(location: Location) = "$methodPrefix.driveToDigitalAlert(new google.maps.LatLng(${location.latitude}, ${location.longitude}),true);"

    @JvmStatic
    fun hideRouteDigitalAlertCommand() = "$methodPrefix.hideRouteDigitalAlert();"

    @JvmStatic
    fun initIncidentBreadCrumbs(incidentObj: IncidentWithBreadcrumbs) = "$prefix:$methodPrefix.initIncidentBreadCrumbs('${escapeJs(incidentObj.toJsonString().toString())}');"

    @JvmStatic
    fun cleanBreadcrumbs() = "$prefix:$methodPrefix.cleanBreadcrumbs();"

    @JvmStatic
    fun getCurrentLocationCommand(location: Location): String {
        // The format string holds no specifiers, so String.format returns it unchanged and the
        // coordinates keep their Double text.
        val latLng = String.format("new google.maps.LatLng(" + location.latitude + "," + location.longitude + ")")
        return "$prefix:$methodPrefix.location($latLng);"
    }

    @JvmStatic
    fun getAddressDataCommand(
        location: Location,
        messageId: Long,
        verifiedAddressId: Long,
        verifiedAddressStatus: Long,
        verifiedAddressAddedBy: String,
        memberId: Long,
        verifiedAddressUpdatedOn: String) = String.format(Locale.US, "%s:$methodPrefix.getAddressData('%f,%f', %d, %d, %d, '%s', %d, '%s');", prefix, location.latitude, location.longitude, messageId, verifiedAddressId, verifiedAddressStatus, escapeJs(verifiedAddressAddedBy), memberId, escapeJs(verifiedAddressUpdatedOn))

    @JvmStatic
    fun getAddressDataCommand(location: Location, incident: Incident?, memberId: Long) = String.format(Locale.US, "%s:$methodPrefix.getAddressData('%f,%f', %d, %d, %d, '%s', %d, '%s');", prefix, location.latitude, location.longitude, incident?.id ?: 0L, incident?.verifiedAddressId ?: 0L, incident?.verifiedAddressStatus ?: 0L, escapeJs((incident?.verifiedAddressAddedBy ?: "").toString()), memberId, escapeJs((incident?.updatedOn ?: "").toString()))

    private fun escapeJs(value: String): String {
        // The initial capacity fits unescaped input; the builder grows when escapes add
        // characters.
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                '<' -> sb.append("\\u003C")
                '%' -> sb.append("\\u0025")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * Forms the page URL from the configured mapUrl and a query string. Every %d argument,
     * including the SharedPreferencesManager show options, must be an integer type or
     * String.format throws. screenName is placed into the format string itself, so a MapSource
     * value must not contain '%'.
     */
    private fun getBaseMapUrl(source: MapSource, zoom: Int, zoomInToDestination: Boolean, mapView: Int, initialZoom: Int, hydrantDistance: Int, displayRoute: Boolean,
                      isDarkMode:Boolean): String {
        val dataManager = DataManager.getInstance()

        val allowedToCreateGeofences = dataManager.permittedToCreateGeofences()
        // Sent as "True" or "False" with capital letters, while the other flags sent through %s
        // appear as lowercase true or false.
        val allowedToWatchResidentialPlanDetails: String = if(dataManager.isAllowToWatchResidentialPlanDetails()) "True" else "False"

        // The saved measuring unit is lowercased, e.g. "Meters" gives measureUnits=meters, and
        // mapView is turned into a MapTypeId name.
        return String.format(
            Locale.US,
            "%s?zoom=%d&nightMode=%s&eventzoom=%s&isMobile=true&osType=0&showHydrants=%d&showMarkers=%d&showApparatus=%d&showMember=%d&view=%s&subscriberId=%s&initialZoom=%d&measureUnits=%s&showLastNames=%d&showAsPerson=%d&hydrantsDistance=%d&showGeofences=%d&showResidentialPlans=%d&residentialPlansDistance=%d&showRouteWithZoomDest=%s&permittedToCreateGeofences=%s&allowToWatchResidentialPlanDetails=%s&screenName=${source.value}", InterfaceIaR.serverConfig.mapUrl,
            zoom,
            isDarkMode.toString(),
            zoomInToDestination.toString(),
            SharedPreferencesManager.getShowHydrantsOption(),
            SharedPreferencesManager.getShowMarkersOption(),
            SharedPreferencesManager.getShowApparatusOption(),
            SharedPreferencesManager.getShowMembersOption(),
            getDefaultMapViewName(mapView),
            SharedPreferencesManager.getSubscriberId(),
            initialZoom,
            getMeasuringUnit().lowercase(Locale.US),
            SharedPreferencesManager.getShowLastNamesOption(),
            SharedPreferencesManager.getShowPersonOption(),
            hydrantDistance,
            SharedPreferencesManager.getShowGeofencesOption(),
            SharedPreferencesManager.getShowResidentialPlansOption(),
            SharedPreferencesManager.getShowResidentialPlansDistanceOption(),
            displayRoute,
            allowedToCreateGeofences,
            allowedToWatchResidentialPlanDetails
        )
    }

    @JvmStatic
    fun getInitialMapUrl(source: MapSource, knownLocation: String, zoom: Int, zoomInToDestination: Boolean, mapView: Int, initialZoom: Int, hydrantDistance: Int, displayRoute: Boolean,
                         isDarkMode:Boolean): String {
        val baseMapUrl = getBaseMapUrl(source, zoom, zoomInToDestination, mapView, initialZoom, hydrantDistance, displayRoute, isDarkMode)
        val queryParams = String.format(Locale.US, "&knownLocation=%s&allowGetHoneywellApi=%s&allowGetHoneywellRSOS=%s",
            knownLocation,
            if (dm.isAllowToGetHoneywell()) 1 else 0,
            if (dm.isAllowToGetRsosBuilding()) 1 else 0
        )
        return "$baseMapUrl$queryParams"
    }

    @JvmStatic
    fun getInitialMapUrl(source: MapSource, location: Location, zoom: Int, zoomInToDestination: Boolean, mapView: Int, initialZoom: Int, hydrantDistance: Int, displayRoute: Boolean,
                         isDarkMode:Boolean): String {
        val baseMapUrl = getBaseMapUrl(source, zoom, zoomInToDestination, mapView, initialZoom, hydrantDistance, displayRoute, isDarkMode)
        val queryParams = String.format(Locale.US, "&lat=%f&long=%f&allowGetHoneywellApi=%s&allowGetHoneywellRSOS=%s",
            location.latitude,
            location.longitude,
            if (dm.isAllowToGetHoneywell()) 1 else 0,
            if (dm.isAllowToGetRsosBuilding()) 1 else 0
        )
        return "$baseMapUrl$queryParams"
    }

    @JvmStatic
    fun getShowMarkersCommandWithOptions(hydrantsOption: Int,
                                         markersOption: Int,
                                         geofenceOption: Int,
                                         apparatusOption: Int,
                                         membersOption: Int,
                                         showLastNameOption: Int,
                                         showPersonOption: Int,
                                         hydrantDistance: Int,
                                         residentialPlansOption: Int,
                                         residentialPlansDistance: Int
    ): String {
        return "$prefix:$methodPrefix.mobileFilterMarkers('" + hydrantsOption + "," + markersOption + "," + apparatusOption + "," + membersOption + "|" + (showLastNameOption == 1) + ",|" + (showPersonOption == 1) + "," + hydrantDistance + "," + geofenceOption + "," + residentialPlansOption + "," + residentialPlansDistance + "');"
    }

    @JvmStatic
    fun getMeasureDistanceCommand(toggle: Boolean)  = "$prefix:$methodPrefix.measureDistance('${getMeasuringUnit().lowercase(Locale.US)}',${if(toggle) "true" else "false"});"

    fun getChangeInitialMapSettingsCommand(dataToSend: String) =  "$prefix:$methodPrefix.changeInitialMapSettings('${escapeJs(dataToSend)}')"

    @JvmStatic
    fun getValidateDirection(messageId: Long, verifiedAddressId: Long, verifiedAddressStatus: Long, memberId: Long, verifiedAddressAddedBy: String) = "$prefix:$methodPrefix.validateDirecttion(null, $messageId, $verifiedAddressId, $verifiedAddressStatus, $memberId, '${escapeJs(verifiedAddressAddedBy)}')"

    @JvmStatic
    fun getEnableDisableDistanceMeasurement()  = "$prefix:$methodPrefix.EnableDisableDistanceMeasurement('${getMeasuringUnit().lowercase(Locale.US)}');"

    @JvmStatic
    fun getDirectionsCommand(from: Location, to: Any, isExact: Boolean, rapidSOSMappingParameters: RapidSOSMappingParameters?) : String {
        val locationFrom = "new google.maps.LatLng(" + from.latitude + ", " + from.longitude + ")"
        val locationTo = if(isExact) {
            val toLocation = to as Location
            "new google.maps.LatLng(" + toLocation.latitude + ", " + toLocation.longitude + ")"
        }
        else "'${escapeJs(to.toString())}'"

        // Null parameters become an empty string, which is sent as ''.
        val formParams = if(rapidSOSMappingParameters != null) Tools.getJsonFromObject(rapidSOSMappingParameters) else ""

        // isExact is passed on as true or false, and the fourth and fifth arguments are always
        // null.
        return String.format(Locale.US,"$prefix:$methodPrefix.directions(%s, %s, %s, null, null, '%s');", locationFrom, locationTo, isExact.toString(), escapeJs(formParams.toString()))
    }

    @JvmStatic
    @JvmOverloads
    fun getInitVariablesCommand(isTablet: Boolean = false): String {
        val initVariables = hashMapOf<String, Any>(
            "memberId" to SharedPreferencesManager.getMemberId(),
            "isTablet" to isTablet
        )
        return String.format(Locale.US, "$prefix:$methodPrefix.setInitVariables('%s');", escapeJs(Tools.getJsonFromObject(initVariables).toString()))
    }

    @JvmStatic
    fun getTrackingEnabledDisabledCommand(isEnabled: Boolean): String {
        // The format string holds no specifiers, so the boolean text passes through unchanged.
        return String.format(Locale.US, "$prefix:$methodPrefix.setTrackingEnabled(" + isEnabled + ");")
    }

    fun getSwitchScreenOrientation(isPortrait: Boolean): String {
        return "$prefix:$methodPrefix.switchScreenOrientation($isPortrait)"
    }

    @JvmStatic
    fun getShowStreetViewCommand(location: Location): String {
        return "$prefix:$methodPrefix.showStreetView(new google.maps.LatLng(" + location.latitude + ", " + location.longitude +"));"
    }

    @JvmStatic
    fun getNightModeCommand(active: Boolean): String {
        return "$prefix:$methodPrefix.nightMode($active);"
    }

    @JvmStatic
    fun getCenterLocationCommand(lat: Double, lng: Double, isUserLocation: Boolean, incidentId: Long, memberId: Long, rapidSOSMappingParameters: RapidSOSMappingParameters?): String {
        val formParams = if(rapidSOSMappingParameters != null) Tools.getJsonFromObject(rapidSOSMappingParameters) else ""
        return "$prefix:$methodPrefix.centerLocation(new google.maps.LatLng(" + lat + ", " + lng + "), $incidentId, $memberId, 0, 0, '', '', '${escapeJs(formParams.toString())}', $isUserLocation);"
    }

    @JvmStatic
    fun getDrawMarkerIncidentToExpose(incidentLocation: Location): String {
        return "$prefix:$methodPrefix.drawMarkerIncidentToExpose(new google.maps.LatLng(${incidentLocation.latitude}, ${incidentLocation.longitude}));"
    }

    fun getRemoveMarkerIncidentToExpose() = "$prefix:$methodPrefix.removeMarkerIncidentToExpose();"

    @JvmStatic
    fun setFormsToLoad(formsLoadParams: IncidentsMappingParameters?): String {
        // A null parameter object gives an empty string, so the page receives ''.
        val lp = if(formsLoadParams != null) Tools.getJsonFromObject(formsLoadParams) else ""
        return String.format("$prefix:$methodPrefix.setFormsToLoad('%s');", escapeJs(lp.toString()))
    }

    @JvmStatic
    fun getDrawMarkerCallerDottedCommand(rapidSOSMappingParameters: RapidSOSMappingParameters?): String {
        // A null parameter object gives an empty string, so the page receives ''.
        val formParams = if(rapidSOSMappingParameters != null) Tools.getJsonFromObject(rapidSOSMappingParameters) else ""
        return String.format("$prefix:$methodPrefix.drawMarkerCallerDotted('%s');", escapeJs(formParams.toString()))
    }

    @JvmStatic
    fun getDigitalAlertUserSubscriptionCommand(jsonDigitalAlertsSubscriptions: String): String {
        return String.format("$prefix:$methodPrefix.setDigitalAlertUserSubscription('%s');", escapeJs(jsonDigitalAlertsSubscriptions))
    }

    @JvmStatic
    fun setDigitalAlertEventTypesCommand(jsonDigitalAlertTypes: String): String {
        return String.format("$prefix:$methodPrefix.setDigitalAlertEventTypes('%s')", escapeJs(jsonDigitalAlertTypes))
    }

    @JvmStatic
    fun getDrawSingleDigitalAlertMarkerToExposeCommand(jsonDigitalAlertInfo: String): String {
        return String.format("$prefix:$methodPrefix.DrawSingleDigitalAlertMarkerToExpose('%s')", escapeJs(jsonDigitalAlertInfo))
    }

    @JvmStatic
    fun getDrawMultipleDigitalAlertMarkersToExposeCommand(jsonDigitalAlertInfo: String): String {
        return String.format("$prefix:$methodPrefix.DrawMultipleDigitalAlertMarkersToExpose('%s');", escapeJs(jsonDigitalAlertInfo))
    }

    fun getBounceDigitalAlertMarker(id: String): String {
        // Bare script with no scheme and no @JvmStatic.
        return "$methodPrefix.bounceDigitalAlertMarker('${escapeJs(id)}');"
    }

    @JvmStatic
    fun getDrawMarkerCaller(callerLat: Double, callerLng: Double): String {
        // Locale.US %f keeps a dot separator, e.g. 12.3 becomes 12.300000.
        return String.format(Locale.US, "$prefix:$methodPrefix.drawMarkerCaller(new google.maps.LatLng(%f, %f));", callerLat, callerLng)
    }

    @JvmStatic
    fun getRemoveMarkerCallerCommand(): String {
        return "$prefix:$methodPrefix.removeMarkerCaller();"
    }

    @JvmStatic
    fun getDefaultMapViewName(mapView: Int): String {
        return when (mapView) {
            1 -> "ROADMAP"
            2 -> "SATELLITE"
            3 -> "TERRAIN"
            else -> "HYBRID"
        }
    }

    // Parses "lat,lng" or "lat lng" into a Location; null when malformed or out of range
    @JvmStatic
    fun getCoordinatesFromString(coordinate: String): Location? {
        var result: Array<String>
        // Drops every character up to and including space from both ends and shrinks runs of
        // spaces to one, so "40.1    -3.2" becomes "40.1 -3.2".
        val trimmedString = coordinate.trim { it <= ' ' }.replace(Regex(" +"), " ")
        // A comma split comes first, e.g. "40.1, -3.2" gives "40.1" and " -3.2", and the parts are
        // trimmed below.
        result = trimmedString.split(Regex(",")).toTypedArray()
        // Only when the comma split does not give exactly two parts is a space split tried, e.g.
        // "1,2,3" falls back and gives one part, so the result is null.
        if (result.size != 2) {
            result= trimmedString.split(Regex(" ")).toTypedArray()
        }
        if (result.size == 2){
            try {
                val resultLat = result[0].trim { it <= ' ' }.toDouble()
                val resultLng = result[1].trim { it <= ' ' }.toDouble()
                // Range checks include the bounds, so 90 and -180 pass while 90.5 returns null.
                if (resultLat >= -90 && resultLat <= 90 && resultLng>=-180 && resultLng<=180)
                {
                    // Built with an empty provider name; only latitude and longitude are set.
                    val location = Location("")
                    location.latitude = resultLat
                    location.longitude = resultLng
                    return location
                }
            }catch (e: Exception){
                Log.e("IAR", e.message!!)
                return null
            }
        }
        return null
    }

    @JvmStatic
    fun destroyThreeWordsInfoWindow(): String {
        return "$prefix:$methodPrefix.destroyDrawWhatThreeWordsInfoWindow();"
    }

    @JvmStatic
    fun getDrawWhatThreeWordsInfoWindow(location: Location, words: String): String
    {
        // The words are escaped and quoted, and the position is passed as a {lat, lng} object
        // literal, not a LatLng.
        return "$prefix:$methodPrefix.getDrawWhatThreeWordsInfoWindow('${escapeJs(words)}', { lat:${location.latitude}, lng: ${location.longitude} })"
    }

    @JvmStatic
    fun getMappingSettingsCommand(showFullRoute: Boolean, mappingZoom: Int, displayRouting: Boolean): String {
        // The three settings are nested under one "whenMapping" key and sent as a JSON string
        // argument.
        val mappingSettings = mapOf(
            "whenMapping" to mapOf(
                "mappingShowFullRoute" to showFullRoute,
                "mappingZoom" to mappingZoom,
                "displayRouting" to displayRouting
            )
        )

        val mappingSettingsStr = JSONObject(mappingSettings).toString()
        return "$prefix:$methodPrefix.mappingSettings('$mappingSettingsStr')"
    }

    @JvmStatic
    private fun getMeasuringUnit(): String {
        // A null or empty saved value falls back to "feet".
        val savedUnit: String? = SharedPreferencesManager.getShowMeasuringUnitOption()

        return if (savedUnit.isNullOrEmpty()) "feet" else savedUnit
    }

    @JvmStatic
    fun getCommandForSetUserDefaultLocation(location: Location): String {
        // Bare script; Locale.US %f gives six-decimal coordinates.
        return String.format(Locale.US, "$methodPrefix.setUserDefaultLocation(new google.maps.LatLng(%f, %f))", location.latitude, location.longitude )
    }

    @JvmStatic
    fun getStartValidateLocationCommand(incident: Incident, memberId: Long): String {
        // Incident fields and memberId are renamed to the keys the page call reads, then sent as
        // escaped JSON.
        val params = mapOf(
            "addressId" to incident.verifiedAddressId,
            "addressStatus" to incident.verifiedAddressStatus,
            "idMember" to memberId,
            "idMessage" to incident.id,
            "addressAddedBy" to incident.verifiedAddressAddedBy
        )

        val paramsStr = JSONObject(params).toString()

        return "$methodPrefix.validateLocation_UX('${escapeJs(paramsStr)}');"
    }

    /**
     * value is written as the screenName query parameter in getBaseMapUrl.
     */
    enum class MapSource(val value: String) {
        Incident("incident"),
        Mapping("mapping"),
        MarkersHydrants("hydrant")
    }
}
