package com.eldarel.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.eldarel.GetTTDAlertsQuery
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.activities.IncidentMappingOnboardingActivity
import com.eldarel.beans.AudioIncident
import com.eldarel.beans.BuildingShowedData
import com.eldarel.beans.ProviderDigitalAlertsRowData
import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.NewIncidentEventData
import com.eldarel.beans.SelectedIncidentInfo
import com.eldarel.beans.SourcesThatOpenAudioIncidentDetail
import com.eldarel.beans.SourcesThatOpenCADIncidentDetail
import com.eldarel.beans.SourcesThatOpenDigitalAlertDetail
import com.eldarel.beans.Tools
import com.eldarel.beans.TrainDerailmentAlertData
import com.eldarel.beans.structuredincident.StructuredIncidentUpdateEventData
import com.eldarel.enums.AppShortcutAction
import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.enums.MappingIndicatorMarkerType
import com.eldarel.enums.NavigationApp
import com.eldarel.enums.SectionFragmentType
import com.eldarel.interfaces.MapEventsListener
import com.eldarel.interfaces.MapJavascriptInterface
import com.eldarel.ir.R
import com.eldarel.ir.databinding.FragmentIncidentMappingBinding
import com.eldarel.ir.databinding.ViewChildCollapsibleContainerBinding
import com.eldarel.manager.BroadcastMessageHelper
import com.eldarel.manager.NetworkDetector
import com.eldarel.manager.RealtimeDataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.manager.UserLocationManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.map.GeoLocation
import com.eldarel.map.MapCommandsHelper
import com.eldarel.map.MapWebClient
import com.eldarel.map.WebViewEventsListener
import com.eldarel.model.Incident
import com.eldarel.requests.DigitalAlertRequests
import com.eldarel.ui.AppAlertDialog
import com.eldarel.ui.IncidentsCarouselView
import com.eldarel.ui.MapViewsDialog
import com.eldarel.ui.collapsiblecontainer.CollapsibleContainer
import com.eldarel.viewmodel.IncidentMappingViewModel
import java.util.Locale
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * Hub of the incident map: it holds the binding, the view model and the child detail fragments,
 * and wires the map's JavaScript bridge, the web client and the realtime events to the small
 * handler classes of this package, which hold the logic.
 */
