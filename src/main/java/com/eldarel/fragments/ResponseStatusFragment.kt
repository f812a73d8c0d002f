/*
 * Lets a member choose a response status, optionally tie it to an incident, and send it to the
 * server, starting GPS tracking when the chosen status requires it. When its view is created it
 * asks the server for the member's current active response. A reply with a status restores the
 * selected response and incident and then fetches that incident's detail. An empty reply loads the
 * recent incident list instead. Selection state is kept in selectedResponse, incidentSelected,
 * incidents and selectedMessage, and most changes end in setIncidents, which redraws the
 * two-section table. Sending runs through validateSelection, which may wait for a map viewport
 * callback before SendResponse posts the status.
 */
package com.eldarel.fragments

import android.Manifest
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldarel.beans.ApparatusTrackingParameters
import com.eldarel.beans.IncidentMessage
import com.eldarel.beans.IncidentTrackingInformation
import com.eldarel.beans.ResponseCode
import com.eldarel.beans.ResponseStatus
import com.eldarel.beans.ServerResponse
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.enums.FireBaseAnalyticsEnums
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.ir.R
import com.eldarel.listeners.MapViewPortListener
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.AppPermissionsManager
import com.eldarel.manager.BroadcastMessageHelper
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.manager.StructuredIncidentHelper
import com.eldarel.manager.UIMessagesManager
import com.eldarel.model.Incident
import com.eldarel.requests.IncidentRequests
import com.eldarel.requests.MemberRequests
import com.eldarel.requests.TrackingRequests
import com.eldarel.services.FireBaseAnalyticsSender
import com.eldarel.ui.AppAlertDialog
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.CADIncidentRowViewHolder
import com.eldarel.viewholders.MessageRowViewHolder
import com.eldarel.viewholders.SingleRowViewHolder
import com.eldarel.viewholders.StructuredIncidentRowViewHolder
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Receives ServerCommunication replies for ACTIVE_RESPONSE_STATUS and INCIDENT_MESSAGES, and map
 * viewport callbacks that trigger sending a tracking response.
 */
class ResponseStatusFragment : BaseFragment(), ServerResponseListener, MapViewPortListener {

    internal val dataManager: DataManager = DataManager.getInstance()

    /**
     * Text for the message row under a selected incident. It is built from structured main and
     * counter data, or taken from a legacy message body.
     */
    private var selectedMessage: String? = null
    /**
     * Filled only from a legacy incident message, and passed into IncidentTrackingInformation when
     * sending.
     */
    private var incidentCallerPhoneNumber: String? = null
    private lateinit var appPermissionsManager: AppPermissionsManager

    /**
     * Loaded in onCreate; getResponseStatus and showResponsesDialog dereference it with !!, so it
     * must be non-null by then.
     */
    private var responses: ArrayList<ResponseCode>? = null
    /**
     * When non-null, section 1 shrinks to two rows, the incident and its message, whatever
     * incidents holds.
     */
    internal var incidentSelected: Incident? = null
    internal var selectedResponse: ResponseCode? = null
    private var appTableView: AppTableView? = null
    private var isCleaning = false
    private lateinit var openFromToRespond: FireBaseAnalyticsEnums.OpenFromToRespond

    /**
     * Holds the server's marker id for a restored active response, or the response id after a
     * send; 0 means no active tracking, which clearResponse checks.
     */
    private var apparatusTrackingId: Long = 0

    /**
     * Null until incidentsList gets a result; viewTypeFor and bindData index it by row when no
     * incident is selected.
     */
    internal var incidents: List<Incident>? = null

    /**
     * The values are the table view types, so viewTypeFor and createViewHolderForRow must agree on
     * them.
     */
    private enum class RowType(val value: Int) {
        RESPONSE(0),
        MESSAGE(1),
        LEGACY_INCIDENT(2),
        STRUCTURED_INCIDENT(3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // A bundle without the key falls back to FROM_NONE, which sends no analytics event on
            // submit.
            openFromToRespond = (it.getSerializable(OPEN_TO_RESPONSE_FROM_ARG)
                ?: FireBaseAnalyticsEnums.OpenFromToRespond.FROM_NONE) as FireBaseAnalyticsEnums.OpenFromToRespond
        }

        // Created here so it is ready before SendResponse asks for fine location permission.
        appPermissionsManager = AppPermissionsManager(requireActivity() as AppCompatActivity)

