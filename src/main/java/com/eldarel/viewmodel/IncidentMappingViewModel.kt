/*
 * Holds the state behind an incident map screen: which incident, audio incident or digital alert
 * is selected, what response status the member or apparatus last sent, and the settings used to
 * build the map. The constructor starts several requests (subscriber features, apparatus
 * information, progressive responses, current status), and their callbacks fill the LiveData
 * fields that the screen observes. Sending a response goes through ResponderRequests for members
 * or TrackingRequests for apparatus; on success it updates the labels and restarts tracking
 * through DataManager. Incident locations are resolved in order: coordinates written in the
 * address, then the incident's extra information, then geocoding near userLocation. Several
 * analytics methods keep per-id lists, so their events are sent once per incident or alert for the
 * life of the view model.
 */
package com.eldarel.viewmodel

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.apollographql.apollo3.ApolloClient
import com.google.gson.Gson
import com.eldarel.beans.AgencySettings
import com.eldarel.beans.AliasToExcludePut
import com.eldarel.beans.ApparatusInformation
import com.eldarel.beans.ApparatusProgressiveResponse
import com.eldarel.beans.ApparatusTrackingParameters
import com.eldarel.beans.AudioIncident
import com.eldarel.beans.BuildingShowedData
import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.DigitalAlertPreferencesData
import com.eldarel.beans.DigitalAlertShownOnMap
import com.eldarel.beans.GeoQuadrant
import com.eldarel.beans.GeocodeResponse
import com.eldarel.beans.IncidentExtraInformation
import com.eldarel.beans.IncidentTrackingInformation
import com.eldarel.beans.IncidentsMappingParameters
import com.eldarel.beans.InitialDetailData
import com.eldarel.beans.LiteBreadcrumb
import com.eldarel.beans.MapDirections
import com.eldarel.beans.MapDirectionsSteps
import com.eldarel.beans.MapSettings
import com.eldarel.beans.NotificationData
import com.eldarel.beans.ResponseCode
import com.eldarel.beans.ResponseStatus
import com.eldarel.beans.SelectedAudioIncidentInfo
import com.eldarel.beans.SelectedDigitalAlertInfo
import com.eldarel.beans.SelectedIncidentInfo
import com.eldarel.beans.SubscriberFeaturesData
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.enums.AppShortcutAction
import com.eldarel.enums.ApparatusTypeName
import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.enums.FireBaseAnalyticsEnums
import com.eldarel.enums.IncidentTypes
import com.eldarel.enums.MapViewMode
import com.eldarel.enums.MappingIndicatorMarkerType
import com.eldarel.enums.NotificationAction
import com.eldarel.enums.SettingsDigitalAlertFunctionality
import com.eldarel.enums.digitalAlertFunctionalityPreferences
import com.eldarel.ir.MyApp
import com.eldarel.ir.R
import com.eldarel.manager.DarkModeManager
import com.eldarel.manager.DataManager
import com.eldarel.manager.FireBaseAnalyticsParameterValidator
import com.eldarel.manager.ManeuverIconProvider
import com.eldarel.manager.NetworkDetector
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.manager.TelemetryLogHelper
import com.eldarel.manager.UIMessagesManager
import com.eldarel.map.GeoLocation
import com.eldarel.map.MapCommandsHelper
import com.eldarel.model.Incident
import com.eldarel.requests.DigitalAlertRequests
import com.eldarel.requests.GeocodeRequests
import com.eldarel.requests.IncidentRequests
import com.eldarel.requests.MemberRequests
import com.eldarel.requests.ResponderRequests
import com.eldarel.requests.SubscriberRequests
import com.eldarel.requests.TTDRequests
import com.eldarel.requests.TrackingRequests
import com.eldarel.requests.What3WordsRequests
import com.eldarel.services.FireBaseAnalyticsSender

import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.Properties
import java.util.TimeZone
import java.util.Timer

import org.json.JSONArray

/**
 * Application-scoped view model for the incident map screen; build it through Factory, which
 * passes the Application the superclass needs.
 */
class IncidentMappingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Loading signal for the screen: most request methods set REQUEST_IN_PROGRESS before calling
     * out and REQUEST_FINISHED in the callback. getIncidents with showLoading false still sets
     * REQUEST_FINISHED, so observers can receive a finish with no matching start.
     */
    internal val _onAction = MutableLiveData<OnAction>()
    val onAction: LiveData<OnAction>
        get() {
            return _onAction
        }
    /**
     * Process-wide singleton that supplies idLogin, the response codes, permission flags and the
     * tracking service used throughout this class.
     */
    internal val dataManager = DataManager.getInstance()

    enum class OnAction {
        REQUEST_IN_PROGRESS,
        REQUEST_FINISHED
    }

    /**
     * Filled by setArgumentsData, which fills at most one of its three parts: a notification, a
     * detail request or a shortcut. The clear methods each null a single part and keep the object.
     */
    private var actionArguments: IncidentMappingArguments? = null
    fun getActionArguments(): IncidentMappingArguments? = actionArguments

    /**
     * Receives true on each reload tick of runnableReloadMap and false once the reload cycle ends.
     */
    private val _actionReloadMap = MutableLiveData<Boolean>()
    val actionReloadMap: LiveData<Boolean> get() {
        return _actionReloadMap
    }

    /**
     * Assigning a selection copies its incident's extra information into breadcrumbs. A non-null
     * value also sends the open-carousel analytics event, at most once per incident id. Assigning
     * null leaves breadcrumbs as they were, because updateIncidentExtraInformation ignores a null
     * argument.
     */
    var currentSelectedIncidentInfo: SelectedIncidentInfo? = null
        set(value) {
            field = value
            updateIncidentExtraInformation(field?.incident?.incidentExtraInformation)
            if (field != null) sendOpenCarouselMapEvent(context)
        }

    var currentSelectedAudioIncidentInfo: SelectedAudioIncidentInfo? = null
    var currentSelectedDigitalAlertInfo: SelectedDigitalAlertInfo? = null
    /**
     * Milliseconds counted by runnableReloadMap; reset to 0 each time initHandlerToReloadMap
     * schedules the cycle.
     */
    private var currentTime: Int = 0

    enum class MapState {
        NotLoaded,
        Loading,
        Loaded
    }

    var mapState: MapState = MapState.NotLoaded
    var nextApparatusResponse: ResponseCode? = null
    private val handlerThread: HandlerThread = HandlerThread("backgroundThread")
    private var handlerReloadMap: Handler
    private var runnableReloadMap: Runnable
    /**
     * True while a reload tick is scheduled. theHandlerReloadMapHasBeenFinished becomes true once
     * stopHandlerToReloadMap runs, and initHandlerToReloadMap then refuses to start again, so the
     * reload cycle runs at most once per view model.
     */
    private var isHandlerToReloadMapInited = false
    private var theHandlerReloadMapHasBeenFinished = false
    /**
     * Reload period and limit in milliseconds. Ticks land at 60 s, 120 s and 180 s with
     * currentTime 0, 60000 and 120000, each posting true. The tick at 240 s sees 180000, which is
     * not below maxTime, so it posts false and stops.
     */
    private val interval = 60000
    private val maxTime = 180000
    private val dataSource = DataSource(application.applicationContext)
    var arrayIdMaidStr: String = ""
    private var networkDetector: NetworkDetector
    private val _connectionRestore = MutableLiveData<NetworkDetector.NetworkState>()
    val connectionRestore: LiveData<NetworkDetector.NetworkState> get() = _connectionRestore

    /**
     * Last response sent successfully, or the apparatus default chosen in initApparatusResponses;
     * selectedResponseIndex reads it.
     */
    private var selectedResponse: ResponseCode? = null
    private var apparatusInformation: ApparatusInformation? = null

    /**
     * Ids of digital alerts whose marker-click event has been sent; starts empty and only grows
     * through addDigitalAlertSendOnMarkerClickedFirebaseEvent.
     */
    private var listOfDigitalAlertIdsSentOnMarkerClickFirebaseEvent =
        MutableLiveData<ArrayList<String>?>(arrayListOf())

    var isIncidentDetailOpen = false
    var isListsBehaviorButtonDropState = true
    var isDisplayRouteActive = true
    /**
     * Copied once in init from the cached map settings; only this class can change it.
     */
    var isEnabledMapFeatureGlobally = true
        private set
    var isShowingAddressList = false
    var isShowingAddressW3WList = false
    var threeWordsSearched = ""
    var string3WordsAddress = ""
    var stringLocation = ""
    var flag3words = false
    var USNGEnabled = false
    var isMarkerCallerPainted = false
    var digitalAlertsSettedInBaseMap = false
    var isMapFollowingUser = false
    var isStreetViewActive = false
    var breadcrumbs: List<LiteBreadcrumb>? = null
    var userLocation: Location? = null
    var destinationLocation: GeoLocation? = null
    var isMeasuringDistance = false
    var isShowingARoute = false
    /**
     * Starts from the value stored for the current login, and every assignment writes straight
     * back to the database for that login.
     */
    var poiEnabled: Boolean = dataSource.isMappingPOIEnabled(dataManager.idLogin)
        set(value) {
            field = value
            dataSource.updateValueForMappingPOI(value, dataManager.idLogin)
        }

    /**
     * Text of the response currently shown. It starts as the "not selected" string and is replaced
     * by status fetches and by successful sends.
     */
    private val _currentResponseLabelValue = MutableLiveData(context.getString(R.string.not_selected_response_text))
    val currentResponseLabelValue: LiveData<String> get() = _currentResponseLabelValue
    private val _showCurrentResponseTrackIcon = MutableLiveData(false)
    val showCurrentResponseTrackIcon: LiveData<Boolean> get() = _showCurrentResponseTrackIcon
    private val _showDefaultResponseTrackIcon = MutableLiveData(false)
    val showDefaultResponseTrackIcon: LiveData<Boolean> get() = _showDefaultResponseTrackIcon
    private val _apparatusNextResponseLabelValue = MutableLiveData<String?>(null)
    val apparatusNextResponseLabelValue: LiveData<String?> get() = _apparatusNextResponseLabelValue
    private val _showNextResponseTrackIcon = MutableLiveData(false)
    val showNextResponseTrackIcon: LiveData<Boolean> get() = _showNextResponseTrackIcon
    /**
     * Assigned in init from the agency's default map view; the !! there throws if MapViewMode.init
     * finds no match.
     */
    var mapView: MapViewMode

    /**
     * Copy of DataManager's response codes taken in init, so later changes to DataManager's list
     * are not seen here. getDefaultResponse reads DataManager's list directly instead.
     */
    val responseCodes: List<ResponseCode>
    /**
     * Position of selectedResponse in responseCodes: null when nothing is selected, and -1 when
     * the selected code is not in the copied list.
     */
    val selectedResponseIndex: Int?
        get() {
            selectedResponse?.let {
                return responseCodes.indexOf(it)
            }
            return null
        }
    val notSelectedResponseValue: String

    val currentIncident: Incident? get() = currentSelectedIncidentInfo?.incident
    /**
     * A getter, so each read queries the database again; methods such as createJsonNewInitialData
     * read it several times per call.
     */
    val agencySettings: AgencySettings get() = dataSource.getDBAgencySettings(dataManager.idLogin)

    private val preferencesData: DigitalAlertPreferencesData by lazy {
        dataSource.getDigitalAlertsSubscriberPreferences(DataManager.getInstance().idLogin)
    }

    private val mapSettings: MapSettings by lazy {
        dataSource.getCacheMapSettings()
    }

    /**
     * Application context used for strings and requests; unlike an Activity it survives screen
     * recreation together with the view model.
     */
    val context: Context get() = getApplication<MyApp>().applicationContext

    private val apolloClient: ApolloClient get() = getApplication<MyApp>().apolloClient

    /**
     * Texts compared with trimmed keyentry values in initApparatusResponses to pick the fallback
     * default response and the tracking response.
     */
    private val APPARATUS_DEFAULT_RESPONSE_TEXT = "Available"
    private val APPARATUS_DEFAULT_TRACKING_RESPONSE_TEXT = "En-route"
    /**
     * Assigned only by initApparatusResponses' callbacks, and only if a code with a matching
     * keyentry exists. startTrackingForApparatus and the default argument of
     * sendApparatusRespondRequest read them, and reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apparatusDefaultResponse: ResponseCode
    private lateinit var apparatusDefaultResponseIfNull: ResponseCode
    private lateinit var apparatusTrackingDefaultResponse: ResponseCode

    private val _ApparatusDefaultValueLabel = MutableLiveData<String>(APPARATUS_DEFAULT_RESPONSE_TEXT)
    val apparatusDefaultValueLabel: LiveData<String> get() = _ApparatusDefaultValueLabel
    private val _showProgressiveResponseButton = MutableLiveData(false)
    val showProgressiveResponseButton: LiveData<Boolean> get() = _showProgressiveResponseButton
    private val _showApparatusTrackingButton = MutableLiveData(false)
    val showApparatusTrackingButton: LiveData<Boolean> get() = _showApparatusTrackingButton
    private val _isApparatusPolice = MutableLiveData(false)
    val isApparatusPolice: LiveData<Boolean> get() = _isApparatusPolice
    private val _dispatchersToExclude = MutableLiveData<ArrayList<Int>?>(null)
    val dispatchersToExclude: LiveData<ArrayList<Int>?> get() = _dispatchersToExclude

    /**
     * Set to -1 by searchResponseIndex when it receives a null status.
     */
    var currentResponseApparatusIndex = -1
    /**
     * Filled by getProgressiveStatusForApparatus. Each entry pairs a response text with the next
     * response code that searchResponseIndex offers as the progressive step.
     */
    var progressiveStatusList: ArrayList<ApparatusProgressiveResponse> =
        ArrayList<ApparatusProgressiveResponse>();

    /**
     * Indexed with defaultMapView - 1 in createJsonNewInitialData, so agency values 1 to 4 map to
     * these four names in this order.
     */
    val mapViewOptions: List<String> = listOf("Normal", "Satellite", "Terrain", "Hybrid")

    /**
     * Null until the first successful load; getIncidents replaces it with a new list, and
     * updateIncidentAfterLocationValidation edits it in place.
     */
    val incidents: MutableLiveData<ArrayList<Incident>?> = MutableLiveData()

    /**
     * Each list records the ids that have already sent one analytics event, so the matching send
     * method skips those ids afterwards.
     */
    val selectIncidentForFirstTime = arrayListOf<Long>()
    val openCADIncidentDetailForFirstTime = arrayListOf<Long>()
    val showCallerMarkerForFirstTime = arrayListOf<Long>()
    val showCallerMarkerFromDetailForFirstTime = arrayListOf<Long>()
    val clickHoneywellMarkerEventForFirstTime = arrayListOf<String>()
    /**
     * Holds Long? because the current incident id is added even when no incident is selected, in
     * which case null is stored.
     */
    private val showedHoneywellMarkerEventForFirstTime = arrayListOf<Long?>()

    /**
     * Alerts already reported as shown or as clicked. contains relies on the data classes'
     * equality, so an equal alert received again is not reported again.
     */
    val visibleDigitalAlertMarkers = arrayListOf<DigitalAlertShownOnMap>()
    val clickedDigitalAlertMarkers = arrayListOf<DigitalAlertData>()

    var lastCenteredIndicator: MappingIndicatorMarkerType = MappingIndicatorMarkerType.INCIDENT

    var w3wTimer: Timer = Timer()

    /**
     * Refreshed only by checkIfServiceIsTracking; it does not follow the tracking service on its
     * own.
     */
    val isTrackingOn = MutableLiveData<Boolean>(false)

    /**
     * Order matters here: responseCodes must be assigned before initApparatusResponses, whose
     * callback iterates it. getCurrentResponseStatus starts after the apparatus setup, and its
     * callback feeds searchResponseIndex with the progressive list that setup requests.
     */
    init {
        checkPermissionsToAllowUseIncidentsUXMap()
        if (Tools.isApparatus()) getApparatusInformation()
        responseCodes = ArrayList(dataManager.responseCodes)
        if (Tools.isApparatus()) initApparatusResponses()
        notSelectedResponseValue = context.getString(R.string.not_selected_response_text)
        isEnabledMapFeatureGlobally = mapSettings.isEnableMapFeatureGlobally
        getCurrentResponseStatus(context)
        isDisplayRouteActive = getShowRouteEnabled()

        mapView = MapViewMode.init(agencySettings.defaultMapView)!!

        // Handler on the main looper, so the reload runnable runs on the main thread.
        handlerReloadMap = Handler(context.mainLooper)
        // Asks for a map reload every interval until maxTime has elapsed
        runnableReloadMap = object : Runnable {
            override fun run() {
                // Each tick schedules the next one, so the cycle ends only through this else
                // branch or through an outside call to stopHandlerToReloadMap.
                if (currentTime < maxTime) {
                    _actionReloadMap.postValue(true)
                    currentTime += interval
                    handlerReloadMap.postDelayed(this, interval.toLong())
                } else {
                    _actionReloadMap.postValue(false)
                    stopHandlerToReloadMap()
                }
            }
        }

        // Only created here; the network callback is registered later by initNetworkListener.
        networkDetector = NetworkDetector(context)
    }

    /**
     * The route is shown when either agency flag is on; createJsonNewInitialData repeats the same
     * rule for showRouteWithZoomDest.
     */
    fun getShowRouteEnabled(): Boolean {
        return agencySettings.isMappingShowFullRoute || agencySettings.isDisplayRoute
    }

    fun getCanManageHydrants(): Boolean = dataManager.isCanManageHydrants

    fun getCanManageMarkers(): Boolean = dataManager.isCanManageMarkers
    fun isTTDSettingsAllowed(): Boolean = dataManager.isTTDSettingsAllowed
    fun getPermittedToVerifyIncidentAddress(): Boolean = dataManager.permittedToVerifyIncidentAddresses()

    /**
     * Keeps the order of responseCodes, so a position in this list matches selectedResponseIndex.
     */
    fun getResponseCodeEntries(): List<String> {
        return responseCodes.map { responseCode -> responseCode.keyentry }
    }

    /**
     * Learns whether this apparatus is police. Only for police it recomputes the tracking icons of
     * the current, next and default responses, since validateIfIsResponseForTracking returns false
     * for any apparatus flagged as not police.
     */
    private fun getApparatusInformation() {
        MemberRequests.getApparatusInformation(context) {
            apparatusInformation = it
            _isApparatusPolice.value =
                (apparatusInformation?.apparatusType == ApparatusTypeName.ApparatusPolice.value)
            if (_isApparatusPolice.value == true) {
                if (_currentResponseLabelValue.value != null && _currentResponseLabelValue.value != notSelectedResponseValue) {
                    _showCurrentResponseTrackIcon.value =
                        validateIfIsResponseForTracking(_currentResponseLabelValue.value!!)
                }
                if (_apparatusNextResponseLabelValue.value != null) {
                    _showNextResponseTrackIcon.value =
                        validateIfIsResponseForTracking(_apparatusNextResponseLabelValue.value!!)
                }
                _showDefaultResponseTrackIcon.value = this.validateIfIsResponseForTracking(
                    this.defaultResponseText
                )
            }
        }
    }

    /**
     * The error callback is empty and onRequestFinished runs only with a non-null list. If the
     * request fails, initApparatusResponses does nothing and its lateinit defaults stay
     * unassigned.
     */
    private fun getProgressiveStatusForApparatus(onRequestFinished: (() -> Unit)?): Unit {
        ResponderRequests.getApparatusProgressiveResponsesList(
            this.context,
            { },
            { list ->
                if (list != null) {
                    this.progressiveStatusList = list
                    onRequestFinished?.invoke()
                }
            }
        )
    }

    /**
     * Stores the subscriber's features for this login and shows the tracking button according to
     * showTrackingOption. A null result changes nothing, so the button stays hidden.
     */
    private fun checkPermissionsToAllowUseIncidentsUXMap() {
        SubscriberRequests.getSubscriberFeatures(
            context,
            dataManager.idLogin,
            false
        ) { subscriberFeatures ->
            subscriberFeatures?.let {
                dataSource.updateSubscriberFeatures(
                    dataManager.idLogin,
                    SubscriberFeaturesData(
                        it.subscriberId,
                        it.incidentUX,
                        it.apparatusUX,
                        it.showTrackingOption,
                        it.lastDateModified
                    )
                )

                _showApparatusTrackingButton.value = it.showTrackingOption
            }
        }
    }

    /**
     * Uses the selected digital alert's location only when no incident detail is open and an alert
     * is selected. That location is returned even when it is null, without falling back to
     * destinationLocation.
     */
    fun validateHierarchyAndGetDestinationLocation(): GeoLocation? {
        if (!isIncidentDetailOpen && currentSelectedDigitalAlertInfo != null) {
            return (currentSelectedDigitalAlertInfo?.digitalAlert?.location)
        }

        return destinationLocation
    }

    /**
     * After the progressive list arrives, it picks the "Available" and "En-route" codes (the last
     * matching code wins), then asks for the apparatus default. Either callback writes the label
     * only when the label is blank, so a status already shown is kept. Example: a server default
     * of "Staging" with no code of that exact keyentry falls back to the "Available" code.
     */
    private fun initApparatusResponses() {
        this.getProgressiveStatusForApparatus {
            this.responseCodes.forEach {
                if (it.keyentry.trim() == APPARATUS_DEFAULT_RESPONSE_TEXT)
                    this.apparatusDefaultResponseIfNull = it
                if (it.keyentry.trim() == APPARATUS_DEFAULT_TRACKING_RESPONSE_TEXT)
                    this.apparatusTrackingDefaultResponse = it
            }
            ResponderRequests.getApparatusDefaultResponse(context,
                {
                    // On error the "Available" code becomes the default, but selectedResponse is
                    // left unset, unlike the success branch.
                    apparatusDefaultResponse = apparatusDefaultResponseIfNull
                    _ApparatusDefaultValueLabel.value = apparatusDefaultResponse.toString()
                    if (_currentResponseLabelValue.value?.trim().isNullOrBlank()) _currentResponseLabelValue.value =
                        apparatusDefaultResponse.toString()
                }, { it ->
                    apparatusDefaultResponse = if (it?.defaultResponse.isNullOrBlank()) apparatusDefaultResponseIfNull
                    else responseCodes.firstOrNull() { res -> res.keyentry == it?.defaultResponse } ?: apparatusDefaultResponseIfNull
                    _ApparatusDefaultValueLabel.value = apparatusDefaultResponse.toString()
                    if (_currentResponseLabelValue.value?.trim().isNullOrBlank()) {
                        _currentResponseLabelValue.value = apparatusDefaultResponse.toString()
                        selectedResponse = apparatusDefaultResponse
                    }
                })
            // Runs right after the default request is started, not inside its callbacks, so it
            // matches whatever label is shown at that moment.
            if (!_currentResponseLabelValue.value?.trim().isNullOrBlank())
                searchResponseIndex(_currentResponseLabelValue.value)
        }
    }

    /**
     * Reads an array of objects. A missing digitalAlertId or eventType makes getString throw
     * JSONException, while a missing alertId becomes an empty string. Returns a read-only copy of
     * the parsed list.
     */
    @JvmOverloads
    fun getListOfDigitalAlertsShownOnMapFromJson(jsonAlertsShownOnMap: String? = null): List<DigitalAlertShownOnMap> {
        val list = ArrayList<DigitalAlertShownOnMap>()
        val jsonArray = JSONArray(jsonAlertsShownOnMap)
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val id = jsonObject.getString("digitalAlertId")
            val eventType = jsonObject.getString("eventType")
            val alertId = if (jsonObject.has("alertId")) jsonObject.getString("alertId") else ""
            list.add(DigitalAlertShownOnMap(id, eventType, alertId))
        }
        return list.toList()
    }

    /**
     * Builds the initial map JSON with string flags. Example: defaultMapView 2 gives "SATELLITE"
     * and 1 gives "ROADMAP", since "NORMAL" is renamed. A value outside 1 to 4 makes the index
     * throw. eventzoom is "false" exactly when the full route is shown.
     */
    fun createJsonNewInitialData(context: Context): String {
        val showRouteWithZoomDest = agencySettings.isMappingShowFullRoute || agencySettings.isDisplayRoute
        val view = mapViewOptions[agencySettings.defaultMapView - 1].uppercase(Locale.ROOT)
        val dataMap = mapOf(
            "zoom" to agencySettings.mappingZoom,
            "eventzoom" to if (agencySettings.isMappingShowFullRoute) "false" else "true",
            "view" to if (view == "NORMAL") "ROADMAP" else view,
            "initialZoom" to agencySettings.initialMapZoom,
            "showRouteWithZoomDest" to showRouteWithZoomDest.toString()
        )
        return Gson().toJson(dataMap)
    }

    /**
     * Like the two clear methods below, it nulls one part and does nothing when no arguments are
     * held.
     */
    fun clearNotificationData() {
        actionArguments?.notificationData = null
    }

    fun clearShortcutData() {
        actionArguments?.shortcutAction = null
    }

    fun clearInitialDetailDataData() {
        actionArguments?.initialDetailData = null
    }

    /**
     * Reads a launch Bundle with this precedence: a notification (needs "NotificationType"), then
     * a detail type, then a shortcut id. A later kind is considered only when every earlier one is
     * null. When none is found, or data is null, actionArguments becomes null.
     */
    fun setArgumentsData(data: Bundle?) {
        val notificationData: NotificationData?
        val initialDetailData: InitialDetailData?
        val shortcutAction: AppShortcutAction?

        val notificationType: String? = data?.getString("NotificationType")
        notificationData = if (data != null && notificationType != null) {
            var messageId = data.getString("MessageId")

            // MessageId may arrive as a String or a Long. Example: Long 42 gives "42", while 0 or
            // a missing value leaves messageId null.
            if (messageId == null) {
                val messageIdLong = data.getLong("MessageId", 0L)
                if (messageIdLong > 0) {
                    messageId = messageIdLong.toString()
                }
            }

            NotificationData(
                notificationType,
                messageId,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getSerializable("NotificationAction", NotificationAction::class.java)
                } else {
                    data.getSerializable("NotificationAction") as? NotificationAction
                },
            )
        } else null

        val detailType: IncidentTypes? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data?.getSerializable("detailType", IncidentTypes::class.java)
        } else {
            data?.getSerializable("detailType") as? IncidentTypes
        }

        // This branch reads the lowercase "messageid" key, not the "MessageId" key used for
        // notifications.
        initialDetailData = if (notificationData == null && detailType != null) {
            InitialDetailData(
                detailType, data?.getString("messageid")
            )
        } else null

        shortcutAction = if (notificationData == null && initialDetailData == null) {
            // getInt is given -1 as the default when the key is missing; with a null Bundle, null
            // is passed to fromRawValue.
            AppShortcutAction.Companion.fromRawValue(data?.getInt("appShortcutID", -1))
        } else null

        actionArguments = if (notificationData != null || shortcutAction != null || initialDetailData != null) {
            IncidentMappingArguments(notificationData, shortcutAction, initialDetailData)
        } else null
    }

    @JvmOverloads
    fun getFormsLoadsParameters(
        isIncidents: Boolean = true,
        isIncidentsDetails: Boolean = false,
        isThereARouting: Boolean = false,
        isSearching: Boolean = false
    ): IncidentsMappingParameters {
        return IncidentsMappingParameters(isIncidents, isIncidentsDetails, isThereARouting, isSearching)
    }

    /**
     * Reports false when DataManager has no tracking service.
     */
    fun checkIfServiceIsTracking() {
        isTrackingOn.value = dataManager.trackingService?.isTracking ?: false
    }

    /**
     * True only when the current incident has extra information and that information has RapidSOS
     * data.
     */
    fun hasCallerInformation(): Boolean {
        return currentIncident?.incidentExtraInformation != null && currentIncident!!.incidentExtraInformation!!.hasRapidSOSInformation()
    }

    private fun getLocationQuadrant(center: Location, distanceInGrades: Double = 1.0): GeoQuadrant {
        val northEast = Location("")
        northEast.latitude = center.latitude + distanceInGrades
        northEast.longitude = center.longitude + distanceInGrades
        val southWest = Location("")
        southWest.latitude = center.latitude - distanceInGrades
        southWest.longitude = center.longitude - distanceInGrades
        return GeoQuadrant(northEast, southWest)
    }

    /**
     * Stops tracking and resets the label, track icon and progressive button. selectedResponse is
     * not cleared.
     */
    fun stopTrackingAndClear(context: Context) {
        dataManager.stopMemberTrackingAndClear(context)
        _currentResponseLabelValue.value = notSelectedResponseValue
        _showCurrentResponseTrackIcon.value = false
        _showProgressiveResponseButton.value = false
    }

    /**
     * Sends the default response; tracking then starts in sendResponderRequest's success callback,
     * not here.
     */
    fun startTracking(context: Activity) {
        sendResponderRequest(context, true)
    }

    /**
     * Alias exclusions are fetched first and passed to the incident request. REQUEST_FINISHED is
     * posted even when showLoading is false. A null or empty result keeps the previous incidents,
     * and onFinish still runs; an empty one with none held yet gives an empty list, shown as none.
     */
    fun getIncidents(
        context: Context,
        showLoading: Boolean = true,
        onFinish: (() -> Unit)? = null
    ) {
        if (showLoading) _onAction.value = OnAction.REQUEST_IN_PROGRESS

        MemberRequests.getAliasToExclude(
            context,
            dataManager.idLogin
        ) { aliasToExcludePut: AliasToExcludePut? ->
            val aliasesToExclude = aliasToExcludePut?.aliasToExclude?.let { ArrayList(it) }
            // Published before the incident request starts; null when the alias request returns
            // nothing.
            _dispatchersToExclude.value = aliasesToExclude
            IncidentRequests.getDetailedIncidents(
                context,
                dataManager.idLogin, 5, aliasesToExclude
            ) {
                _onAction.value = OnAction.REQUEST_FINISHED

                if (it == null || it.size == 0) {
                    if (it != null && incidents.value == null) incidents.value = ArrayList()
                    onFinish?.invoke()
                    return@getDetailedIncidents
                }

                // Copied into a new list, which updateIncidentAfterLocationValidation may then
                // edit in place.
                incidents.value = ArrayList(it)

                onFinish?.invoke()
            }
        }
    }

    /**
     * The first tick comes one interval after this call. Calls while a cycle is running, or after
     * one has finished, do nothing.
     */
    fun initHandlerToReloadMap() {
        if (!isHandlerToReloadMapInited && !theHandlerReloadMapHasBeenFinished) {
            currentTime = 0
            handlerReloadMap.postDelayed(runnableReloadMap, interval.toLong())
            isHandlerToReloadMapInited = true
        }
    }

    /**
     * Also called by the runnable itself after its last tick. It sets the finished flag, so the
     * cycle cannot be started again.
     */
    fun stopHandlerToReloadMap() {
        if (isHandlerToReloadMapInited) {
            handlerReloadMap.removeCallbacks(runnableReloadMap)
            handlerThread.quitSafely()
            isHandlerToReloadMapInited = false
            theHandlerReloadMapHasBeenFinished = true
        }
    }

    /**
     * REQUEST_FINISHED is set whether or not the detail arrived, but onFinished runs only for a
     * non-null incident.
     */
    fun getIncidentDetailById(
        context: Context,
        incidentId: Long,
        showRequestActions: Boolean = true,
        onFinished: (incidentDetail: Incident) -> Unit
    ) {
        if (showRequestActions) {
            _onAction.value = OnAction.REQUEST_IN_PROGRESS
        }
        IncidentRequests.getIncidentDetail(context, incidentId) { incidentDetail: Incident? ->
            if (showRequestActions) {
                _onAction.value = OnAction.REQUEST_FINISHED
            }
            incidentDetail?.let(onFinished)
        }
    }

    /**
     * Either mongoId or the legacy incidentId can locate the record; the request's result, null
     * included, is passed straight to onFinished.
     */
    fun getStructuredIncidentDetailById(
        context: Context,
        incidentId: Long,
        mongoId: String? = null,
        onFinished: ((incidentDetail: String?) -> Unit)?
    ) {
        IncidentRequests.getStructuredIncidentDetailByMongoIdOrLegacyId(
            context,
            dataManager.idLogin,
            mongoId,
            incidentId
        ) { incidentDetail: String? ->
            onFinished?.invoke(incidentDetail)
        }
    }

    /**
     * The point (0,0) counts as no location. Example: latitude 0 with longitude 10 is valid, and
     * null is invalid.
     */
    fun isValidLocation(location: Location?): Boolean {
        return location != null && !(location.latitude == 0.0 && location.longitude == 0.0)
    }

    /**
     * Parses DataManager's defaultRespondNow as a numeric id, and toLong throws
     * NumberFormatException for non-numeric text. Example: "12" returns the code with id 12, or
     * null when no code has that id.
     */
    private fun getDefaultResponse(): ResponseCode? {
        val defaultResponse: String = dataManager.defaultRespondNow
        return dataManager.responseCodes.firstOrNull { it.id == defaultResponse.toLong() }
    }

    /**
     * Also treats a code whose toString gives "null" as missing and shows the not-selected text
     * for it.
     */
    val defaultResponseText: String
        get() {
            val defaultResponse: ResponseCode? = this.getDefaultResponse()
            return if (defaultResponse == null || defaultResponse.toString() == "null") notSelectedResponseValue else defaultResponse.toString()
        }

    /**
     * The hydrant distance is sent only when a destination is set, and 0 otherwise. Without a user
     * location the map is centered by the "subscriber_address" key instead of coordinates.
     * zoomInToDestination is the inverse of the full-route setting.
     */
    fun getInitialUrl(context: Context): String {
        val hydrantDistance: Int =
            if (this.destinationLocation != null) SharedPreferencesManager.getShowHydrantsDistanceOption() else 0
        val mappingZoom: Int = agencySettings.mappingZoom
        val initialMapZoom: Int = agencySettings.initialMapZoom
        val zoomInToDestination: Boolean = !agencySettings.isMappingShowFullRoute
        if (userLocation == null) {
            return MapCommandsHelper.getInitialMapUrl(
                MapCommandsHelper.MapSource.Incident,
                "subscriber_address",
                mappingZoom,
                zoomInToDestination,
                mapView.value,
                initialMapZoom,
                hydrantDistance,
                getShowRouteEnabled(),
                DarkModeManager.isAppInDarkMode(context)
            )
        }
        return MapCommandsHelper.getInitialMapUrl(
            MapCommandsHelper.MapSource.Incident,
            userLocation!!,
            mappingZoom,
            zoomInToDestination,
            mapView.value,
            initialMapZoom,
            hydrantDistance,
            getShowRouteEnabled(),
            DarkModeManager.isAppInDarkMode(context)
        )
    }

    /**
     * postValue lets the detector report from any thread; observers then receive the new
     * NetworkState on the main thread.
     */
    fun initNetworkListener(context: Context) {
        networkDetector.setNetworkListener()
        networkDetector.onNetworkChanged = { _connectionRestore.postValue(it) }
    }

    fun stopNetworkListener(context: Context) {
        networkDetector.removeNetworkListener()
        networkDetector.onNetworkChanged = null
    }

    fun isNetworkConnectionAvailable() = networkDetector.isNetworkAvailable

    fun isNetworkChangeListenerRegistered() = networkDetector.isNetworkCallbackRegistered

    /**
     * With isDefault the DataManager default replaces response. The incident is linked only when
     * DataManager allows it, and a notification's incident id comes before the selected one. Only
     * success updates selectedResponse and the label and starts tracking; a failure shows a fixed
     * message and leaves the state unchanged.
     */
    @JvmOverloads
    fun sendResponderRequest(
        activity: Activity,
        isDefault: Boolean,
        response: ResponseCode? = null,
        incidentIdFromNotification: Long? = null,
    ) {
        _onAction.value = OnAction.REQUEST_IN_PROGRESS
        var code: ResponseCode? = response
        if (isDefault) {
            code = this.getDefaultResponse()
        }
        val incidentId: Long? =
            if (dataManager.isAllowLinkingResponders) {
                incidentIdFromNotification ?: currentIncident?.id
            } else null
        val currentResponse = code

        ResponderRequests.sendResponse(
            activity,
            currentResponse?.keyentry,
            incidentId
        ) { success ->
            _onAction.value = OnAction.REQUEST_FINISHED
            if (success == true) {
                selectedResponse = currentResponse
                _currentResponseLabelValue.value =
                    if (currentResponse == null || currentResponse.toString() == "null") notSelectedResponseValue else currentResponse.toString()
                UIMessagesManager.showToast(activity, activity.getString(R.string.response_sent))
                // When no incident is selected, the tracking information gets id 0, not null.
                val idIncident: Long? = currentIncident?.id ?: 0
                val callerPhoneNumber: String? = currentIncident?.incidentExtraInformation?.callerPhoneNumber
                val incidentTracking =
                    IncidentTrackingInformation(idIncident, callerPhoneNumber, currentResponse?.keyentry ?: notSelectedResponseValue)
                dataManager.startTracking(activity, true, incidentTracking)
            } else UIMessagesManager.showToast(
                activity.baseContext,
                "An error has occurred, please try again later"
            )
        }
    }

    /**
     * Needs both coordinates and ignores hasBoundsLimit, unlike the legacy location methods below.
     */
    fun getLocationForStructuredIncident(incident: Incident): GeoLocation? {
        val incidentLatitude: Double? = incident.incidentExtraInformation?.incidentLat
        val incidentLongitude: Double? = incident.incidentExtraInformation?.incidentLong
        return if (incidentLatitude != null && incidentLongitude != null)
            GeoLocation(incident.address, incidentLatitude, incidentLongitude, isAddressVerified = true) else null
    }

    /**
     * Runs synchronously: verified coordinates, then coordinates written in the address, then the
     * extra information's coordinates. It may hand null to the callback.
     */
    fun getLocationForLegacyIncidentInBaseState(incident: Incident, onLocationsRetrieved: (GeoLocation?) -> Unit) {
        val location =
            this.checkIfIncidentIsVerifiedAndGetLocation(incident) ?: this.getLocationFromAddressCoordinates(
                incident.address
            )

        onLocationsRetrieved(location ?: this.getIncidentLocationFromExtraInformation(incident))
    }

    /**
     * Tries the same first two sources as the base state; without a result it falls back to the
     * bounds check, which may geocode and call back later.
     */
    fun getLocationsForLegacyIncidentInOpenState(
        context: Context,
        incident: Incident,
        onLocationsRetrieved: (List<GeoLocation>) -> Unit,
    ) {
        val location =
            this.checkIfIncidentIsVerifiedAndGetLocation(incident) ?: this.getLocationFromAddressCoordinates(
                incident.address
            )

        if (location == null) {
            this.validateBoundsLimitForIncidentDetail(context, incident) {
                onLocationsRetrieved(it)
            }
        } else {
            onLocationsRetrieved(listOf(location))
        }
    }

    /**
     * Missing coordinates or a missing bounds flag trigger geocoding near userLocation. A true
     * flag gives the single stored point, and a false flag gives an empty list.
     */
    private fun validateBoundsLimitForIncidentDetail(
        context: Context, incident: Incident,
        retrieveLocation: ((geoLocationList: List<GeoLocation>) -> Unit)? = null
    ) {
        val incidentLatitude: Double? = incident.incidentExtraInformation?.incidentLat
        val incidentLongitude: Double? = incident.incidentExtraInformation?.incidentLong
        val boundsLimit: Boolean? = incident.incidentExtraInformation?.hasBoundsLimit
        val locations = arrayListOf<GeoLocation>()

        if (incidentLatitude == null || incidentLongitude == null || boundsLimit == null) {
            executeNewGeocode(context, incident.address, this.userLocation, incident) { geocodeResponse ->
                geocodeResponse?.geocodeLocations?.let { locations.addAll(it) }
                retrieveLocation?.invoke(locations.toList())
            }
        } else {
            if (boundsLimit == true) {
                locations.add(GeoLocation(incident.address, incidentLatitude, incidentLongitude, isAddressVerified = true))
            }
            retrieveLocation?.invoke(locations.toList())
        }
    }

    /**
     * Without a base location no request is made and the callback receives null at once.
     */
    private fun executeNewGeocode(
        context: Context, address: String, baseLocation: Location?, incident: Incident?,
        retrieveLocation: ((geocodeResponse: GeocodeResponse?) -> Unit)? = null
    ) {
        if (baseLocation != null) {
            GeocodeRequests.getLocationsFromAddress(
                context, address, baseLocation, incident?.id, incident?.isOverrideBounds
            ) {
                retrieveLocation?.invoke(it)
            }
        } else retrieveLocation?.invoke(null)
    }

    /**
     * An address that already contains coordinates skips geocoding. Otherwise the geocoded list is
     * returned, empty when the geocode fails or there is no user location.
     */
    fun getLocationsFromAddress(
        context: Context, address: String, incident: Incident? = null,
        onLocationsRetrieved: (geoLocationList: List<GeoLocation>) -> Unit
    ) {
        val location = this.getLocationFromAddressCoordinates(address)

        if (location != null) {
            onLocationsRetrieved(listOf(location))
            return
        }

        val geocodeLocationList: ArrayList<GeoLocation> = arrayListOf()
        executeNewGeocode(context, address, userLocation, incident) {
            it?.geocodeLocations?.let { locations -> geocodeLocationList.addAll(locations) }
            onLocationsRetrieved(geocodeLocationList.toList())
        }
    }

    /**
     * Only the listed verifiedAddressStatus values count as verified. The returned point takes
     * longDirection as its address text.
     */
    private fun checkIfIncidentIsVerifiedAndGetLocation(incident: Incident): GeoLocation? {
        if (longArrayOf(1L, 3L, 4L).contains(incident.verifiedAddressStatus)) {
            return this.getLocationFromAddressCoordinates(incident.address)?.apply { this.address = incident.longDirection }
        }
        return null
    }

    /**
     * Returns null for a null address or for text that MapCommandsHelper cannot read as
     * coordinates.
     */
    private fun getLocationFromAddressCoordinates(incidentAddress: String?): GeoLocation? {
        incidentAddress?.let {
            val coordinates = MapCommandsHelper.getCoordinatesFromString(it)
            coordinates?.let { coord ->
                return GeoLocation(incidentAddress, coord.latitude, coord.longitude, isAddressVerified = true)
            }
        }
        return null
    }

    /**
     * Only an explicit false bounds flag rejects the stored point; a null flag still returns it,
     * whereas validateBoundsLimitForIncidentDetail geocodes in that case.
     */
    private fun getIncidentLocationFromExtraInformation(incident: Incident): GeoLocation? {
        val incidentLatitude: Double? = incident.incidentExtraInformation?.incidentLat
        val incidentLongitude: Double? = incident.incidentExtraInformation?.incidentLong
        val boundsLimit: Boolean? = incident.incidentExtraInformation?.hasBoundsLimit

        return if (incidentLatitude == null || incidentLongitude == null || boundsLimit == false) null
        else GeoLocation(incident.address, incidentLatitude, incidentLongitude, isAddressVerified = true)
    }

    /**
     * Stores the new information on the current incident and rebuilds breadcrumbs from it. When
     * there are none, a single breadcrumb is built from the information's own position, time and
     * uncertainty radius.
     */
    fun updateIncidentExtraInformation(iei: IncidentExtraInformation?) {
        iei?.let {
            currentIncident?.setIncidentExtraInformation(it)
            breadcrumbs = currentIncident?.incidentExtraInformation?.breadcrumbs?.map { breadcrumb -> breadcrumb.toLiteBreadcrumb() }
            if (breadcrumbs.isNullOrEmpty()) {
                breadcrumbs = listOf(
                    LiteBreadcrumb(
                        it.getLatitude().toString(),
                        it.getLongitude().toString(),
                        it.locationTime,
                        it.uncertaintyRadius
                    )
                )
            }
        }
    }

    /**
     * Apparatus users go through tracking requests; other users go through responder requests.
     */
    fun sendResponse(activity: Activity, response: ResponseCode) {
        if (Tools.isApparatus()) {
            sendApparatusRespondRequest(activity, response, false)
        } else {
            sendResponderRequest(activity, false, response)
        }
    }

    /**
     * Sends the "En-route" code with incident id 0, while respondTo carries the default response's
     * text. On success it replaces the GPS service with one built from the returned tracking
     * parameters.
     */
    fun startTrackingForApparatus(activity: Activity) {
        val informationMemberStatus = ResponseStatus(
            SharedPreferencesManager.getSubscriberId().toLong(),
            SharedPreferencesManager.getMemberId().toLong(),
            apparatusTrackingDefaultResponse.id, 0
        )
        val incidentTracking =
            IncidentTrackingInformation(respondTo = apparatusDefaultResponse.toString())

        TrackingRequests.sendTrackingInformationForApparatus(activity,
            informationMemberStatus,
            { success, trackingResponse ->
                if (success) {
                    _currentResponseLabelValue.value = apparatusTrackingDefaultResponse.toString().trim()
                    _showCurrentResponseTrackIcon.value =
                        validateIfIsResponseForTracking(apparatusTrackingDefaultResponse.toString().trim())
                    searchResponseIndex(apparatusTrackingDefaultResponse.toString())
                    val trackingParameters =
                        Tools.getObjectFromJson(trackingResponse, ApparatusTrackingParameters::class.java)
                    dataManager.stopGPSTrakingService(activity)
                    dataManager.startTrackingService(activity, trackingParameters, false, incidentTracking)
                } else {
                    UIMessagesManager.showToast(
                        activity,
                        activity.getString(R.string.generic_error),
                        UIMessagesManager.ToastDuration.LONG
                    )
                }
            })
    }

    /**
     * For non-police apparatus, or a response marked for tracking, tracking restarts with the
     * incident's id and caller phone. Example: police apparatus with a non-tracking response and
     * trackingSendDefaultResponse false stops tracking and does not restart it. Missing
     * apparatusInformation counts as non-police.
     */
    fun sendApparatusRespondRequest(
        activity: Activity,
        response: ResponseCode = apparatusDefaultResponse,
        trackingSendDefaultResponse: Boolean = false
    ) {
        val validateToSendTrackingInformation: Boolean =
            (apparatusInformation?.apparatusType != ApparatusTypeName.ApparatusPolice.value) || response.statusForTracking

        val informationMemberStatus = ResponseStatus(
            SharedPreferencesManager.getSubscriberId().toLong(),
            SharedPreferencesManager.getMemberId().toLong(),
            response.id, currentIncident?.id ?: 0
        )

        val incidentTracking =
            IncidentTrackingInformation(
                if (validateToSendTrackingInformation && !trackingSendDefaultResponse) currentIncident?.id else null,
                if (validateToSendTrackingInformation && !trackingSendDefaultResponse) currentIncident?.incidentExtraInformation?.callerPhoneNumber else null
            )

        TrackingRequests.sendTrackingInformationForApparatus(activity,
            informationMemberStatus,
            { success, trackingResponse ->
                if (success) {
                    _currentResponseLabelValue.value = response.toString().trim()
                    _showCurrentResponseTrackIcon.value =
                        validateIfIsResponseForTracking(response.toString().trim())
                    searchResponseIndex(response.toString())
                    val trackingParameters =
                        Tools.getObjectFromJson(trackingResponse, ApparatusTrackingParameters::class.java)
                    // Any running tracking is stopped before the new one starts, so two sessions
                    // never overlap.
                    if (dataManager.trackingService?.isTracking == true) {
                        dataManager.trackingService.stopAndClear(null)
                    }
                    if (validateToSendTrackingInformation || trackingSendDefaultResponse) {
                        incidentTracking.respondTo = response.toString().trim()
                        dataManager.startTrackingService(activity, trackingParameters, false, incidentTracking)
                    }
                    UIMessagesManager.showToast(
                        activity,
                        activity.getString(R.string.response_sent),
                        UIMessagesManager.ToastDuration.LONG
                    )
                } else {
                    UIMessagesManager.showToast(
                        activity,
                        activity.getString(R.string.generic_error),
                        UIMessagesManager.ToastDuration.LONG
                    )
                }
            }, incidentTracking)
    }

    /**
     * Matches the current status against the progressive list by trimmed text. If several entries
     * match, the last one wins. A match sets the next response and its tracking flag, and shows
     * the progressive button while there is a next response. No match hides the button. A null
     * status also resets currentResponseApparatusIndex to -1.
     */
    private fun searchResponseIndex(responseStatus: String?) {
        if (responseStatus == null) {
            currentResponseApparatusIndex = -1
            _showProgressiveResponseButton.value = false
            return
        }
        var found = false
        progressiveStatusList.forEach {
            if (it.response.trim() == responseStatus.trim()) {
                nextApparatusResponse = it.nextResponseCode
                val isResponseForTracking =
                    validateIfIsResponseForTracking(nextApparatusResponse.toString().trim())
                nextApparatusResponse?.statusForTracking = isResponseForTracking
                _apparatusNextResponseLabelValue.value = nextApparatusResponse.toString().trim()
                _showProgressiveResponseButton.value = nextApparatusResponse != null
                _showNextResponseTrackIcon.value = isResponseForTracking
                found = true
            }
        }
        if (!found) {
            _showProgressiveResponseButton.value = false
        }
    }

    /**
     * Returns false at once for a non-police flag. Otherwise the first code whose trimmed text
     * equals the argument decides; the argument is not trimmed here, so callers trim it first.
     */
    private fun validateIfIsResponseForTracking(responseToValidate: String): Boolean {
        if (_isApparatusPolice.value == false) return false
        responseCodes.forEach {
            if (it.toString().trim() == responseToValidate) return it.statusForTracking
        }
        return false
    }

    /**
     * Without a next response it only hides the progressive button.
     */
    fun sendApparatusNextStatus(activity: Activity) {
        if (nextApparatusResponse != null) {
            sendApparatusRespondRequest(activity, nextApparatusResponse!!, false)
        } else {
            _showProgressiveResponseButton.value = false
        }
    }

    /**
     * Apparatus status also drives searchResponseIndex; an error is treated as a null status. For
     * members the literal "Not Selected", null and "null" all show the localized not-selected
     * text.
     */
    fun getCurrentResponseStatus(context: Context) {
        _onAction.value = OnAction.REQUEST_IN_PROGRESS
        if (Tools.isApparatus()) {
            ResponderRequests.getApparatusCurrentResponseStatus(
                context,
                {
                    _currentResponseLabelValue.value = notSelectedResponseValue
                    searchResponseIndex(null)
                    _showCurrentResponseTrackIcon.value = false
                    _onAction.value = OnAction.REQUEST_FINISHED
                }, { status ->
                    if (status != null && status != "null") {
                        _currentResponseLabelValue.value = status.trim()
                        _showCurrentResponseTrackIcon.value = validateIfIsResponseForTracking(status.trim())
                    } else {
                        _currentResponseLabelValue.value = notSelectedResponseValue
                        _showCurrentResponseTrackIcon.value = false
                    }
                    searchResponseIndex(status)
                    _onAction.value = OnAction.REQUEST_FINISHED
                })
        } else {
            ResponderRequests.getMemberCurrentResponseStatus(
                context,
                {
                    _currentResponseLabelValue.value = notSelectedResponseValue
                    _onAction.value = OnAction.REQUEST_FINISHED
                }, { status ->
                    _currentResponseLabelValue.value =
                        if (status != null && status != "null" && status != "Not Selected") status.trim()
                        else notSelectedResponseValue
                    _onAction.value = OnAction.REQUEST_FINISHED
                })
        }
    }

    /**
     * Expects a quoted JSON string literal. Properties.load turns escapes such as \" back into
     * quotes, and substring drops the outer quotes. Example: "Turn <b>left</b>" becomes "Turn
     * left" once tags are stripped. Any exception, such as a too-short string, returns null.
     */
    fun getMapDirectionsFromJson(jsonString: String): MapDirections? {
        return try {
            // Loading through Properties unescapes the quoted JSON string
            val properties = Properties()
            properties.load(StringReader("key=$jsonString"))
            val jsonDirectionsUnquoted: String = properties.getProperty("key").let {
                it.substring(1, it.length - 1)
            }
            val regex = "<[^>]+>".toRegex()
            val jsonDirectionsStripped: String = jsonDirectionsUnquoted.replace(regex, "")

            Tools.getObjectFromJson(
                jsonDirectionsStripped,
                MapDirections::class.java
            ).apply {
                // The first step is always "Current Location", so the parsed steps start at index
                // 1.
                this.steps.add(
                    0, MapDirectionsSteps(
                        "Current Location",
                        ManeuverIconProvider.CURRENT_LOCATION,
                        null
                    )
                )
            }
        } catch (ex: Exception) {
            println("Could not convert JSON: " + ex.message)
            null
        }
    }

    /**
     * The flag sent is true only when linking responders is allowed and an incident is selected;
     * the next method uses the same rule.
     */
    fun sendRespondNowFromMapFirebaseEvent(context: Context) {
        FireBaseAnalyticsSender.trackRespondNowFromMap(
            context,
            dataManager.isAllowLinkingResponders && currentIncident != null
        )
    }

    fun sendRespondNowFromIncidentMappingFirebaseEvent(context: Context) {
        FireBaseAnalyticsSender.trackRespondNowFromIncidentMapping(
            context,
            dataManager.isAllowLinkingResponders && currentIncident != null
        )
    }

    /**
     * Sends one event per building, at most once per incident. The incident id is recorded only
     * after every building has been sent, so malformed JSON is logged and a later call tries
     * again.
     */
    fun sendVisibleHoneywellMarkerFirebaseEvent(context: Context, jsonBuildings: String) {
        if (!showedHoneywellMarkerEventForFirstTime.contains(currentIncident?.id)) {
            try {
                val buildings = JSONArray(jsonBuildings)
                for (i in 0 until buildings.length()) {
                    val building = buildings.getJSONObject(i)
                    val (source, isActive) = BuildingShowedData(
                        building.getString(
                            "buildingSource"
                        ), building.getBoolean("isActive")
                    )
                    val userType = FireBaseAnalyticsParameterValidator.getUserType()

                    val alias =
                        FireBaseAnalyticsParameterValidator.has911CallerYesOrNo(currentIncident?.incidentExtraInformation)
                    val type =
                        FireBaseAnalyticsParameterValidator.getIncidentApplicationType(currentIncident?.incidentExtraInformation)

                    FireBaseAnalyticsSender.trackBuildingMarkerDetails(
                        context, userType, alias, type, if (isActive)
                            FireBaseAnalyticsEnums.HasValue.VALUE_YES else FireBaseAnalyticsEnums.HasValue.VALUE_NO, source, false
                    )
                }
                showedHoneywellMarkerEventForFirstTime.add(currentIncident?.id)
            } catch (e: Exception) {
                Log.d("HoneywellJsonArrayException: ", e.toString())
            }
        }
    }

    /**
     * Keyed by the incident id or, without one, the audio incident id. Adding the key needs one of
     * them to be selected; otherwise the !! throws.
     */
    fun sendClickHoneywellMarkerFirebaseEvent(context: Context, data: BuildingShowedData) {
        val id = currentIncident?.id?.toString() ?: currentSelectedAudioIncidentInfo?.audioIncident?.id
        if (!clickHoneywellMarkerEventForFirstTime.contains(id)) {
            clickHoneywellMarkerEventForFirstTime.add(currentIncident?.id?.toString() ?: currentSelectedAudioIncidentInfo!!.audioIncident.id)
            val userType = FireBaseAnalyticsParameterValidator.getUserType()

            val alias =
                FireBaseAnalyticsParameterValidator.has911CallerYesOrNo(currentIncident?.incidentExtraInformation)
            val type =
                FireBaseAnalyticsParameterValidator.getIncidentApplicationType(currentIncident?.incidentExtraInformation)

            FireBaseAnalyticsSender.trackBuildingMarkerIncidentUX(context, userType, alias, type, if (data.isActive)
                FireBaseAnalyticsEnums.HasValue.VALUE_YES else FireBaseAnalyticsEnums.HasValue.VALUE_NO, data.buildingSource)
        }
    }

    /**
     * A null id does nothing, so onFinished never runs. A null result or reference id becomes an
     * empty string.
     */
    fun getStructuredIncidentMainData(context: Context, incidentId: Long?, onFinished: (structuredIncidentData: String, responseReferenceId: String) -> Unit) {
        incidentId?.let {
            IncidentRequests.getStructuredIncidentMainDataByLegacyId(context, DataManager.getInstance().idLogin, incidentId) { data, responseReferenceId ->
                onFinished(data ?: "", responseReferenceId ?: "")
            }
        }
    }

    /**
     * Reports each alert's first proximity-list click only: two analytics events with the flag
     * true and then false, followed by telemetry with the user location, if any.
     */
    fun sendDigitalAlertListByProximityClick(context: Context, digitalAlert: DigitalAlertData) {
        if (validateDigitalAlertMarkerListClicked(digitalAlert)) {
            val digitalAlertType = when (digitalAlert.eventType) {
                DigitalAlertEventType.TRAIN_DERAILMENT_NS.value -> FireBaseAnalyticsEnums.DigitalType.VALUE_TRAIN_ALERT_NS
                DigitalAlertEventType.SIRIUS_XM.value -> FireBaseAnalyticsEnums.DigitalType.VALUE_VEHICLE_EVENTS_XM
                else -> FireBaseAnalyticsEnums.DigitalType.VALUE_BUILDING_INFO_HW
            }

            FireBaseAnalyticsSender.trackEventDigitalAlertProximityList(
                context,
                FireBaseAnalyticsParameterValidator.getUserType(),
                digitalAlertType,
                true
            )

            FireBaseAnalyticsSender.trackEventDigitalAlertProximityList(
                context,
                FireBaseAnalyticsParameterValidator.getUserType(),
                digitalAlertType,
                false
            )

            val userLocation = getUserLocationForTelemetry()
            TelemetryLogHelper.sendDigitalAlertProximityListEvent(
                context,
                digitalAlert,
                userLocation?.latitude,
                userLocation?.longitude,
            )
        }
    }

    /**
     * Only alerts not reported before are sent, each as two marker-shown events plus telemetry
     * tagged with the current incident id.
     */
    fun sendDigitalAlertMarkerMapByProximity(context: Context, data: List<DigitalAlertShownOnMap>) {
        val listOfVisibleDigitalAlerts = validateDigitalAlertMarkerList(data)
        listOfVisibleDigitalAlerts.forEach {
            val digitalAlertType = when (it.eventType) {
                DigitalAlertEventType.TRAIN_DERAILMENT_NS.value -> FireBaseAnalyticsEnums.DigitalType.VALUE_TRAIN_ALERT_NS
                DigitalAlertEventType.SIRIUS_XM.value -> FireBaseAnalyticsEnums.DigitalType.VALUE_VEHICLE_EVENTS_XM
                else -> FireBaseAnalyticsEnums.DigitalType.VALUE_BUILDING_INFO_HW
            }
            FireBaseAnalyticsSender.trackDigitalAlertMarkerShown(
                context,
                FireBaseAnalyticsParameterValidator.getUserType(),
                digitalAlertType,
                true
            )

            FireBaseAnalyticsSender.trackDigitalAlertMarkerShown(
                context,
                FireBaseAnalyticsParameterValidator.getUserType(),
                digitalAlertType,
                false
            )

            val userLocation = getUserLocationForTelemetry()
            TelemetryLogHelper.sendDigitalAlertMarkerShownEvent(
                context,
                it,
                userLocation?.latitude,
                userLocation?.longitude,
                currentIncident?.id,
            )
        }
    }

    /**
     * Also records each returned alert, so an alert repeated within the same input is returned
     * once.
     */
    private fun validateDigitalAlertMarkerList(list: List<DigitalAlertShownOnMap>): ArrayList<DigitalAlertShownOnMap> {
        val listNotShownYet = arrayListOf<DigitalAlertShownOnMap>()
        list.forEach { alert ->
            if (!visibleDigitalAlertMarkers.contains(alert)) {
                listNotShownYet.add(alert)
                visibleDigitalAlertMarkers.add(alert)
            }
        }

        return listNotShownYet
    }

    /**
     * True on the first click of an equal alert, false afterwards.
     */
    private fun validateDigitalAlertMarkerListClicked(item: DigitalAlertData): Boolean {
        return if (!clickedDigitalAlertMarkers.contains(item)) {
            clickedDigitalAlertMarkers.add(item)
            true
        } else {
            false
        }
    }

    /**
     * Keeps the stored body and replaces the entry in place without assigning incidents.value, so
     * observers are not notified. Returns null when the list is null or the id is absent.
     */
    fun updateIncidentAfterLocationValidation(incident: Incident): Int? {
        val currentIncidentIndex = this.incidents.value?.indexOfFirst { it.id == incident.id }
        if (currentIncidentIndex != null && currentIncidentIndex >= 0) {
            incident.body = this.incidents.value!![currentIncidentIndex].body
            this.incidents.value!![currentIncidentIndex] = incident
            return currentIncidentIndex
        }
        return null
    }

    /**
     * Called from the currentSelectedIncidentInfo setter; the !! needs the selection to hold an
     * incident.
     */
    private fun sendOpenCarouselMapEvent(context: Context) {
        if (!selectIncidentForFirstTime.contains(currentIncident?.id)) {
            selectIncidentForFirstTime.add(currentIncident!!.id)
            val userType = FireBaseAnalyticsParameterValidator.getUserType()

            val alias =
                FireBaseAnalyticsParameterValidator.has911CallerYesOrNo(currentIncident?.incidentExtraInformation)
            val type =
                FireBaseAnalyticsParameterValidator.getIncidentApplicationType(currentIncident?.incidentExtraInformation)

            FireBaseAnalyticsSender.trackOpenCarouselMap(context, userType, alias, type)
        }
    }

    /**
     * Does nothing when no incident is selected and sends at most once per incident.
     */
    fun sendOpenCADIncidentDetailEvent(context: Context) {
        currentIncident?.let {
            if (!openCADIncidentDetailForFirstTime.contains(currentIncident?.id)) {
                openCADIncidentDetailForFirstTime.add(currentIncident!!.id)
                val userType = FireBaseAnalyticsParameterValidator.getUserType()

                val alias =
                    FireBaseAnalyticsParameterValidator.has911CallerYesOrNo(currentIncident?.incidentExtraInformation)
                val type =
                    FireBaseAnalyticsParameterValidator.getIncidentApplicationType(currentIncident?.incidentExtraInformation)

                FireBaseAnalyticsSender.trackOpenIncidentDetailInCarousel(
                    context,
                    userType,
                    alias,
                    type
                )
            }
        }
    }

    /**
     * Not deduplicated itself; validateOpenIncidentDetailToSendShownCallerMarkerEvent decides when
     * it runs.
     */
    private fun sendShowCallerEvent(context: Context) {
        val userType = FireBaseAnalyticsParameterValidator.getUserType()
        val type =
            FireBaseAnalyticsParameterValidator.getIncidentApplicationType(currentIncident?.incidentExtraInformation)

        FireBaseAnalyticsSender.trackShowCallerMarkerInCarousel(
            context,
            userType,
            type,
            isIncidentDetailOpen
        )
    }

    /**
     * Sent on every call, with no per-incident check.
     */
    fun sendCallerInfoMarkerClickInfoEvent(context: Context) {
        val userType = FireBaseAnalyticsParameterValidator.getUserType()
        val type =
            FireBaseAnalyticsParameterValidator.getIncidentApplicationType(currentIncident?.incidentExtraInformation)

        FireBaseAnalyticsSender.trackRapidSOSInfoClickUx(
            context,
            userType,
            type,
            true,
            isIncidentDetailOpen
        )
    }

    fun sendViewMapDirectionsEvent(context: Context) {
        FireBaseAnalyticsSender.trackViewMapDirections(
            context,
            FireBaseAnalyticsParameterValidator.getUserType()
        )
    }

    /**
     * Uses separate lists for the open-detail and map states, so one incident can send this event
     * once in each state.
     */
    fun validateOpenIncidentDetailToSendShownCallerMarkerEvent(context: Context) {
        if (isIncidentDetailOpen) {
            currentIncident?.let {
                if (!showCallerMarkerFromDetailForFirstTime.contains(currentIncident!!.id)) {
                    showCallerMarkerFromDetailForFirstTime.add(currentIncident!!.id)
                    sendShowCallerEvent(context)
                }
            }
        } else {
            if (!showCallerMarkerForFirstTime.contains(currentIncident?.id)) {
                currentIncident?.let {
                    showCallerMarkerForFirstTime.add(currentIncident!!.id)
                    sendShowCallerEvent(context)
                }
            }
        }
    }

    /**
     * onFinish runs only when an alert comes back, never with null.
     */
    fun getAudioIncidentDetail(TTDIncidentId: String, onFinish: ((incident: AudioIncident?) -> Unit)) {
        TTDRequests.getAlertDetail(
            apolloClient,
            TTDIncidentId,
        ) {
            it?.let { alert -> onFinish(AudioIncident(TTDIncidentId, alert)) }
        }
    }

    /**
     * Copies the user's three-word address to the clipboard, shows a toast and then calls
     * onComplete. Nothing runs without a user location or without words in the reply.
     */
    fun getUserLocationW3WInfoWindowDataAndCopyToClipboard(
        context: Context,
        onComplete: (w3WAddress: String) -> Unit,
    ) {
        userLocation?.let {
            What3WordsRequests.getWords(
                context,
                userLocation!!.longitude,
                userLocation!!.latitude,
            ) {
                it?.words?.let {
                    val clip: ClipData =
                        ClipData.newPlainText("User location What3Words address", it)
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(clip)
                    UIMessagesManager.showToast(
                        context,
                        context.getString(R.string.copied_to_clipboard)
                    )
                    onComplete(it)
                }
            }
        }
    }

    /**
     * The callback gets null on success and an error message on failure.
     */
    fun getDigitalAlertUserSubscriptionsForBaseMaps(context: Context, onFinished: ((data: String?) -> Unit)? = null) {
        DigitalAlertRequests.getUserDigitalAlertSubscriptions(
            context,
            SharedPreferencesManager.getMemberId().toLong(),
            SharedPreferencesManager.getSubscriberId().toLong(),
            Tools.isApparatus(),
            false,
        ) { data, _ ->
            if (data != null) {
                onFinished?.invoke(null)
            } else {
                onFinished?.invoke("Failed to create digital alerts subscription")
            }
        }
    }

    /**
     * The same String parameter carries either the preferences JSON or an error message, so the
     * caller cannot tell them apart by type.
     */
    fun getDigitalAlertTypesForBaseMaps(context: Context, onFinished: ((data: String?) -> Unit)? = null) {
        dataSource.getDigitalAlertsSubscriberPreferences(
            dataManager.idLogin,
            true,
        ) { digitalAlertPreferencesData ->
            val jsonFromObject: String? = Tools.getJsonFromObject(digitalAlertPreferencesData)
            if (!jsonFromObject.isNullOrEmpty()) {
                onFinished?.invoke(jsonFromObject)
            } else {
                onFinished?.invoke("Null or empty for Digital Alert preference for IncidentsMapping baseMaps")
            }
        }
    }

    /**
     * For an incident detail all alerts are returned as a JSON array; otherwise only the first
     * one, as an object. That path throws on an empty list, and a null eventType throws at the !!.
     */
    fun getDigitalAlertInfoForDigitalAlertMarker(
        digitalAlertsToExpose: List<DigitalAlertData>, isFromIncidentDetail: Boolean
    ): String {
        val list = ArrayList<Map<String, Any?>>()
        digitalAlertsToExpose.forEach {
            val location = mapOf(
                "lat" to it.latitude,
                "lng" to it.longitude,
            )

            val item = mapOf(
                "location" to location,
                "eventType" to it.eventType!!,
                "digitalAlertId" to it.id,
            )

            list.add(item)
        }

        return if (isFromIncidentDetail) Tools.getJsonFromObject(list) else Tools.getJsonFromObject(list[0])
    }

    /**
     * The LiveData only holds the id list; it starts as an empty list, so null is reached only if
     * someone sets it.
     */
    private fun isDigitalAlertSendOnMarkerClickedFirebaseEvent(digitalAlertId: String): Boolean {
        return listOfDigitalAlertIdsSentOnMarkerClickFirebaseEvent.value?.contains(digitalAlertId)
            ?: false
    }

    private fun addDigitalAlertSendOnMarkerClickedFirebaseEvent(digitalAlertId: String) {
        listOfDigitalAlertIdsSentOnMarkerClickFirebaseEvent.value?.add(digitalAlertId)
    }

    /**
     * Needs a selected digital alert, because the !! throws otherwise. Sends the clicked event
     * with true and false, then records the id so it is not sent again.
     */
    fun validateAndSendDigitalMarkerClickedAlertEvent() {
        val digitalAlertId = currentSelectedDigitalAlertInfo!!.digitalAlert.id
        if (!isDigitalAlertSendOnMarkerClickedFirebaseEvent(digitalAlertId)) {
            val eventType = DigitalAlertEventType.fromRawValue(
                currentSelectedDigitalAlertInfo!!.digitalAlert.eventType ?: ""
            )

            FireBaseAnalyticsSender.trackEventDigitalAlertMarkerClicked(
                context,
                FireBaseAnalyticsParameterValidator.getUserType(),
                FireBaseAnalyticsParameterValidator.getDigitalAlertType(eventType),
                true
            )

            FireBaseAnalyticsSender.trackEventDigitalAlertMarkerClicked(
                context,
                FireBaseAnalyticsParameterValidator.getUserType(),
                FireBaseAnalyticsParameterValidator.getDigitalAlertType(eventType),
                false
            )

            addDigitalAlertSendOnMarkerClickedFirebaseEvent(currentSelectedDigitalAlertInfo!!.digitalAlert.id)
        }
    }

    /**
     * The per-type detail event is sent only when usingByTypeEvent is set. The general detail
     * event and telemetry are sent on every call, and unknown event types count as building
     * information.
     */
    fun sendOpenDigitalAlertDetailEvent(
        context: Context,
        alert: DigitalAlertData,
        usingByTypeEvent: Boolean
    ) {
        val digitalAlertType: FireBaseAnalyticsEnums.DigitalType
        when (alert.eventType) {
            DigitalAlertEventType.TRAIN_DERAILMENT_NS.value -> {
                digitalAlertType = FireBaseAnalyticsEnums.DigitalType.VALUE_TRAIN_ALERT_NS
                if (usingByTypeEvent) {
                    FireBaseAnalyticsSender.trackDigitalAlertTrainAlertNSDetail(
                        context,
                        FireBaseAnalyticsParameterValidator.getUserType()
                    )
                }
            }

            DigitalAlertEventType.SIRIUS_XM.value -> {
                digitalAlertType = FireBaseAnalyticsEnums.DigitalType.VALUE_VEHICLE_EVENTS_XM
                if (usingByTypeEvent) {
                    FireBaseAnalyticsSender.trackDigitalAlertVehicleEventXMDetail(
                        context,
                        FireBaseAnalyticsParameterValidator.getUserType()
                    )
                }
            }

            else -> {
                digitalAlertType = FireBaseAnalyticsEnums.DigitalType.VALUE_BUILDING_INFO_HW
                if (usingByTypeEvent) {
                    FireBaseAnalyticsSender.trackDigitalAlertBuildingInformationHWDetail(
                        context,
                        FireBaseAnalyticsParameterValidator.getUserType()
                    )
                }
            }
        }

        FireBaseAnalyticsSender.trackDigitalAlertDetails(
            context,
            FireBaseAnalyticsParameterValidator.getUserType(),
            digitalAlertType
        )

        val userLocation = getUserLocationForTelemetry()
        TelemetryLogHelper.sendDigitalAlertDetailsEvent(
            context,
            alert,
            userLocation?.latitude,
            userLocation?.longitude,
        )
    }

    /**
     * True only when the preferences contain both the train alert and the building information
     * functionalities.
     */
    fun validateIfCanShowDigitalAlertsListOption(onFinish: (shouldShowEvent: Boolean) -> Unit) {
        dataSource.getDigitalAlertsSubscriberPreferences(
            dataManager.idLogin,
            true
        ) { digitalAlertPreferencesData ->
            var trainAlertNS = false
            var buildingInfoHW = false
            digitalAlertPreferencesData.digitalAlertFunctionalityPreferences.forEach {
                when (it.functionality) {
                    SettingsDigitalAlertFunctionality.TrainAlertNS.name -> trainAlertNS = true
                    SettingsDigitalAlertFunctionality.BuildingInfoHW.name -> buildingInfoHW = true
                }
            }

            onFinish(trainAlertNS && buildingInfoHW)
        }
    }

    /**
     * Queries only when either preference is present, for the past seven days within the hydrant
     * distance option in meters; otherwise it calls onComplete with an empty list.
     */
    fun getDigitalAlertsByIncidentProximity(context: Context, latitude: Double, longitude: Double, onComplete: (list: List<DigitalAlertData>) -> Unit)
    {
        dataSource.getDigitalAlertsSubscriberPreferences(
            dataManager.idLogin,
            true
        ) { digitalAlertPreferencesData ->
            var userHasTrainNSPreferences = false
            var userHasBuildingHWPreferences = false

            digitalAlertPreferencesData.digitalAlertFunctionalityPreferences.forEach {
                when (it.functionality) {
                    SettingsDigitalAlertFunctionality.TrainAlertNS.name -> userHasTrainNSPreferences = true
                    SettingsDigitalAlertFunctionality.BuildingInfoHW.name -> userHasBuildingHWPreferences = true
                }
            }

            if (userHasTrainNSPreferences || userHasBuildingHWPreferences) {
                DigitalAlertRequests.getDigitalAlertsByProximity(
                    context = context,
                    incidentLatitude = latitude,
                    incidentLongitude = longitude,
                    dateFrom = getDateFromSevenDaysAgo(),
                    proximityInMeters = SharedPreferencesManager.getShowHydrantsDistanceOption().toLong(),
                    digitalAlertEventTypes = arrayListOf(DigitalAlertEventType.TRAIN_DERAILMENT_NS, DigitalAlertEventType.SIRIUS_XM),
                ) { list, _, _ ->
                    onComplete(list)
                }
            } else {
                onComplete(listOf())
            }
        }
    }

    /**
     * Subtracts seven days in UTC, converts the result through Tools.dateToUTC, and formats it
     * with a literal Z suffix in the device's default time zone.
     */
    internal fun getDateFromSevenDaysAgo(): String {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.add(Calendar.DAY_OF_YEAR, -7)

        val localTimeCalendar = Calendar.getInstance()
        localTimeCalendar.timeInMillis = Tools.dateToUTC(calendar.time).time

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        return simpleDateFormat.format(localTimeCalendar.time)
    }

    /**
     * A location whose provider is "AgencyLocation" is withheld, so telemetry gets null
     * coordinates for it.
     */
    fun getUserLocationForTelemetry(): Location? {
        return if (userLocation?.provider == "AgencyLocation") null else userLocation
    }

    /**
     * Builds this view model whenever modelClass is this class or one of its supertypes, and
     * throws IllegalArgumentException for any other class.
     */
    class Factory(val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(IncidentMappingViewModel::class.java)) {
                return IncidentMappingViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }
}