class IncidentMappingFragment : BaseMapFragment(), MapEventsListener, WebViewEventsListener,
    RealtimeDataManager.OnRealtimeEventListener {

    companion object {
        /**
         * The global name under which the page's JavaScript reaches the MapJavascriptInterface
         * bridge; the page must call exactly this name.
         */
        private const val MAP_INTERFACE_NAME = "AndroidInterface"

        /**
         * No arguments are set here, so setArgumentsData in onCreateView receives null arguments.
         */
        @JvmStatic
        fun newInstance() = IncidentMappingFragment()
    }

    //region VARIABLES
    lateinit var binding: FragmentIncidentMappingBinding
    /**
     * Assigned in onCreateView; the launcher callback, the observers and the map actions all read
     * it, so none of them may run before the view is created.
     */
    lateinit var viewModel: IncidentMappingViewModel

    /**
     * Each detail field is set when its screen is shown and cleared by goBackToIncidentsCarousel;
     * updateIncidentFromRealTimeEvent checks structuredIncidentDetailFragment to decide whether an
     * open structured detail gets the full structured reply.
     */
    var incidentDetailFragment: CADIncidentDetailFragment? = null
    var structuredIncidentDetailFragment: StructuredIncidentDetailFragment? = null
    var audioIncidentDetailFragment: AudioIncidentDetailFragment? = null
    var digitalAlertDetailFragment: DigitalAlertDetailFragment? = null
    /**
     * Taken from the carousel layout inflated in onViewCreated; it stays null before that, so
     * every use goes through ?.
     */
    var incidentsCarouselView: IncidentsCarouselView? = null

    /**
     * Half the display height in pixels, for example 1000 on a 2000 px tall screen; used for the
     * tablet panes and as the provider list's height.
     */
    val defaultHeightForCollapsibleInTablet: Int
        get() = resources.displayMetrics.heightPixels / 2

    /**
     * Only its nullness is read in this class: setW3WAddressSuggestionsVisibility shows the list
     * only after suggestions have been set.
     */
    private var w3wAddressSuggestions: List<Any>? = null
    /**
     * Created in onViewCreated, started in onResume and stopped in onPause; it is null before the
     * view exists, and the ?. calls skip it then.
     */
    private var userLocationManager: UserLocationManager? = null
    /** The carousel's own content, hidden while a child screen shows in the container. */
    private var carouselContent: View? = null
    /**
     * Stored by openIncidentsList and taken by the launcher's result callback, so each launch's
     * onClose runs at most once.
     */
    private var onIncidentsListClosed: (() -> Unit)? = null

    /** The incidents section (INCIDENTS_UX) started for a result: the lists hand their pick back to it. */
    private val incidentsListLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // The pending callback is read and cleared before any branch, so a later launch cannot
        // find a stale one whatever the result turns out to be.
        val onClosed = onIncidentsListClosed
        onIncidentsListClosed = null
        // A cancelled result or one without data only runs the close callback, which for the card
        // buttons returns to the cards.
        if (result.resultCode != Activity.RESULT_OK || data == null) {
            onClosed?.invoke()
            return@registerForActivityResult
        }
        // The extra's presence is checked separately because a missing extra also reads as null;
        // when the list returns an exclusion that differs from the view model's, the incidents are
        // fetched again so the cards follow the new filter.
        val excluded = data.getSerializableExtra(CADIncidentListFragment.ALIAS_TO_EXCLUDE)
        if (data.hasExtra(CADIncidentListFragment.ALIAS_TO_EXCLUDE) && excluded != viewModel.dispatchersToExclude.value) {
            viewModel.getIncidents(requireContext(), false)
        }
        val alertId = data.getStringExtra(DigitalAlertsListFragment.SELECTED_ALERT_ID_ARG)
        // The audio list hands its alert back in its JSON form.
        val audioAlert = (data.getSerializableExtra("audioIncidentSelected") as? String)
            ?.let { Tools.getObjectFromJson(it, GetTTDAlertsQuery.Alert::class.java) }
        when {
            // Only the first pick present is opened, checked in order: a CAD incident, then a
            // digital alert id, then an audio alert; with none of them, the close callback runs.
            data.getBooleanExtra(CADIncidentListFragment.IS_SELECTED_INCIDENT, false) ->
                OpenIncidentDetailFromList(this, data.getLongExtra(CADIncidentListFragment.SELECTED_INCIDENT_ID_ARG, -1)).invoke()
            // The alert arrives asynchronously; the reply is dropped when it is null or when the
            // fragment is no longer attached by then.
            alertId != null -> DigitalAlertRequests.getDigitalAlertDataById(requireContext(), alertId) { alert ->
                if (alert != null && isFragmentAttached()) {
                    openDigitalAlert(alert, fromList = true, source = SourcesThatOpenDigitalAlertDetail.INCIDENTS_LIST)
                }
            }
            audioAlert != null -> openAudioIncident(AudioIncident(audioAlert), SourcesThatOpenAudioIncidentDetail.INCIDENTS_LIST)
            else -> onClosed?.invoke()
        }
    }
    //endregion VARIABLES

    //region LIFECYCLE
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentIncidentMappingBinding.inflate(inflater, container, false)
        // Makes data-bound layout expressions follow the view's lifecycle instead of the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        // The view model is scoped to this fragment, so it outlives a recreated view; the
        // fragment's arguments are then handed to it.
        viewModel = ViewModelProvider(this, IncidentMappingViewModel.Factory(requireActivity().application))[IncidentMappingViewModel::class.java]
        viewModel.setArgumentsData(arguments)
        return binding.root
    }

    /**
     * Order matters here: the bridge and the web client are attached before onViewReady can load
     * the page, because the page's callbacks and links reach this class only through them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.addJavascriptInterface(MapJavascriptInterface(this), MAP_INTERFACE_NAME)
        binding.webView.webViewClient = MapWebClient(this)
        // A submitted search geocodes the text and hands only the first match, or null when there
        // is none, to AddressSearchResultCallback.
        binding.mapSearchBar.onSearch = { text ->
            viewModel.getLocationsFromAddress(requireContext(), text) { AddressSearchResultCallback(this).invoke(it.firstOrNull()) }
        }
        // Debounces the suggestions: each keystroke cancels the pending search and schedules a new
        // one 500 ms later, so typing "abc" quickly runs one search for "abc", and an empty field
        // schedules nothing. A new Timer is needed because a cancelled java.util.Timer refuses new
        // tasks.
        binding.mapSearchBar.onTextChange = { text ->
            viewModel.w3wTimer.cancel()
            viewModel.w3wTimer = Timer()
            if (!text.isNullOrEmpty()) viewModel.w3wTimer.schedule(SuggestionSearchTask(this, text), 500)
        }
        // The container moves its children into its content area, so the carousel is added after binding.
        val carouselBinding = ViewChildCollapsibleContainerBinding.inflate(layoutInflater, binding.collapsibleContainer, false)
        binding.collapsibleContainer.addView(carouselBinding.root)
        // Kept so showChild can hide the cards and goBackToIncidentsCarousel can show them again.
        carouselContent = carouselBinding.root
        // A phone's container wraps its content over the map's lower part; a tablet's pane takes
        // its default height.
        if (isTablet) binding.collapsibleContainer.resizeHeight(defaultHeightForCollapsibleInTablet)
        else binding.collapsibleContainer.initValues()
        incidentsCarouselView = carouselBinding.incidentsList
        // A tap on a card opens that incident's detail, whatever its kind.
        incidentsCarouselView?.onIncidentClick = { incident, _ ->
            openIncidentDetail(incident, source = SourcesThatOpenCADIncidentDetail.INCIDENTS_CAROUSEL)
        }
        // Swiping a card into view centres the map on it, unless a detail is open (see
        // highlightIncident).
        incidentsCarouselView?.onIncidentHighlighted = { incident, _ -> highlightIncident(incident) }
        // Pull-to-refresh fetches the incidents again and stops the spinner in the reply callback.
        incidentsCarouselView?.onRefresh = { viewModel.getIncidents(requireContext(), false) { incidentsCarouselView?.endRefreshing() } }
        // The phone layout has the incidents and responders buttons; the tablet one (sw600dp) a
        // button for each incidents tab instead.
        carouselBinding.viewIncidentsList?.setOnClickListener {
            // Leaving the list without a pick returns to the cards.
            openIncidentsList(false, IncidentListFragmentUX.IncidentsTab.CAD_INCIDENTS) { goBackToIncidentsCarousel() }
        }
        carouselBinding.viewRespondersList?.setOnClickListener { openRespondersList() }
        // Each tab button opens the list on its own tab; the ?. skips the buttons that the current
        // layout does not have.
        for ((button, tab) in listOf(carouselBinding.viewCADIncidentsList to IncidentListFragmentUX.IncidentsTab.CAD_INCIDENTS,
                carouselBinding.viewAudioIncidentsList to IncidentListFragmentUX.IncidentsTab.AUDIO_INCIDENTS,
                carouselBinding.viewDigitalAlertsList to IncidentListFragmentUX.IncidentsTab.DIGITAL_ALERTS)) {
            button?.setOnClickListener { openIncidentsList(false, tab) { goBackToIncidentsCarousel() } }
        }
        // Each new list refreshes the cards and then checks for a pending notification or
        // shortcut; that data is cleared when it is handled, so later updates do not open it
        // again.
        viewModel.incidents.observe(viewLifecycleOwner) { incidents ->
            incidentsCarouselView?.incidents = incidents
            openWhatTheMapWasOpenedFor(incidents)
        }
        binding.mapRightButtonsContainer.fragmentIncidentMappingMyLocationButton.setOnClickListener {
            centerUserLocationInMap()
        }
        binding.mapRightButtonsContainer.fragmentIncidentMappingLayersButton.setOnClickListener {
            // The layer dialog starts from the current USNG, map view and POI settings, and
            // ViewsDialogCallback receives the choices.
            MapViewsDialog(
                viewModel.USNGEnabled, viewModel.mapView,
                onAccept = ViewsDialogCallback(this), poiEnabled = viewModel.poiEnabled
            ).show(this, "MapViewsDialog")
        }
        initRightColumnButtons()
        binding.actionMoreOptions.setOnClickListener { openMoreOptions() }
        if (isTablet) showTabletListButtons()
        observeMapReload()
        initResponseBar()
        // Only two events are requested; onRealtimeEventReceived treats anything that is not the
        // structured update as a new-incident event.
        RealtimeDataManager.registerReceiver(this, listOf(
            RealtimeDataManager.Event.NEW_INCIDENT,
            RealtimeDataManager.Event.UPDATE_INCIDENT_STRUCTURED
        ))
        // Created here, after the view exists; its updates only start in onResume.
        userLocationManager = UserLocationManager(requireContext(), LocationUpdateCallback(this))
        onViewReady()
    }

    override fun onResume() {
        super.onResume()
        try {
            userLocationManager?.startLocationUpdates()
        } catch (e: SecurityException) {
            // Without the location permission the map waits for a location it never gets.
        }
        // The network listener runs only while resumed; a restored connection then reloads a page
        // still loading (see observeMapReload).
        viewModel.initNetworkListener(requireContext())
    }

    override fun onPause() {
        // Stops the same two listeners that onResume starts, before the superclass pauses.
        userLocationManager?.stopLocationUpdates()
        viewModel.stopNetworkListener(requireContext())
        super.onPause()
    }

    override fun onDestroyView() {
        // The realtime listener and the reload cycle both reach into the binding, so they are
        // stopped before the view goes.
        RealtimeDataManager.unregisterReceiver(this)
        viewModel.stopHandlerToReloadMap()
        super.onDestroyView()
    }
    //endregion LIFECYCLE

    //region MAP
    /** Loads the map page once the user's location is known, or at once when it is. */
    fun onViewReady() {
        if (viewModel.userLocation != null) loadMap()
    }

    fun loadMap() {
        // The state is set to Loading before the page loads so reloadMapIfLoading can retry it;
        // mapLoaded sets it to Loaded. Each call also shows the progress dialog and starts the
        // view model's reload handler again.
        viewModel.mapState = IncidentMappingViewModel.MapState.Loading
        showProgressDialog()
        viewModel.initHandlerToReloadMap()
        binding.webView.loadUrl(viewModel.getInitialUrl(requireContext()))
    }

    /** A page still loading is loaded again each period of the view model's reload cycle and when the network comes back. */
    private fun observeMapReload() {
        // Only true values act; a false emission is ignored.
        viewModel.actionReloadMap.observe(viewLifecycleOwner) { if (it) reloadMapIfLoading() }
        viewModel.connectionRestore.observe(viewLifecycleOwner) {
            if (it == NetworkDetector.NetworkState.NETWORK_CONNECTED) reloadMapIfLoading()
        }
    }

    private fun reloadMapIfLoading() {
        // Once the page is Loaded, neither trigger does anything more.
        if (viewModel.mapState == IncidentMappingViewModel.MapState.Loading) loadMap()
    }

    fun mapLoaded() {
        // Incidents are fetched only after the page is marked Loaded, so a reload tick that
        // arrives later finds Loaded and leaves the page alone.
        viewModel.mapState = IncidentMappingViewModel.MapState.Loaded
        viewModel.getIncidents(requireContext())
    }

    override fun onMapLoaded() {
        // The page's callbacks are moved onto the UI thread; activity?. makes them do nothing once
        // the fragment has no activity. BaseMapLoadedCallback receives the digital alert types for
        // the base maps.
        activity?.runOnUiThread {
            viewModel.getDigitalAlertTypesForBaseMaps(requireContext(), BaseMapLoadedCallback(this))
        }
    }

    override fun onBuildingShowed(jsonBuilding: String) {
        activity?.runOnUiThread {
            // A building JSON that does not parse sends no event.
            Tools.getObjectFromJson(jsonBuilding, BuildingShowedData::class.java)?.let {
                viewModel.sendClickHoneywellMarkerFirebaseEvent(requireContext(), it)
            }
        }
    }

    override fun onHoneywellVisible(jsonBuildings: String) {
        activity?.runOnUiThread { viewModel.sendVisibleHoneywellMarkerFirebaseEvent(requireContext(), jsonBuildings) }
    }

    override fun onDigitalAlertSelected(idAlert: String) {
        activity?.runOnUiThread {
            // The alert is fetched by id first and then opened as from a marker, not from a list.
            DigitalAlertRequests.getDigitalAlertDataById(requireContext(), idAlert) { alert ->
                if (alert != null && isFragmentAttached()) {
                    // Over an open incident, back returns to it; otherwise the alert stands alone, as a
                    // notification's does, and back returns to the cards.
                    val source = if (viewModel.isIncidentDetailOpen) SourcesThatOpenDigitalAlertDetail.INCIDENT_DETAIL
                        else SourcesThatOpenDigitalAlertDetail.NOTIFICATION
                    openDigitalAlert(alert, true, false, source)
                }
            }
        }
    }

    override fun onDigitalAlertVisible(jsonDigitalAlerts: String) {
        activity?.runOnUiThread {
            // The JSON list of alerts now on screen is parsed and reported to the view model by
            // proximity.
            viewModel.sendDigitalAlertMarkerMapByProximity(
                requireContext(), viewModel.getListOfDigitalAlertsShownOnMapFromJson(jsonDigitalAlerts)
            )
        }
    }

    /** The links the page follows to tell the app something, by their scheme. */
    override fun overrideUrl(url: String): Boolean {
        val lower = url.lowercase(Locale.US)
        return when (lower.substringBefore("://")) {
            "showmaid" -> {
                showPlansButton(lower.substringAfter("://"))
                true
            }
            "finishvalidatedirection" -> onLocationValidated(url)
            else -> false
        }
    }

    override fun OnError() {
        // A page error only hides the dialog; mapState stays Loading, so the reload cycle or a
        // restored network loads the page again.
        hideProgressDialog()
    }

    fun callCleanHoneywellBuildingsCommand() {
        binding.webView.loadUrl(MapCommandsHelper.getCleanHoneywellBuildingsCommand())
    }

    fun centerUserLocationInMap() {
        // Does nothing until a user location is known.
        viewModel.userLocation?.let {
            binding.webView.evaluateJavascript(MapCommandsHelper.getCenterMapInLocationCommand(it), null)
        }
    }

    fun routeToDestination() {
        // Both ends must be known; otherwise no route is requested and isShowingARoute keeps its
        // value.
        val from = viewModel.userLocation ?: return
        val to = viewModel.destinationLocation ?: return
        viewModel.isShowingARoute = true
        binding.webView.loadUrl(MapCommandsHelper.getDirectionsCommand(from, to, true, null))
    }

    fun toggleRouteDisplay(display: Boolean) {
        viewModel.isDisplayRouteActive = display
        // The agency's full-route and zoom settings are sent again together with the new flag,
        // since the command carries all three.
        val settings = viewModel.agencySettings
        binding.webView.loadUrl(
            MapCommandsHelper.getMappingSettingsCommand(settings.isMappingShowFullRoute, settings.mappingZoom, display)
        )
    }

    fun getDirectionsSteps() {
        // The analytics event is sent even when no route can be computed; the directions command
        // is evaluated, and its JSON reply, when it parses, opens the steps screen.
        viewModel.sendViewMapDirectionsEvent(requireContext())
        val from = viewModel.userLocation ?: return
        val to = viewModel.destinationLocation ?: return
        binding.webView.evaluateJavascript(MapCommandsHelper.getDirectionsCommand(from, to, true, null)) { json ->
            viewModel.getMapDirectionsFromJson(json)?.let {
                startActivity(
                    BaseSectionActivity.createIntent(
                        requireContext(), SectionFragmentType.MAP_STEPS, bundleOf("mapDirections" to it)
                    )
                )
            }
        }
    }

    private fun openMoreOptions() {
        val navigateGoogleMaps = getString(R.string.map_option_navigate_google_maps)
        val navigateWaze = getString(R.string.map_option_navigate_waze)
        val viewDirections = getString(R.string.map_option_view_directions)
        val hideOrShowRoute = getString(
            if (viewModel.isDisplayRouteActive) R.string.map_option_hide_route else R.string.map_option_show_route
        )
        val validateLocation = getString(R.string.validate_location)
        val sendFeedback = getString(R.string.map_option_send_feedback)
        val aboutIncidentMapBeta = getString(R.string.map_option_about_incident_map_beta)
        // The labels serve both as the dialog rows and as the keys DotsMenuItemClickHandler
        // matches, so the same strings go to both. Validate location is added only with permission
        // and a current incident, which shifts the rows after it: counting from 0, Send feedback
        // is row 5 with it and row 4 without it.
        val moreOptions = arrayListOf(navigateGoogleMaps, navigateWaze, viewDirections, hideOrShowRoute)
        if (viewModel.getPermittedToVerifyIncidentAddress() && viewModel.currentIncident != null) {
            moreOptions.add(validateLocation)
        }
        moreOptions.add(sendFeedback)
        moreOptions.add(aboutIncidentMapBeta)
        AppAlertDialog(
            listItems = moreOptions,
            onListItemClick = DotsMenuItemClickHandler(
                moreOptions, navigateGoogleMaps, this, navigateWaze, viewDirections,
                hideOrShowRoute, validateLocation, sendFeedback, aboutIncidentMapBeta
            )
        ).show(this, "MoreOptionsDialog")
    }

    fun navigate(app: NavigationApp) {
        val destination = viewModel.destinationLocation ?: return
        val uri = when (app) {
            NavigationApp.GoogleMaps -> "google.navigation:q=${destination.latitude},${destination.longitude}"
            NavigationApp.Waze -> "waze://?ll=${destination.latitude},${destination.longitude}&navigate=yes"
        }
        val launchMap = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // When no installed app resolves the intent, a dialog offers the store page instead of
        // starting it.
        if (launchMap.resolveActivity(requireContext().packageManager) != null) {
            startActivity(launchMap)
        } else {
            // The package id goes to MarketLinkCallback and the display name into the message; the
            // buttons are listed No first, then Yes.
            val appId = if (app == NavigationApp.GoogleMaps) "com.google.android.gms.maps" else "com.waze"
            val appName = if (app == NavigationApp.GoogleMaps) "Google Navigation" else "Waze"
            AppAlertDialog(
                message = getString(R.string.map_navigation_app_not_installed, appName),
                buttons = listOf(AppAlertDialog.Button(getString(R.string.map_dialog_no)), AppAlertDialog.Button(getString(R.string.map_dialog_yes))),
                onButtonClick = MarketLinkCallback(appId, this)
            ).show(this, "MarketLinkDialog")
        }
    }

    fun showDigitalAlertMarkersInMap(alerts: List<DigitalAlertData>) {
        // The alerts are turned into the page's marker info and drawn together in one command.
        binding.webView.loadUrl(
            MapCommandsHelper.getDrawMultipleDigitalAlertMarkersToExposeCommand(
                viewModel.getDigitalAlertInfoForDigitalAlertMarker(alerts, true)
            )
        )
    }

    fun showOrHideMapSearchBar(show: Boolean) {
        binding.containerMapSearchBarFragmentIncidentMapping.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setTextOnMapSearchBar(text: String?) {
        binding.mapSearchBar.text = text
    }

    fun setW3WAddressSuggestions(suggestions: List<Any>?) {
        w3wAddressSuggestions = suggestions
    }

    fun setW3WAddressSuggestionsVisibility(visible: Boolean) {
        // The list shows only when asked to and once suggestions have been set; the view model's
        // flag mirrors what is on screen.
        viewModel.isShowingAddressW3WList = visible && w3wAddressSuggestions != null
        binding.fragmentIncidentMappingW3wSuggestionsRecyclerView.visibility =
            if (viewModel.isShowingAddressW3WList) View.VISIBLE else View.GONE
    }

    fun showLocationNotFoundMessage() {
        UIMessagesManager.showToast(requireContext(), getString(R.string.enter_a_valid_address))
    }

    /**
     * The map layout's current height, which is 0 before the first layout pass.
     */
    fun getMaxHeightForCollapsible(): Int = binding.parentLayoutFragmentIncidentMapping.height
    //endregion MAP

    //region RIGHT COLUMN
    /** The tracking service tells its start and stop; the Tracking button follows it. */
    private val trackingStatusReceiver = object : BroadcastReceiver() {
        // Any broadcast makes the view model read the tracking state again; the intent's content
        // is not read.
        override fun onReceive(context: Context?, intent: Intent?) {
            viewModel.checkIfServiceIsTracking()
        }
    }

    /** Measure, Tracking, Center and Plans, as the Mapping page has them. */
    private fun initRightColumnButtons() {
        val buttons = binding.mapRightButtonsContainer
        // The measure banner starts hidden; toggleMeasureDistance shows it only while measuring.
        buttons.measureInfoItem.isVisible = false
        buttons.measureInfoItem.onCancelClick = { toggleMeasureDistance() }
        buttons.measureInfoItem.buttonText = getString(R.string.measure)
        buttons.measureInfoItem.onSecondaryIconClick = { binding.webView.loadUrl(MapCommandsHelper.getEnableDisableDistanceMeasurement()) }
        buttons.fragmentIncidentMappingRulerButton.setOnClickListener { toggleMeasureDistance() }

        // While tracking, the button shows a stop icon on red; otherwise a car on blue.
        viewModel.isTrackingOn.observe(viewLifecycleOwner) { isTrackingOn ->
            buttons.fragmentIncidentMappingCar.buttonIcon = ContextCompat.getDrawable(requireContext(), if (isTrackingOn) R.drawable.ic_stop_with_padding else R.drawable.ic_car)
            buttons.fragmentIncidentMappingCar.buttonColor = ContextCompat.getColor(requireContext(), if (isTrackingOn) R.color.map_button_red_background_color else R.color.map_button_blue_background_color)
        }
        // The view model controls the car button's visibility only for an apparatus; otherwise the
        // layout's visibility stands.
        if (Tools.isApparatus()) {
            viewModel.showApparatusTrackingButton.observe(viewLifecycleOwner) { buttons.fragmentIncidentMappingCar.isVisible = it }
        }
        buttons.fragmentIncidentMappingCar.setOnClickListener { toggleTracking() }
        // The receiver is registered here and unregistered when the view's lifecycle is destroyed,
        // so each created view pairs one registration with one removal.
        BroadcastMessageHelper.registerReceiver(requireContext(), trackingStatusReceiver, BroadcastMessageHelper.Action.TrackingStatusChange)
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = BroadcastMessageHelper.unregisterReceiver(requireContext(), trackingStatusReceiver)
        })
        // Reads the state once at start, so the button is right before any broadcast arrives.
        viewModel.checkIfServiceIsTracking()

        buttons.fragmentIncidentMappingIARButton.setOnClickListener { centerDestinationOrCaller() }

        buttons.fragmentIncidentMappingMaidButton.isVisible = false
        buttons.fragmentIncidentMappingMaidButton.setOnClickListener {
            // Opens the plans screen only when ids were reported; with an empty string the tap
            // does nothing.
            if (viewModel.arrayIdMaidStr.isNotEmpty()) {
                startActivity(BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.MAID, bundleOf("maidarray" to viewModel.arrayIdMaidStr)))
            }
        }
    }

    private fun toggleMeasureDistance() {
        // Each call flips the state, and the ruler's colour, the banner and the page's measure
        // mode all follow the new value.
        viewModel.isMeasuringDistance = !viewModel.isMeasuringDistance
        val buttons = binding.mapRightButtonsContainer
        buttons.fragmentIncidentMappingRulerButton.buttonIconColor = ContextCompat.getColor(requireContext(),
            if (viewModel.isMeasuringDistance) R.color.blue else R.color.map_button_text_and_icon_color)
        buttons.measureInfoItem.isVisible = viewModel.isMeasuringDistance
        binding.webView.loadUrl(MapCommandsHelper.getMeasureDistanceCommand(viewModel.isMeasuringDistance))
    }

    /** Starts the member's (or the apparatus') tracking, or stops it; the button follows the service. */
    private fun toggleTracking() {
        // A null value counts as off. The page is told the new state (!isTrackingOn) right away,
        // while the button's look follows isTrackingOn as the service reports it.
        val isTrackingOn = viewModel.isTrackingOn.value == true
        when {
            isTrackingOn -> viewModel.stopTrackingAndClear(requireContext())
            Tools.isApparatus() -> viewModel.startTrackingForApparatus(requireActivity())
            else -> viewModel.startTracking(requireActivity())
        }
        binding.webView.loadUrl(MapCommandsHelper.getTrackingEnabledDisabledCommand(!isTrackingOn))
    }

    /** Centres the map on the destination, and in turn on the caller where the incident has one. */
    private fun centerDestinationOrCaller() {
        // With no valid destination, no press centres the map.
        val destination = viewModel.validateHierarchyAndGetDestinationLocation() ?: return
        // Presses alternate when the incident has a caller: after the map was centred on the
        // incident, the next press goes to the caller, passing the destination along; any other
        // press goes back to the incident. So the order is incident, caller, incident, and so on.
        if (viewModel.hasCallerInformation() && viewModel.lastCenteredIndicator == MappingIndicatorMarkerType.INCIDENT) {
            // The !! rely on hasCallerInformation meaning that the extra information and both of
            // its coordinates are present.
            val extraInformation = viewModel.currentIncident!!.incidentExtraInformation!!
            val caller = GeoLocation(null, extraInformation.getLatitude()!!, extraInformation.getLongitude()!!)
            viewModel.lastCenteredIndicator = MappingIndicatorMarkerType.CALLER
            binding.webView.loadUrl(MapCommandsHelper.getGoToLocationCommand(caller, true, destination))
        } else {
            viewModel.lastCenteredIndicator = MappingIndicatorMarkerType.INCIDENT
            binding.webView.loadUrl(MapCommandsHelper.getGoToLocationCommand(destination, false, null))
        }
    }

    /** The page's showmaid:// link: the ids of the plans near the place shown, none when empty. */
    private fun showPlansButton(ids: String) {
        // Only the first id is checked: "12,34" is kept and shows the button, while ",34" or ""
        // stores an empty string and hides it.
        viewModel.arrayIdMaidStr = if (ids.substringBefore(",").isEmpty()) "" else ids
        binding.mapRightButtonsContainer.fragmentIncidentMappingMaidButton.isVisible = viewModel.arrayIdMaidStr.isNotEmpty()
    }
    //endregion RIGHT COLUMN

    //region RESPONSE BAR
    /**
     * The response bar shows the current response and sends the default one with a tap (for an
     * apparatus whose progressive list has a next status, that status); its status button lists
     * the agency's response codes. A phone shows the next status on its default button, a tablet
     * in its own tile.
     */
    private fun initResponseBar() {
        viewModel.currentResponseLabelValue.observe(viewLifecycleOwner) { binding.currentResponseValue.text = it }
        // An apparatus sends its respond request; anyone else sends the default responder request.
        val sendDefault = {
            if (Tools.isApparatus()) viewModel.sendApparatusRespondRequest(requireActivity())
            else viewModel.sendResponderRequest(requireActivity(), isDefault = true)
        }
        // The tapped index picks the same position in responseCodes, so getResponseCodeEntries and
        // responseCodes must list the codes in the same order.
        val openResponseCodes = {
            AppAlertDialog(
                title = getString(R.string.response_status),
                listItems = viewModel.getResponseCodeEntries(),
                onListItemClick = { viewModel.sendResponse(requireActivity(), viewModel.responseCodes[it]) }
            ).show(this, "ResponseCodesDialog")
        }
        if (!isTablet) {
            binding.currentResponseContainer.visibility = View.VISIBLE
            binding.actionDefault.visibility = View.VISIBLE
            binding.actionStatus.visibility = View.VISIBLE
            binding.actionStatus.setOnClickListener { openResponseCodes() }
            binding.actionDefault.setOnClickListener {
                // A phone's single default button sends the apparatus' next status while a
                // progressive step exists; otherwise it sends the default response.
                if (viewModel.showProgressiveResponseButton.value == true) viewModel.sendApparatusNextStatus(requireActivity()) else sendDefault()
            }
            viewModel.showProgressiveResponseButton.observe(viewLifecycleOwner) { next ->
                binding.actionDefault.buttonTitle = if (next) viewModel.apparatusNextResponseLabelValue.value.orEmpty()
                    else getString(R.string.default_response_title)
            }
            // The phone setup ends here, so the tablet tiles below stay hidden.
            return
        }
        binding.respondNowButtonsContainer.visibility = View.VISIBLE
        // On a tablet, the default tile always sends the default response; the next status has its
        // own tile.
        binding.actionDefaultTablet.setOnClickListener { sendDefault() }
        binding.actionStatusTablet.setOnClickListener { openResponseCodes() }
        binding.nextResponseTabletContainer.setOnClickListener { viewModel.sendApparatusNextStatus(requireActivity()) }
        // An apparatus' default label follows the view model, while others show a fixed text read
        // once here.
        if (Tools.isApparatus()) viewModel.apparatusDefaultValueLabel.observe(viewLifecycleOwner) { binding.defaultResponseValue.text = it }
        else binding.defaultResponseValue.text = viewModel.defaultResponseText
        viewModel.apparatusNextResponseLabelValue.observe(viewLifecycleOwner) { binding.nextResponseValue.text = it }
        viewModel.showProgressiveResponseButton.observe(viewLifecycleOwner) {
            binding.nextResponseTabletContainer.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Each track icon is shown or hidden by its own LiveData flag.
        for ((shown, icon) in listOf(viewModel.showDefaultResponseTrackIcon to binding.defaultResponseTrackableIcon,
                viewModel.showCurrentResponseTrackIcon to binding.currentStatusTrackableIcon,
                viewModel.showNextResponseTrackIcon to binding.nextResponseTrackableIcon)) {
            shown.observe(viewLifecycleOwner) { icon.visibility = if (it) View.VISIBLE else View.GONE }
        }
    }
    //endregion RESPONSE BAR

    //region CHILD SCREENS
    private fun showChild(fragment: Fragment, tag: String) {
        // Hides the cards and replaces whatever child is in the detail container, so only one
        // detail screen is shown at a time; the commit runs asynchronously.
        carouselContent?.visibility = View.GONE
        childFragmentManager.beginTransaction()
            .replace(R.id.incidentDetailContainer, fragment, tag)
            .commit()
    }

    fun openIncidentDetail(
        incident: Incident?,
        collapsibleState: CollapsibleContainer.CollapsibleState = CollapsibleContainer.CollapsibleState.DEFAULT,
        source: SourcesThatOpenCADIncidentDetail,
        onFinished: ((Boolean) -> Unit)? = null
    ) {
        // A null incident, for example the latest one from an empty list, opens nothing and leaves
        // the selection as it was.
        incident ?: return
        viewModel.currentSelectedIncidentInfo = SelectedIncidentInfo(incident, source)
        // The selection and the open flag are set before the screen is shown; highlightIncident
        // and the realtime handlers read them.
        viewModel.isIncidentDetailOpen = true
        if (incident.isStructured) {
            val detail = StructuredIncidentDetailFragment.newInstance(incident, false)
            detail.onBackArrowClick = StructuredIncidentDetailGoBack(this)
            structuredIncidentDetailFragment = detail
            showChild(detail, "StructuredIncidentDetailView")
            // Without a location for the structured incident, no alert search runs and onFinished
            // is never called.
            viewModel.getLocationForStructuredIncident(incident)?.let { location ->
                viewModel.getDigitalAlertsByIncidentProximity(
                    requireContext(), location.latitude, location.longitude, StructuredAlertsCallback(this, onFinished)
                )
            }
        } else {
            val detail = CADIncidentDetailFragment.newInstance(incident, false)
            detail.onBackArrowClick = IncidentDetailGoBack(this)
            incidentDetailFragment = detail
            showChild(detail, "IncidentDetailView")
            // CadDestinationCallback receives the CAD incident's located place, together with
            // onFinished.
            viewModel.getLocationForLegacyIncidentInBaseState(incident, CadDestinationCallback(this, onFinished))
        }
    }

    /** Once the incidents are in: the incident of an Incident or TTDAlert push, the alert of a DigitalAlert push, or the screen of an app shortcut. */
    private fun openWhatTheMapWasOpenedFor(incidents: List<Incident>?) {
        // Nothing happens when no action arguments remain.
        val arguments = viewModel.getActionArguments() ?: return
        // The notification data is cleared before acting, so a later incidents update cannot open
        // it a second time.
        arguments.notificationData?.let { notification ->
            viewModel.clearNotificationData()
            // An id that is not numeric gives null and opens no CAD detail.
            val incidentId = notification.itemId?.toLongOrNull()
            if (notification.notificationType == "Incident" && incidentId != null) {
                // A notification action is wrapped in NotificationRespondersOpener and passed as
                // onFinished to the detail's callbacks.
                openIncidentDetail(incidentId, SourcesThatOpenCADIncidentDetail.NOTIFICATION,
                    notification.notificationAction?.let { NotificationRespondersOpener(it, this) })
            }
            if (notification.notificationType == "TTDAlert" && notification.itemId != null) {
                viewModel.getAudioIncidentDetail(notification.itemId) { audioIncident ->
                    audioIncident?.let { openAudioIncident(it, SourcesThatOpenAudioIncidentDetail.NOTIFICATION) }
                }
            }
            if (notification.notificationType == "DigitalAlert" && notification.itemId != null) {
                DigitalAlertRequests.getDigitalAlertDataById(requireContext(), notification.itemId) { alert ->
                    if (alert != null && isFragmentAttached()) openDigitalAlert(alert, source = SourcesThatOpenDigitalAlertDetail.NOTIFICATION)
                }
            }
        }
        arguments.shortcutAction?.let { shortcut ->
            viewModel.clearShortcutData()
            when (shortcut) {
                // The latest incident is taken to be the first of the list; an empty or null list
                // opens nothing.
                AppShortcutAction.OpenLatestIncident, AppShortcutAction.MapLatestIncident ->
                    openIncidentDetail(incidents?.firstOrNull(), source = SourcesThatOpenCADIncidentDetail.APP_SHORTCUT)
                AppShortcutAction.OpenIncidentsList -> openIncidentsList(false, IncidentListFragmentUX.IncidentsTab.CAD_INCIDENTS)
                else -> Unit
            }
        }
    }

    fun openIncidentDetail(incidentId: Long, source: SourcesThatOpenCADIncidentDetail, onFinished: ((Boolean) -> Unit)? = null) {
        // Fetches the incident by id and then opens it through the overload above, with the same
        // source and onFinished.
        viewModel.getIncidentDetailById(requireContext(), incidentId) { incident ->
            openIncidentDetail(incident, source = source, onFinished = onFinished)
        }
    }

    fun openIncidentsList(
        fromTabletLists: Boolean,
        initialTab: IncidentListFragmentUX.IncidentsTab? = null,
        onClose: (() -> Unit)? = null
    ) {
        // A second launch made before the first returns replaces the stored onClose.
        onIncidentsListClosed = onClose
        // The initialTab extra may be null, as it is when no tab is given.
        incidentsListLauncher.launch(
            BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.INCIDENTS_UX).putExtra("initialTab", initialTab)
        )
    }

    fun openDigitalAlert(
        alert: DigitalAlertData,
        fromMarker: Boolean = false,
        fromList: Boolean = false,
        source: SourcesThatOpenDigitalAlertDetail,
        onBack: (() -> Unit)? = null
    ) {
        val detail = DigitalAlertDetailFragment.newInstance(alert)
        // DigitalAlertDetailDismiss receives the source and onBack and handles the back arrow.
        detail.onBackArrowClick = DigitalAlertDetailDismiss(this, onBack, source)
        // DigitalAlertExpandedChangeHandler receives the detail's expand changes.
        detail.onExpandAlert = DigitalAlertExpandedChangeHandler(this)
        digitalAlertDetailFragment = detail
        showChild(detail, "DigitalAlertDetailView")
    }

    private fun openAudioIncident(audioIncident: AudioIncident, source: SourcesThatOpenAudioIncidentDetail) {
        val detail = AudioIncidentDetailFragment.newInstance(audioIncident)
        // AudioIncidentDetailDismiss receives the source and handles the back arrow.
        detail.onBackArrowClick = AudioIncidentDetailDismiss(this, source)
        // The audio detail gets this fragment's launcher, so a list it opens returns through the
        // same result callback above.
        detail.resultLauncher = incidentsListLauncher
        audioIncidentDetailFragment = detail
        showChild(detail, "TTDAudioIncidentDetailView")
    }

    fun openProviderDigitalAlertsList(eventType: DigitalAlertEventType, alerts: List<DigitalAlertData>) {
        // The rows keep the alerts' order, so the index that a row click reports picks the
        // matching alert.
        val rows = alerts.map {
            // A train alert names its provider and address; a crash alert has neither, and its row hides the source.
            val train = it.payloadObject as? TrainDerailmentAlertData
            // For a non-train alert, train is null, so the provider, title and subtitle are all
            // null.
            val address = train?.getAddressFromCivicLocation(requireContext())
            ProviderDigitalAlertsRowData(it.eventType, it.getDateFromTimestamp(it.timestamp), train?.getProviderNameFromEventType(it.eventType),
                title = address?.first, subtitle = address?.second, body = null)
        }
        val list = ProviderDigitalAlertsListFragment.newInstance(eventType, rows, defaultHeightForCollapsibleInTablet.toFloat())
        list.onDigitalAlertClick = { index ->
            openDigitalAlert(alerts[index], fromList = true, source = SourcesThatOpenDigitalAlertDetail.PROVIDER_LIST,
                onBack = OpenProviderDigitalAlertsList(this, eventType, alerts))
        }
        // Back reopens the current incident's detail with its original source; this needs
        // currentSelectedIncidentInfo and its source to be set, as openIncidentDetail sets them.
        list.onBackArrowClick = { openIncidentDetail(viewModel.currentIncident, source = viewModel.currentSelectedIncidentInfo!!.source!!) }
        showChild(list, "ProviderDigitalAlertsListView")
    }

    fun openRespondersList() {
        startActivity(
            BaseSectionActivity.createIntent(
                requireContext(), SectionFragmentType.NOW_RESPONDING_LIST,
                bundleOf("isOpenFromCarousel" to true, "carouselIncidentId" to (viewModel.currentIncident?.id ?: -1L))
            )
        )
    }

    /** The tablet's right column: the responders, as the phone's card corner opens them, and the apparatus list, shown as on a phone. */
    private fun showTabletListButtons() {
        binding.viewRespondersList.visibility = View.VISIBLE
        binding.viewRespondersList.setOnClickListener { openRespondersList() }
        binding.viewApparatusList.visibility = View.VISIBLE
        binding.viewApparatusList.setOnClickListener {
            // The apparatus list opens as a separate section, with the flag that asks it for the
            // phone presentation.
            startActivity(BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.APPARATUS_LIST,
                bundleOf(ApparatusFragment.OPEN_FROM_TABLET_BUT_SHOW_AS_PHONE to true)))
        }
    }

    fun openOnboarding() {
        startActivity(Intent(requireContext(), IncidentMappingOnboardingActivity::class.java))
    }

    fun goBackToIncidentsCarousel() {
        // The selection and the open flag are cleared first, so highlightIncident below is allowed
        // to act.
        viewModel.isIncidentDetailOpen = false
        viewModel.currentSelectedIncidentInfo = null
        // Every child fragment goes, each in its own commit; that includes a verification panel if
        // one is showing.
        childFragmentManager.fragments.forEach {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
        carouselContent?.visibility = View.VISIBLE
        // The cards' state: the page's forms of the cards, and the search bar that a CAD detail's destination hid.
        binding.webView.loadUrl(MapCommandsHelper.setFormsToLoad(viewModel.getFormsLoadsParameters()))
        showOrHideMapSearchBar(true)
        // Centres the map again on the card marked as selected, if there is one.
        highlightIncident(incidentsCarouselView?.incidents?.firstOrNull { it.isSelected })
        // The detail references are dropped last, after the screens themselves are removed.
        incidentDetailFragment = null
        structuredIncidentDetailFragment = null
        audioIncidentDetailFragment = null
        digitalAlertDetailFragment = null
    }
    //endregion CHILD SCREENS

    //region REALTIME
    override fun onRealtimeEventReceived(event: RealtimeDataManager.Event, data: Map<String, Any>?) {
        // Structured updates are handled separately on the UI thread; every other event is read as
        // a new incident.
        if (event == RealtimeDataManager.Event.UPDATE_INCIDENT_STRUCTURED) {
            activity?.runOnUiThread { updateIncidentFromRealTimeEvent(data) }
            return
        }
        // The map is turned into JSON and back into NewIncidentEventData; when that fails, the
        // event is dropped.
        val eventData = Tools.getObjectFromJson(Tools.getJsonFromObject(data), NewIncidentEventData::class.java) ?: return
        activity?.runOnUiThread {
            // Only dispatch messages addressed to this subscriber are kept. For each one, the
            // incident is fetched, then its structured main data, and RealtimeIncidentCallback
            // gets both; a message without an incidentId is skipped.
            eventData.dispatchMessages?.filter { it.subscriberId?.toLong() == SharedPreferencesManager.getSubscriberId().toLong() }?.forEach {
                viewModel.getIncidentDetailById(requireContext(), it.incidentId?.toLong() ?: return@forEach, false) { incident ->
                    viewModel.getStructuredIncidentMainData(requireContext(), incident.id) { mainData, _ ->
                        RealtimeIncidentCallback(incident, this).invoke(mainData, null)
                    }
                }
            }
        }
    }

    private fun updateIncidentFromRealTimeEvent(data: Map<String, Any>?) {
        val eventData = Tools.getObjectFromJson(
            Tools.getJsonFromObject(data), StructuredIncidentUpdateEventData::class.java
        ) ?: return
        // Only incidents already on the cards are updated; with no cards, the event is dropped.
        val incidents = incidentsCarouselView?.incidents ?: return
        // The index and the incident sit in Ref boxes so the callbacks below share them;
        // RealtimeStructuredUpdateCallback and RealtimeMainDataUpdate receive the same boxes.
        val incidentToUpdateIndex = Ref.IntRef().apply { element = incidents.indexOfFirst { it.id == eventData.incidentId } }
        // An id that is not on the cards gives -1 and stops here.
        if (incidentToUpdateIndex.element < 0) return
        val incidentToUpdate = Ref.ObjectRef<Incident>().apply { element = incidents[incidentToUpdateIndex.element] }
        // True only while a detail is open for this very incident.
        val isOpenIncident = viewModel.isIncidentDetailOpen && viewModel.currentIncident?.id == eventData.incidentId
        // An open structured detail gets the full structured JSON; otherwise the incident is
        // fetched again, and RealtimeIncidentUpdate is told whether to treat it as shown (open, or
        // the selected card).
        if (isOpenIncident && structuredIncidentDetailFragment != null) {
            viewModel.getStructuredIncidentDetailById(requireContext(), eventData.incidentId) { json ->
                if (json != null) {
                    RealtimeStructuredUpdateCallback(this, json, eventData, incidentToUpdateIndex)
                        .invoke(incidentToUpdate.element)
                }
            }
        } else {
            viewModel.getIncidentDetailById(requireContext(), eventData.incidentId, false) {
                RealtimeIncidentUpdate(isOpenIncident || incidentToUpdate.element.isSelected, this, incidentToUpdateIndex).invoke(it)
            }
        }
        // The open structured detail's callback puts incidentToUpdate itself in the slot, so its main data lands on the card either way.
        viewModel.getStructuredIncidentMainData(requireContext(), eventData.incidentId) { mainData, _ ->
            RealtimeMainDataUpdate(incidentToUpdate, this, incidentToUpdateIndex).invoke(mainData, null)
        }
    }

    fun insertNewIncidentFromRealTimeEvent(incident: Incident) {
        // With no card list, a new one is started.
        val incidents = incidentsCarouselView?.incidents ?: arrayListOf()
        incidents.add(0, incident)
        // The cards hold the view model's list: a new card goes in above the one in view, which stays current; a first one comes through the observer.
        if (incidents.size > 1) incidentsCarouselView?.insertItemAtIndex(0) else viewModel.incidents.value = incidents
    }

    fun updateInteractionBetweenIncidentAndMap(isDetailOpen: Boolean, incident: Incident, index: Int) {
        // Replaces the card at the index but keeps its isSelected flag, so a fresh copy of a
        // selected card stays selected; an index outside the list leaves it unchanged.
        incidentsCarouselView?.incidents?.let { if (index in it.indices) { incident.isSelected = it[index].isSelected; it[index] = incident } }
        // The carousel's selected incident is swapped for the fresh copy when the ids match.
        incidentsCarouselView?.run { if (selectedIncident?.id == incident.id) selectedIncident = incident }
        incidentsCarouselView?.reloadItemAtIndex(index)
        if (isDetailOpen) {
            // Keeps the selection's original source and swaps in the fresh incident.
            viewModel.currentSelectedIncidentInfo = SelectedIncidentInfo(incident, viewModel.currentSelectedIncidentInfo?.source)
            // The open CAD detail shows the incident read again.
            if (viewModel.isIncidentDetailOpen && !incident.isStructured) LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(Intent("custom-event-name").putExtra("dataIncidentString", Tools.getJsonFromObject(incident)))
        }
        // The page's card forms are refreshed last, from the updated state.
        binding.webView.loadUrl(MapCommandsHelper.setFormsToLoad(viewModel.getFormsLoadsParameters()))
    }
    //endregion REALTIME

    //region HIGHLIGHTED CARD AND LOCATION VALIDATION
    /** The card in view is the current incident of the cards, and the map is centred on its place. */
    private fun highlightIncident(incident: Incident?) {
        // Ignored while a detail is open, so swipes and realtime updates do not move the map away
        // from it.
        if (incident == null || viewModel.isIncidentDetailOpen) return
        viewModel.currentSelectedIncidentInfo = SelectedIncidentInfo(incident, SourcesThatOpenCADIncidentDetail.INCIDENTS_CAROUSEL)
        incidentPlace(incident) { place ->
            place?.let { binding.webView.evaluateJavascript(MapCommandsHelper.getCenterMapInLocationCommand(it), null) }
        }
    }

    /** The incident's place, found as its detail finds it. */
    private fun incidentPlace(incident: Incident, onPlace: (GeoLocation?) -> Unit) {
        // A structured incident's place is found at once; a CAD incident's place arrives through a
        // callback.
        if (incident.isStructured) onPlace(viewModel.getLocationForStructuredIncident(incident))
        else viewModel.getLocationForLegacyIncidentInBaseState(incident, onPlace)
    }

    /** More options' Validate location: the panel of the incident's text and its marker's address. */
    fun showIncidentVerification() {
        // Without a current incident, no panel opens.
        val incident = viewModel.currentIncident ?: return
        val panel = IncidentVerificationFragment.newInstance(incident.body)
        // Validate and Cancel differ only in the command the page receives.
        panel.onValidate = { closeIncidentVerification(MapCommandsHelper.validateDestinationCommand) }
        panel.onCancel = { closeIncidentVerification(MapCommandsHelper.closeValidateDestinationCommand) }
        // Sized as the cards' container: a tablet's pane takes its default height, a phone's wraps the panel.
        if (isTablet) binding.incidentVerificationCollapsibleContainer.resizeHeight(defaultHeightForCollapsibleInTablet)
        else binding.incidentVerificationCollapsibleContainer.initValues()
        binding.incidentVerificationCollapsibleContainer.visibility = View.VISIBLE
        // commitNow rather than commit makes the panel exist before the lookup below sets
        // markerAddress.
        childFragmentManager.beginTransaction().replace(R.id.incidentVerificationViewContainer, panel, "IncidentVerificationView").commitNow()
        // The panel shows an address set once its view is made.
        incidentPlace(incident) { panel.markerAddress = it?.address ?: incident.address }
    }

    /** The panel's Validate or Cancel: the page is told, and the panel closes. */
    private fun closeIncidentVerification(command: String) {
        binding.webView.evaluateJavascript(command, null)
        // Removal by tag does nothing when the panel is already gone.
        childFragmentManager.findFragmentByTag("IncidentVerificationView")?.let { childFragmentManager.beginTransaction().remove(it).commit() }
        binding.incidentVerificationCollapsibleContainer.visibility = View.GONE
    }

    /** The page validated the location (finishvalidatedirection://0 or 1): the incident is read again and put in place. */
    private fun onLocationValidated(url: String): Boolean {
        // Only the payloads 0 and 1, with a current incident, trigger a fresh read; the link
        // counts as handled in every case.
        val incidentId = viewModel.currentIncident?.id
        if (incidentId != null && url.substringAfter("://") in listOf("0", "1")) {
            viewModel.getIncidentDetailById(requireContext(), incidentId) { incident ->
                incident.isSelected = viewModel.incidents.value?.firstOrNull { it.id == incident.id }?.isSelected == true
                // A null index from the view model ends the update here.
                val index = viewModel.updateIncidentAfterLocationValidation(incident) ?: return@getIncidentDetailById
                // The detail is treated as open only when the fresh incident is still the current
                // one.
                updateInteractionBetweenIncidentAndMap(viewModel.currentIncident?.id == incident.id, incident, index)
                if (viewModel.isIncidentDetailOpen && !incident.isStructured) {
                    // The route goes to the incident's validated place.
                    viewModel.getLocationForLegacyIncidentInBaseState(incident, CadDestinationCallback(this, null))
                }
            }
        }
        return true
    }
    //endregion HIGHLIGHTED CARD AND LOCATION VALIDATION
}