        FirebaseAnalytics.getInstance(requireContext())
            .setCurrentScreen(requireActivity(), this::class.java.simpleName, this::class.java.simpleName)

        // Lets onCreateOptionsMenu supply the clear and send actions.
        setHasOptionsMenu(true)

        // A snapshot of the response codes taken once per creation; the picker dialog and the
        // lookup by id both read this list.
        responses = DataManager.getInstance().responseCodes
        apparatusTrackingId = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.response_status_fragment,
            container,
            false
        )
        val view = binding.root

        appTableView = view.findViewById(R.id.app_table_view_response_status)

        // Table layout: section 0 always has one response row. Section 1 exists only for tracking
        // responses and lists incidents, or the selected incident plus its message.
        appTableView!!.appTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {
            override fun viewTypeFor(row: Int, section: Int): Int {
                // Example: with an incident selected, section 1 row 0 is an incident row and row 1
                // is MESSAGE. Without one, row n uses the type of incidents[n].
                val type = if (section == 0) {
                    RowType.RESPONSE
                } else if (incidentSelected != null && row == 1) {
                    RowType.MESSAGE
                } else if (incidentSelected != null) {
                    val isStructured = incidentSelected?.isStructured == true
                    if (isStructured) RowType.STRUCTURED_INCIDENT else RowType.LEGACY_INCIDENT
                } else {
                    val isStructured = incidents?.get(row)?.isStructured == true
                    if (isStructured) RowType.STRUCTURED_INCIDENT else RowType.LEGACY_INCIDENT
                }
                return type.value
            }

            override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                when {
                    section == 0 -> {
                        (holder as SingleRowViewHolder).let {
                            // Shows the "not selected" text until a response is chosen; tapping
                            // the row opens the response picker.
                            val itemName = selectedResponse?.keyentry ?: getString(R.string.not_selected)
                            it.bind(itemName, null) { showResponsesDialog() }
                        }
                    }

                    incidentSelected != null && row == 1 -> {
                        (holder as MessageRowViewHolder).bindData(selectedMessage.orEmpty())
                    }

                    else -> {
                        // The selected incident takes precedence, so row 0 then shows it instead
                        // of incidents[0].
                        val incidentData = incidentSelected ?: incidents!![row]
                        if (incidentData.isStructured) {
                            (holder as StructuredIncidentRowViewHolder).bindData(
                                structuredIncident = incidentData,
                                onItemClick = { onItemSelected(row) }
                            )
                        } else {
                            // Only verifiedAddressStatus values 1 and 3 are drawn as verified.
                            val addressVerified = (incidentData.verifiedAddressStatus == 1L || incidentData.verifiedAddressStatus == 3L)
                            (holder as CADIncidentRowViewHolder).bind(
                                context = requireContext(),
                                incidentId = incidentData.id,
                                direction = incidentData.body,
                                date = incidentData.arrivedOn,
                                verified = addressVerified,
                                onItemClick = { onItemSelected(row) }
                            )
                        }
                    }

                }
            }

            override fun createViewHolderForRow(parent: ViewGroup, viewType: Int): AppTableViewBaseViewHolder {
                return when (viewType) {
                    RowType.RESPONSE.value -> SingleRowViewHolder.newInstance(parent)
                    RowType.MESSAGE.value -> MessageRowViewHolder.newInstance(parent)
                    RowType.LEGACY_INCIDENT.value -> CADIncidentRowViewHolder.newInstance(parent)
                    else -> StructuredIncidentRowViewHolder.newInstance(parent)
                }
            }

            override fun noContentMessage(): String {
                return "No results"
            }

            override fun numberOfSections(): Int {
                // Example: no response or a non-tracking one gives 1 section, so no incident rows
                // are shown.
                val activeTracking = selectedResponse?.statusForTracking
                return if (activeTracking == true) 2 else 1
            }

            override fun numberOfRowsInSection(section: Int): Int {
                return when (section) {
                    0 -> 1
                    else -> if (incidentSelected != null) 2 else incidents?.size ?: 0
                }
            }

            override fun textsForHeaderInSection(section: Int): Pair<String, String?> {
                val header = when (section) {
                    0 -> getString(R.string.response_status)
                    else -> if (incidents?.size ?: 0 > 0 || incidentSelected != null) {
                        getString(R.string.incidents)
                    } else {
                        getString(R.string.respond_now_no_incidents_with_current_alias_filter)
                    }
                }
                return header to null
            }

            // Pull-to-refresh does nothing here.
            override fun didStartRefreshing(tableView: AppTableView) = Unit
        }

        // Starts the active-status query; the table shows defaults until the reply arrives in
        // onServerRequestFinished.
        activeResponse()

        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any host items first so only this fragment's clear and send actions appear.
        menu.clear()
        inflater.inflate(R.menu.menu_response_status, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_action_clear_response_status -> {
                this.clearResponse()
                true
            }
            R.id.menu_action_send -> {
                this.validateSelection()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // MARK -- Overridden Methods

    override fun onServerRequestFinished(response: ServerResponse) {
        // Hidden for every reply; unsuccessful replies change no state.
        hideProgressDialog()

        if (response.isSuccessful) {
            when (response.method) {
                ServerMethod.INCIDENT_MESSAGES -> {
                    // For structured incidents the message is built from stored mainData and
                    // counterData JSON. The server body is parsed only for legacy incidents.
                    if (incidentSelected!!.isStructured) {
                        @Suppress("UNCHECKED_CAST")
                        val data = Tools.getObjectFromJson(incidentSelected!!.mainData, HashMap::class.java) as HashMap<String, Any>

                        @Suppress("UNCHECKED_CAST")
                        val counterData: HashMap<String, Any?>? = Tools.getObjectFromJson(
                            incidentSelected!!.counterData,
                            HashMap::class.java
                        ) as? HashMap<String, Any?>

                        var typeInfo: String? = context?.let { StructuredIncidentHelper.formatTypeInformation(data, it) }
                        // Each piece gets a trailing newline only when non-empty, so the joined
                        // message has one non-empty field per line.
                        if (!typeInfo.isNullOrEmpty()) typeInfo += "\n"

                        var address = data["address"] as String? ?: ""
                        if (address.isNotEmpty()) address += "\n"

                        // locationName, crossStreet and coordinates each become a labeled line, or
                        // an empty string when missing or blank.
                        val locationName = if (data["locationName"] == null || (data["locationName"] as String).isEmpty()) {
                            ""
                        } else {
                            "Location Name: ${data["locationName"]}\n"
                        }

                        val crossStreet = if (data["crossStreet"] == null || (data["crossStreet"] as String).isEmpty()) {
                            ""
                        } else {
                            "Cross Street: ${data["crossStreet"]}\n"
                        }

                        val coordinates = if (data["coordinates"] == null || (data["coordinates"] as String).isEmpty()) {
                            ""
                        } else {
                            "Lat/Long: ${data["coordinates"]}\n"
                        }

                        // Counts are taken only when stored as Double and are truncated, e.g. 3.0
                        // gives "3 Units". Any other type gives 0, and missing counterData drops
                        // the line.
                        val units = counterData?.let {
                            val more = if (it["units"] is Double) {
                                (it["units"] as? Double)?.toInt() ?: 0
                            } else 0
                            "$more Units\n"
                        } ?: ""

                        val comments = counterData?.let {
                            val more = if (it["comments"] is Double) {
                                (it["comments"] as? Double)?.toInt() ?: 0
                            } else 0
                            "$more Comments\n"
                        } ?: ""

                        // Example: type "Fire", address "1 Main St", 2 units and 5 comments give
                        // "Fire\n1 Main St\n2 Units\n5 Comments\n".
                        selectedMessage = typeInfo + address + locationName + crossStreet + coordinates + units + comments
                    } else {
                        val incidentMessage: IncidentMessage =
                            Tools.getObjectFromJson(response.responseString, IncidentMessage::class.java)

                        incidentCallerPhoneNumber = incidentMessage.incidentExtraInformation?.callerPhoneNumber
                        selectedMessage = incidentMessage.body
                    }

                    // Redraws so the message row shows the new text.
                    this.setIncidents()
                }
                ServerMethod.ACTIVE_RESPONSE_STATUS -> {
                    val result = response.responseString

                    // No active status is signalled by an empty body or the literal text null in
                    // any case. Tracking is then marked inactive and the incident list is loaded.
                    if (result.isNullOrEmpty() || result.lowercase(Locale.ROOT) == "null") {
                        apparatusTrackingId = 0
                        incidentsList()
                    } else {
                        val responseStatus: ResponseStatus =
                            Tools.getObjectFromJson(result, ResponseStatus::class.java)

                        // Kept so that clearing the response stops the tracking service first.
                        apparatusTrackingId = responseStatus.markerId
                        setActiveResponse(responseStatus)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * A GET with subscriber id, member id and the agency's infDisplay setting; the reply is
     * handled in onServerRequestFinished.
     */
    private fun activeResponse() {
        this.showProgressDialog()

        ServerCommunication(
            activity,
            this,
            HttpType.Get,
            ServerMethod.ACTIVE_RESPONSE_STATUS,
            arrayOf(
                SharedPreferencesManager.getSubscriberId(),
                SharedPreferencesManager.getMemberId(),
                DataSource(activity).getDBAgencySettings(DataManager.getInstance().idLogin).infDisplay
            ),
            null
        ).execute()
    }

    private fun setActiveResponse(response: ResponseStatus) {
        // The lookup returns null for an id not found among the codes, and the response row then
        // shows "not selected".
        val responseWrapper = this.getResponseStatus(response.apparatusTypeStatusID)
        this.setCurrentResponse(responseWrapper)

        // A positive messageID links the active response to an incident; otherwise the incident
        // list is loaded so one can be chosen.
        if (response.messageID > 0) {
            val incident = Incident(
                response.messageID,
                java.lang.Long.valueOf(SharedPreferencesManager.getSubscriberId()),
                response.arrivedOn,
                response.messageBody
            )

            if (response.isStructured) {
                // Looks up structured data by the legacy id. If none comes back, the incident
                // stays legacy, and its detail reply is parsed as an IncidentMessage.
                IncidentRequests.getStructuredIncidentMainDataByLegacyId(
                    requireContext(),
                    DataManager.getInstance().idLogin,
                    response.messageID
                ) { mainData, counterData ->
                    mainData?.let {
                        incident.isStructured = true
                        incident.mainData = it
                        incident.counterData = counterData
                    }

                    setCurrentIncident(incident)
                    // The INCIDENT_MESSAGES reply fills selectedMessage for this incident.
                    getIncidentDetail(incidentSelected!!.id)
                }

            } else {
                setCurrentIncident(incident)
                getIncidentDetail(incidentSelected!!.id)
            }
        } else {
            incidentsList()
        }
    }

    /**
     * A linear search by id that returns the first match or null.
     */
    private fun getResponseStatus(id: Long): ResponseCode? {
        for (wrapper in responses!!) {
            if (wrapper.id == id) {
                return wrapper
            }
        }
        return null
    }

    private fun clearResponse() {
        // With tracking active, the reset waits for the tracking service's stopAndClear callback,
        // so the list reloads only after tracking is cleared. Without a service it resets at once.
        if (apparatusTrackingId > 0) {
            isCleaning = true
            val trackingService = DataManager.getInstance().getTrackingService()
            if (trackingService != null) {
                trackingService.stopAndClear {
                    apparatusTrackingId = 0
                    this.resetValues()
                }
            } else {
                apparatusTrackingId = 0
                this.resetValues()
            }
        } else {
            this.resetValues()
        }
    }

    /**
     * A row tap acts as a toggle. If no list is loaded, it reloads one. If an incident is
     * selected, it deselects it and shows the full list. Otherwise it selects that row's incident
     * and fetches its detail.
     */
    internal fun onItemSelected(row: Int) {
        if (incidents == null) {
            incidentSelected = null
            selectedMessage = null
            this.incidentsList()
        } else if (incidentSelected != null) {
            incidentSelected = null
            selectedMessage = null
            this.setIncidents()
        } else {
            this.setCurrentIncident(incidents!![row])
            this.getIncidentDetail(incidentSelected!!.id)
        }
    }

    /**
     * Clears every selection but leaves incidents as they are before reloading the list.
     */
    private fun resetValues() {
        selectedResponse = null
        incidentSelected = null
        incidentCallerPhoneNumber = null
        selectedMessage = null

        this.incidentsList()
    }

    /**
     * Posts the chosen status and, on success, starts tracking if needed and closes the activity.
     * The outcome depends on the async reply.
     */
    private fun SendResponse() {
        sendRespondingNowFirebaseEvent()

        val activeTracking = selectedResponse!!.statusForTracking
        val response = ResponseStatus(
            java.lang.Long.valueOf(SharedPreferencesManager.getSubscriberId()),
            java.lang.Long.valueOf(SharedPreferencesManager.getMemberId()),
            selectedResponse!!.id,
            if (activeTracking) incidentSelected?.id ?: 0 else -1
        )

        isCleaning = false

        this.showProgressDialog()

        val trackingInformation = IncidentTrackingInformation(
            incidentSelected?.id,
            incidentCallerPhoneNumber,
            selectedResponse?.toString()
        )

        // Runs only while a context is attached; both success and failure end by finishing the
        // activity.
        context?.let { context ->
            TrackingRequests.sendTrackingInformationForApparatus(context, response, { success, result ->
                if (success) {
                    val parameters: ApparatusTrackingParameters =
                        Tools.getObjectFromJson(result, ApparatusTrackingParameters::class.java)
                    apparatusTrackingId = parameters.responseID

                    // Any running GPS tracking is stopped before a new tracking service may be
                    // started.
                    dataManager.stopGPSTrakingService(activity)

                    if (selectedResponse!!.statusForTracking) {
                        // Tracking starts only if permission is granted, but the toast and
                        // activity finish happen whether or not it is granted.
                        appPermissionsManager.checkOrRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION) { hasGranted ->
                            if (hasGranted) {
                                dataManager.startTrackingService(requireContext(), parameters, false, trackingInformation)
                            }

                            UIMessagesManager.showToast(requireActivity(), getString(R.string.response_sent), UIMessagesManager.ToastDuration.LONG)
                            requireActivity().finish()
                        }
                    } else {
                        UIMessagesManager.showToast(requireActivity(), getString(R.string.response_sent), UIMessagesManager.ToastDuration.LONG)
                        requireActivity().finish()
                    }

                    // Sent as soon as the request succeeds; it does not wait for the permission
                    // answer.
                    BroadcastMessageHelper.sendUserResponseSentBroadcast(context)
                } else {
                    // On failure the user sees a generic error and the activity is closed.
                    UIMessagesManager.showToast(requireActivity(), getString(R.string.generic_error), UIMessagesManager.ToastDuration.LONG)
                    requireActivity().finish()
                }
            }, trackingInformation)
        }
    }

    private fun sendRespondingNowFirebaseEvent() {
        // The linking flag is true only when the agency allows linking responders and an incident
        // is selected.
        val isAllowLinkingResponders = dataManager.isAllowLinkingResponders() && incidentSelected != null

        when (openFromToRespond) {
            FireBaseAnalyticsEnums.OpenFromToRespond.FROM_DASHBOARD -> {
                FireBaseAnalyticsSender.trackRespondNowFromDashBoard(requireContext(), isAllowLinkingResponders)
            }

            FireBaseAnalyticsEnums.OpenFromToRespond.FROM_INCIDENT_DETAIL -> {
                FireBaseAnalyticsSender.trackRespondNowFromIncidentDetail(requireContext(), isAllowLinkingResponders)
            }

            FireBaseAnalyticsEnums.OpenFromToRespond.FROM_MAP -> {
                FireBaseAnalyticsSender.trackRespondNowFromMap(requireContext(), isAllowLinkingResponders)
            }
            else -> {}
        }
    }

    /**
     * Steps in order: a response is required. A tracking response also needs location services on.
     * If a map exists, sending waits for viewPortRetrieved; otherwise it sends at once.
     */
    private fun validateSelection() {
        if (selectedResponse != null) {
            val activeTracking = selectedResponse!!.statusForTracking
            if (!activeTracking || Tools.locationServiceEnabled(activity)) {
                val map = DataManager.getInstance().getMap()
                if (activeTracking && map != null) {
                    map.setMapViewPortListener(this)
                    map.getViewPort()
                } else {
                    SendResponse()
                }
            } else {
                showLocationDisabledAlert()
            }
        } else {
            AppAlertDialog(
                getString(R.string.error),
                getString(R.string.status_required),
                listOf(
                    AppAlertDialog.Button(
                        getString(R.string.ok),
                        AppAlertDialog.ButtonStyle.Primary
                    )
                )
            ).show(this, "validateDialog")
        }
    }

    /**
     * Button index 1 is "go to settings", which opens the system location source settings.
     */
    private fun showLocationDisabledAlert() {
        AppAlertDialog(
            getString(R.string.location_disabled),
            getString(R.string.location_disabled_required),
            listOf(
                AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral),
                AppAlertDialog.Button(getString(R.string.go_to_settings), AppAlertDialog.ButtonStyle.Primary)
            ),
            onButtonClick = {
                if (it == 1) {
                    requireActivity().startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }
        ).show(this, "showLoactionDisabledAlert")
    }

    /**
     * Two chained requests: first the aliases to exclude, then incidents filtered by them. A null
     * alias response means nothing is excluded. The result replaces incidents and redraws the
     * table.
     */
    internal fun incidentsList() {
        this.showProgressDialog()

        MemberRequests.getAliasToExclude(requireContext(), dataManager.idLogin) { response ->
            IncidentRequests.getIncidentsWithExcludedAliases(
                requireContext(),
                dataManager.idLogin,
                10,
                response?.aliasToExclude as ArrayList<Int>? ?: arrayListOf()
            ) { result ->
                this.hideProgressDialog()
                incidents = result

                setIncidents()
            }
        }
    }

    /**
     * Redraws only when there is something to show and the fragment is added; appTableView must
     * already be set by onCreateView.
     */
    internal fun setIncidents() {
        if (incidentSelected != null || incidents != null || selectedResponse != null) {
            if (isAdded) {
                appTableView!!.reloadData()
            }
        }
    }

    /**
     * Setting the response also redraws, which can add or remove the incident section.
     */
    internal fun setCurrentResponse(responseCode: ResponseCode?) {
        selectedResponse = responseCode
        setIncidents()
    }

    /**
     * Setting the incident also redraws, which switches section 1 between the list and the single
     * incident with its message.
     */
    internal fun setCurrentIncident(incident: Incident?) {
        incidentSelected = incident
        setIncidents()
    }

    /**
     * The reply lands in onServerRequestFinished, which dereferences incidentSelected, so an
     * incident must be set before calling this.
     */
    internal fun getIncidentDetail(incidentId: Long) {
        val agency = Tools.getCurrentAgencySettings(activity)

        this.showProgressDialog()
        ServerCommunication(
            activity,
            this,
            HttpType.Get,
            ServerMethod.INCIDENT_MESSAGES,
            arrayOf(incidentId, agency.infDisplay),
            null
        ).execute()
    }

    /**
     * Picking a response updates section 0, and picking a tracking one may add the incident
     * section.
     */
    internal fun showResponsesDialog() {
        AppAlertDialog(
            getString(R.string.response_status),
            null,
            null,
            null,
            responses!!.map { it.keyentry }.toList(),
            {
                val response = responses!![it]
                // Loads incidents only when none are loaded, none is selected, and the pick
                // switches from a non-tracking status to a tracking one. Otherwise the existing
                // section 1 content is reused.
                if (incidents == null && response.statusForTracking && selectedResponse?.statusForTracking != true && incidentSelected == null) {
                    incidentsList()
                }
                setCurrentResponse(response)
            }
        ).show(this, "OptionsDialog")
    }

    /**
     * The viewport values are ignored; the callback only signals that the response can now be
     * sent.
     */
    override fun viewPortRetrieved(viewPort: String, mapSize: Point) {
        SendResponse()
    }

    private fun showSettingsDialog() {
        AppAlertDialog(
            getString(R.string.location_permissions),
            getString(R.string.location_permissions_message),
            listOf(
                AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral),
                AppAlertDialog.Button(getString(R.string.go_to_settings), AppAlertDialog.ButtonStyle.Primary)
            ),
            onButtonClick = {
                if (it == 1) {
                    openSettings()
                }
            }
        ).show(this, "showSettignsDialog")
    }

    /**
     * Opens this app's system details page, found by a package URI built from the activity's
     * package name.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
        startActivityForResult(intent, 101)
    }

    companion object {

        /**
         * Bundle key that newInstance writes and onCreate reads.
         */
        private const val OPEN_TO_RESPONSE_FROM_ARG = "openToResponseFrom"

        @JvmStatic
        fun newInstance(openFromToRespond: FireBaseAnalyticsEnums.OpenFromToRespond) =
            ResponseStatusFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(OPEN_TO_RESPONSE_FROM_ARG, openFromToRespond)
                }
            }
    }
}
