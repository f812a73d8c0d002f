/*
 * Shows one incident's details. onCreateView starts an INCIDENT_MESSAGES request, and
 * onServerRequestFinished passes the parsed reply to showIncidentMessage, which fills the views.
 * When the data manager allows it, that method then fetches RAD_E data, which decides whether the
 * extra-information button and the caller-distance row appear. The same display path is also fed
 * by a local broadcast and by the map screen's result. After a server load, a notification action
 * in the arguments may speak the message, send the default response or open the map. A second tab
 * hosts a child responders list whose sort and response-code filters are edited through a menu on
 * phones or a dialog on tablets, saved per login, and reflected in the filter icon.
 */
package com.eldarel.fragments

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.beans.IncidentMessage
import com.eldarel.beans.IncidentTrackingInformation
import com.eldarel.beans.RadEData
import com.eldarel.beans.RespondersDisplayedInformationFilter
import com.eldarel.beans.ResponseCode
import com.eldarel.beans.ResponseCodeFilter
import com.eldarel.beans.ServerResponse
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.enums.FireBaseAnalyticsEnums
import com.eldarel.enums.HttpType
import com.eldarel.enums.NotificationAction
import com.eldarel.enums.ResponderPreferencesSection
import com.eldarel.enums.SectionFragmentType
import com.eldarel.enums.ServerMethod
import com.eldarel.extensions.showDot
import com.eldarel.implementations.ServerCommunication
import com.eldarel.ir.R
import com.eldarel.listeners.BackPressedListener
import com.eldarel.listeners.RespondNowIncidentsControlActionsListener
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.DataManager
import com.eldarel.manager.FireBaseAnalyticsParameterValidator
import com.eldarel.manager.UIMessagesManager
import com.eldarel.requests.ResponderRequests
import com.eldarel.services.FireBaseAnalyticsSender
import com.eldarel.ui.apptabbarview.AppTabBarView
import com.eldarel.ui.apptabbarview.AppTabData
import com.eldarel.ui.nowrespondingfilters.NowRespondingFiltersDialog
import com.eldarel.ui.nowrespondingfilters.NowRespondingFiltersMenu
import com.eldarel.ui.tabletsectionbar.TabletSectionBar
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton

import java.util.Locale
import java.util.Random

/**
 * Acts as its own server callback, as the listener for the RespondNow child's button actions, and
 * as a back-press handler, so replies and child actions all come back into this fragment.
 */
class IncidentDetailFragment : BaseFragment(),
    ServerResponseListener,
    RespondNowIncidentsControlActionsListener,
    BackPressedListener {

    /**
     * Read from the "messageid" argument on every access; requireArguments throws if the fragment
     * was created without arguments. Used for both server requests, the map intent and the
     * RespondNow child's arguments.
     */
    val incidentId: Long
        get() = requireArguments().getLong("messageid")

    /**
     * Chooses the leftButtonPressed behaviour: finish the activity when true, open the map
     * otherwise.
     */
    private val openedFromMap: Boolean
        get() = requireArguments().getBoolean("fromMap", false)

    private var tvCallerLocation: TextView? = null
    /**
     * Holds the caller-distance row's original height, saved the first time changeRapidSOSScreen
     * collapses the row to zero, so a later call that shows the row can restore it. Stays null
     * until the first collapse.
     */
    private var callerLocationHeight: Int? = null
    /**
     * Filled during text-to-speech setup with the keys "Male" and "Female" mapped to device voice
     * names. The keys are compared with the agency's voiceLanguage setting, and a later matching
     * voice overwrites an earlier one under the same key.
     */
    var listVoices: MutableMap<String, String> = HashMap()
    var mostRecentUtteranceID: String? = null
    /**
     * True only while the responders tab is selected; it decides whether the phone options menu
     * gets the refresh and filter items.
     */
    private var flagResponderTab: Boolean = false
    private var incidentRadE: RadEData? = null
    /**
     * Set only through setListener. Most uses are null-safe, but the tablet back button
     * dereferences it with !!, so tablet layouts need it set.
     */
    private var tabletDashboardListener: TabletDashboard? = null
    private var title: TextView? = null
    private var tvMessage: TextView? = null
    private var buttonPlay: ImageButton? = null
    private var buttonSettings: TabletSectionBarImageButton? = null
    private var buttonRefresh: TabletSectionBarImageButton? = null
    private var dataSource: DataSource? = null
    /**
     * Taken from the incident extra information's application value and kept until a later message
     * supplies a different one; a message without one leaves the previous value. Sent with
     * analytics and passed to the extra-information screen.
     */
    private var rsosCallerApplication: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reports this screen to analytics under the class's simple name.
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), javaClass.simpleName, javaClass.simpleName)
        val extras = arguments
        // Taken from the "mapit" argument and consumed once in showIncidentMessage, so the map
        // opens automatically only for the first displayed message.
        autoMap = extras != null && extras.getBoolean("mapit")
        dataManager = DataManager.getInstance()
        // Phones use the options menu for refresh and filters, while tablets use buttons on the
        // TabletSectionBar wired in initComponents.
        setHasOptionsMenu(!isTablet)
        // Property initializers run before onCreate, so mIncidentChange already exists here. This
        // registration is undone in onDestroy, and while it is registered any "custom-event-name"
        // broadcast carrying incident JSON redraws the screen.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(mIncidentChange, IntentFilter("custom-event-name"))
    }

    /**
     * Assigned in onCreate. Later code dereferences it with !!, which relies on onCreate having
     * run before onCreateView and the callbacks.
     */
    private var dataManager: DataManager? = null

    private var tts: TextToSpeech? = null

    private var autoMap: Boolean = false
    /**
     * The message's address, later passed to the map screen.
     */
    private var address: String? = null
    /**
     * Last displayed message; it feeds the extra-information check, the map extras and analytics.
     */
    private var incidentMessageVerified: IncidentMessage? = null
    private var overrideBounds: Boolean = false
    /**
     * An empty string means no caller phone is known, and sendDefaultResponse then leaves the
     * tracking phone unset.
     */
    private var incidentCallerPhone: String = ""

    /**
     * Exists only on phones for users who are not apparatus; onCreateView otherwise never creates
     * it.
     */
    private var respondNowControl: RespondNow? = null

    /**
     * Arguments for the RespondNow child. Because this same Bundle object is set as the child's
     * arguments on first creation, the caller phone that showIncidentMessage adds later is visible
     * through them. After recreation the child keeps its restored arguments, and later writes here
     * no longer reach it.
     */
    private val b = Bundle()

    /**
     * Ignores broadcasts without the "dataIncidentString" extra. Any other broadcast is parsed as
     * an IncidentMessage and shown directly, without the notification-action handling.
     */
    private val mIncidentChange = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val messageJson = intent.getStringExtra("dataIncidentString")
            if (messageJson != null) {
                val incidentMessage = Tools.getObjectFromJson(
                    messageJson,
                    IncidentMessage::class.java
                )
                showIncidentMessage(incidentMessage)
            }
        }
    }

    /**
     * Child list shown under the responders tab; the menu, dialog, refresh button and filter
     * callbacks all read sort values from it or reload it.
     */
    var respondNowUsList: NowRespondingUsList? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, R.layout.incidentdetail, container, false
        )
        val view = binding.root

        // On first creation this new instance is added under the tag "respondNowUsList". After
        // recreation the child fragment manager has already restored one, so the instance is
        // replaced by the restored fragment found by tag, and the !! requires that fragment to
        // exist.
        respondNowUsList = NowRespondingUsList()
        if (savedInstanceState == null) {
            respondNowUsList!!.setParentFragment(this)
            childFragmentManager
                .beginTransaction()
                .replace(R.id.respondersContainer, respondNowUsList!!, "respondNowUsList")
                .commit()
        } else {
            respondNowUsList = childFragmentManager.findFragmentByTag("respondNowUsList") as NowRespondingUsList?
            respondNowUsList!!.setParentFragment(this)
        }
        // Read once per view creation and passed to the filter menu and dialog, which decide
        // whether clearing the now-responding list is offered.
        canClearNowResponding = dataManager != null && dataManager!!.isCanClearNowResponding

        dataSource = DataSource(requireContext())

        // A failure reading the filters is only printed, leaving responsesFilter null.
        try {
            responsesFilter = dataSource!!.getResponseCodeFiltersForAgencyId(dataManager!!.idLogin)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Phone-only controls. Apparatus users get a response-status button and a view-location
        // button, and other users get the RespondNow child fragment instead.
        if (!isTablet) {
            filtersMenu = view.findViewById(R.id.filtersMenu)

            if (Tools.isApparatus()) {
                view.findViewById<View>(R.id.responseStatusButtonLayout).visibility = View.VISIBLE
                view.findViewById<View>(R.id.buttonResponseStatus).setOnClickListener {
                    val intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.RESPONSE_STATUS)
                    // Tells the response-status screen it was opened from incident detail, for
                    // analytics.
                    intent.putExtra("openToResponseFrom", FireBaseAnalyticsEnums.OpenFromToRespond.FROM_INCIDENT_DETAIL)
                    startActivity(intent)
                }
                view.findViewById<View>(R.id.buttonViewLocation).setOnClickListener { openMap() }
            } else {
                if (savedInstanceState == null) {
                    respondNowControl = RespondNow()
                    respondNowControl?.setParentFragment(this)
                    // These values configure the RespondNow child; incidentId lets it respond
                    // against this incident.
                    b.putBoolean("twoButtonsEnabled", true)
                    b.putBoolean("showPhone", true)
                    b.putString("rightButtonText", "Respond Now")
                    b.putLong("incidentId", incidentId)
                    b.putSerializable(
                        "openToResponseFrom",
                        FireBaseAnalyticsEnums.OpenFromToRespond.FROM_INCIDENT_DETAIL
                    )
                    respondNowControl!!.arguments = b
                    childFragmentManager
                        .beginTransaction()
                        .replace(R.id.respondNowLayout, respondNowControl!!, "respondNowControl")
                        .commit()
                } else {
                    // After recreation the restored child is found by tag; the cast is non-null,
                    // so it throws if no such child exists.
                    respondNowControl = childFragmentManager.findFragmentByTag("respondNowControl") as RespondNow
                    respondNowControl?.setParentFragment(this)
                }
                // Runs on both the new and restored paths, so the child's button callbacks reach
                // this fragment after recreation too.
                respondNowControl?.setIncidentsListener(this)
            }
        }

        // Views must be bound before the request starts, because the reply writes into title and
        // tvMessage.
        initComponents(view)
        callIncidentDetail()
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared on every rebuild, so the refresh and filter items exist only while
        // the responders tab is selected.
        menu.clear()
        if (flagResponderTab) {
            inflater.inflate(R.menu.menu_refresh_and_filter, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (flagResponderTab) {
            // Marks the filter item with a dot while any response-code filter is disabled.
            menu.findItem(R.id.menu_action_filter).showDot(requireContext(), areFiltersActive())
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns true for the two handled items and defers every other item to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_action_filter -> {
                showRespondersFiltersMenu()
            }

            R.id.menu_action_refresh -> {
                this.respondNowUsList?.getResponderPreferences()
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Hides the progress dialog when the fragment pauses, so a request still running does not
        // leave it on screen.
        hideProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops listening for incident broadcasts, then stops any speech and releases the
        // text-to-speech engine.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mIncidentChange)
        if (tts != null) {
            tts!!.stop()
            tts!!.shutdown()
        }
    }

    private var filtersMenu: NowRespondingFiltersMenu? = null
    private var canClearNowResponding: Boolean = false
    private var responsesFilter: ArrayList<ResponseCodeFilter>? = null

    /**
     * Reads the filters fresh from the database on each call and returns true at the first
     * disabled one. An empty list gives false; three filters with one disabled give true.
     */
    private fun areFiltersActive(): Boolean {
        for (filter in
        dataSource!!
            .getResponseCodeFiltersForAgencyId(dataManager!!.idLogin)) {
            if (!filter.isEnabled) {
                return true
            }
        }
        return false
    }

    private fun refreshMenu() {
        if (isTablet) {
            // On tablets the filter button's icon switches to the active variant while any filter
            // is disabled. On phones invalidating the menu triggers onPrepareOptionsMenu, which
            // draws the dot.
            buttonSettings?.imageResource = ContextCompat.getDrawable(requireContext(), if (areFiltersActive()) R.drawable.ic_action_filter_active else R.drawable.ic_action_filter)
            buttonSettings?.clearTintColor()
        } else {
            requireActivity().invalidateOptionsMenu()
        }
    }

    /**
     * The reply arrives in onServerRequestFinished under INCIDENT_MESSAGES. The second argument is
     * the agency's infDisplay setting for the current login, and the !! requires agency settings
     * to exist for that login.
     */
    private fun callIncidentDetail() {
        showLoading(true)
        val args = arrayOfNulls<Any>(2)
        args[0] = incidentId
        args[1] = DataSource(activity).getDBAgencySettings(dataManager!!.idLogin)!!.infDisplay
        ServerCommunication(
            activity, this, HttpType.Get,
            ServerMethod.INCIDENT_MESSAGES, args, null
        ).execute()
    }

    /**
     * The reply arrives in onServerRequestFinished under RAD_E and is handed to
     * changeRapidSOSScreen, which hides the loading indicator again.
     */
    private fun callIncidentRadE() {
        showLoading(true)
        ServerCommunication(
            activity, this, HttpType.Get,
            ServerMethod.RAD_E, arrayOf(incidentId.toString()), null, false, true
        ).execute()
    }

    /**
     * Shared by the phone menu and the tablet dialog. The loading indicator is hidden whatever the
     * outcome, but the list reloads only after a successful clear.
     */
    private val onClearNowResponding: () -> Unit = {
        showLoading(true)
        ResponderRequests.sendClearRespondNowRequest(requireContext()) { success ->
            showLoading(false)
            if (success) {
                respondNowUsList!!.loadResponsePreferences()
            }
        }
    }

    /**
     * The callback receives both sorts and then both orders, while updateFilters takes them as
     * first sort, first order, second sort, second order. The filters are saved per login before
     * refreshMenu runs, so areFiltersActive sees the new values.
     */
    private val onApplyFilters: (
        String,
        String?,
        String,
        String?,
        ArrayList<ResponseCodeFilter>?,
        List<RespondersDisplayedInformationFilter>?
    ) -> Unit = { newFirstSort, newSecondSort, newFirstOrder, newSecondOrder, applicationFilters, respondersDisplayedInformationFilters ->
        dataSource!!.updateResponseCodeFiltersForAgencyId(
            dataManager!!.idLogin,
            applicationFilters
        )

        dataSource!!.updateRespondersDisplayedInformationFilters(
            dataManager!!.idLogin,
            respondersDisplayedInformationFilters
        )

        respondNowUsList!!.updateFilters(
            newFirstSort,
            newFirstOrder,
            newSecondSort,
            newSecondOrder
        )
        refreshMenu()
    }

    /**
     * Phone path. filtersMenu is looked up only when not on a tablet, so on tablets it stays null
     * and nothing opens. The current sorts and orders come from the child list and the filters
     * from the database.
     */
    private fun showRespondersFiltersMenu() {
        val menu = filtersMenu
        if (menu != null) {
            menu.initMenu(
                false,
                canClearNowResponding,
                respondNowUsList!!.firstSort,
                respondNowUsList!!.secondSort,
                respondNowUsList!!.firstOrder,
                respondNowUsList!!.secondOrder,
                dataSource!!.getResponseCodeFiltersForAgencyId(dataManager!!.idLogin),
                dataSource!!.getRespondersDisplayedInformationFilters(
                    dataManager!!.idLogin,
                    ResponderPreferencesSection.NowResponding
                ),
                onClearNowResponding,
                onApplyFilters
            )
        }
        menu?.open()
    }

    /**
     * Tablet path, reached from the top bar's options button; it passes the same values and
     * callbacks as the phone menu.
     */
    private fun showRespondersFiltersDialog() {
        NowRespondingFiltersDialog(
            false,
            canClearNowResponding,
            respondNowUsList!!.firstSort,
            respondNowUsList!!.secondSort,
            respondNowUsList!!.firstOrder,
            respondNowUsList!!.secondOrder,
            dataSource!!.getResponseCodeFiltersForAgencyId(dataManager!!.idLogin),
            dataSource!!.getRespondersDisplayedInformationFilters(
                dataManager!!.idLogin,
                ResponderPreferencesSection.NowResponding
            ),
            onClearNowResponding,
            onApplyFilters
        )
            .show(this, "NowRespondingFiltersDialog")
    }

    /**
     * Ends the loading started by callIncidentRadE. The button shows when RAD_E data has templates
     * or the displayed message has non-empty printable extra information. The distance row shows
     * only when distanceLimit is above zero, so a missing value, which becomes 0.0, hides it.
     */
    private fun changeRapidSOSScreen(radEData: RadEData?) {
        showLoading(false)
        incidentRadE = radEData

        val buttonRapidSOS = view!!.findViewById<ImageButton>(R.id.btnRapidSOS)
        val separator = view!!.findViewById<View>(R.id.separator)

        val hasTemplate = incidentRadE != null && !(incidentRadE!!.templates.isNullOrEmpty())

        val hasExtraInformation = incidentMessageVerified != null
                && incidentMessageVerified!!.incidentExtraInformation != null
                && incidentMessageVerified!!.incidentExtraInformation!!.bodyToPrint != null
                && incidentMessageVerified!!.incidentExtraInformation!!.bodyToPrint!!.isNotEmpty()

        val showRapidSosButton = hasTemplate || hasExtraInformation

        val layoutCallerLocation = view!!.findViewById<LinearLayout>(R.id.layoutCallerDistance)
        val distanceLimit = incidentMessageVerified?.incidentExtraInformation?.distanceLimit ?: 0.0
        val showCallerLocation = distanceLimit > 0

        separator?.visibility = if (showCallerLocation) View.VISIBLE else View.GONE
        layoutCallerLocation.visibility = if (showCallerLocation) View.VISIBLE else View.GONE
        // A previous call may have collapsed the row to zero height, so the saved height is put
        // back before showing it.
        if (showCallerLocation && callerLocationHeight != null) {
            layoutCallerLocation.layoutParams?.height = callerLocationHeight!!
            layoutCallerLocation.requestLayout()
        }
        // Formats the distance with two decimals; for example 1.234 becomes "1.23" in the
        // caller-distance message. A hidden row gets its text cleared.
        tvCallerLocation?.text = if (showCallerLocation) getString(R.string.far_caller_distance_message, String.format("%.2f", distanceLimit)) else null

        if (showRapidSosButton) {
            buttonRapidSOS.visibility = View.VISIBLE
            buttonRapidSOS.setOnClickListener {
                sendOpenRsosExtraInfoFireBaseEvent()

                // Opens the extra-information screen for this incident with the caller
                // application, marked as not opened from the map.
                val i = Tools.createBaseSectionActivityIntent(activity, SectionFragmentType.INCIDENT_ADDITIONAL_INFORMATION)
                i.putExtra("wideScreen", true)
                i.putExtra("incidentId", incidentId)
                i.putExtra("rsosCallerApplication", rsosCallerApplication)
                i.putExtra("openFromMap", false)
                startActivity(i)
            }
            // With the button shown but no distance to show, the row stays in the layout as
            // invisible with zero height, and its original height is saved only once so a later
            // call can restore it.
            if (!showCallerLocation) {
                if (callerLocationHeight == null) callerLocationHeight = layoutCallerLocation.layoutParams?.height
                layoutCallerLocation.layoutParams?.height = 0
                layoutCallerLocation.visibility = View.INVISIBLE
            }
        } else {
            buttonRapidSOS.visibility = View.GONE
            // Removing the listener keeps a hidden button from holding a click action from an
            // earlier call.
            buttonRapidSOS.setOnClickListener(null)
        }
    }

    /**
     * The incident application type sent with this event comes from rsosCallerApplication, so it
     * reflects the last message that supplied one.
     */
    fun sendOpenRsosExtraInfoFireBaseEvent() {
        FireBaseAnalyticsSender.trackRapidSOSExtraInformationClick(
            requireContext(),
            FireBaseAnalyticsParameterValidator.getUserType(),
            FireBaseAnalyticsParameterValidator.getIncidentApplicationType(rsosCallerApplication),
            false // openFromMap always false from Incident Detail screen
        )
    }


    /**
     * Called only for server replies, so the notification action runs after each completed detail
     * load and not for broadcast or map-result updates. The arguments are not cleared, so
     * recreating the view reloads the incident and repeats the action. On API 33 and later the
     * action is read with the typed getSerializable; older versions read it untyped and discard
     * anything that is not a NotificationAction.
     */
    private fun showIncidentMessageAndCheckNotification(incidentMessage: IncidentMessage) {
        showIncidentMessage(incidentMessage)
        val notificationAction = if (arguments != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(
                    "NotificationAction",
                    NotificationAction::class.java
                )
            } else {
                val obj = arguments?.getSerializable("NotificationAction")
                if (obj is NotificationAction) obj else null
            }
        } else null
        if (notificationAction != null) {
            when (notificationAction) {
                // MapAndPlay speaks the message, DefaultDetails sends the default response, and
                // DefaultMap sends it and opens the map afterwards on phones only. Map opens it at
                // once, checking the tablet case through Tools.isTablet.
                NotificationAction.MapAndPlay -> speechMessage()
                NotificationAction.DefaultDetails -> sendDefaultResponse()
                NotificationAction.DefaultMap -> sendDefaultResponse {
                    if (!isTablet) openMap()
                }

                NotificationAction.Map -> if (!Tools.isTablet(activity)) openMap()
                else -> {}
            }
        }
    }

    /**
     * Common display path for the server reply, the local broadcast and the map result. It records
     * analytics first, then updates the views and the state read by the map, the default response
     * and the extra-information button. When the data manager does not allow RAD_E,
     * changeRapidSOSScreen is never called and the button and distance row keep whatever state
     * they already had.
     */
    fun showIncidentMessage(incidentMessage: IncidentMessage) {
        val fireIncidentApp = FireBaseAnalyticsParameterValidator.getIncidentApplicationType(incidentMessage.incidentExtraInformation)

        val hasCallerLocation = FireBaseAnalyticsParameterValidator.has911Caller(incidentMessage.incidentExtraInformation)
        FireBaseAnalyticsSender.trackCADIncidentDetail(
            requireContext(),
            FireBaseAnalyticsParameterValidator.getUserType(),
            if (hasCallerLocation) FireBaseAnalyticsEnums.HasValue.VALUE_YES else FireBaseAnalyticsEnums.HasValue.VALUE_NO,
            fireIncidentApp
        )

        incidentMessageVerified = incidentMessage
        title!!.text = Tools().convertDate(incidentMessage.arrivedOn, 7)

        tvMessage!!.text = incidentMessage.body
        address = incidentMessage.address

        val incidentExtraInfo = incidentMessage.incidentExtraInformation

        // Writes into the Bundle that may be the RespondNow child's arguments, so the child can
        // read the caller phone after the incident loads.
        b.putString("incidentCallerPhone",
            incidentExtraInfo?.callerPhoneNumber)
        incidentCallerPhone = incidentExtraInfo?.callerPhoneNumber ?: ""

        overrideBounds = incidentMessage.isOverrideBounds
        incidentExtraInfo?.application?.let {
            rsosCallerApplication = it
        }
        // The flag is cleared before opening the map, so later redraws from broadcasts or the map
        // result do not reopen it.
        if (autoMap) {
            autoMap = false
            openMap()
        }

        tabletDashboardListener?.showAddress(incidentMessageVerified)

        // Ends the loading started by callIncidentDetail; callIncidentRadE shows it again right
        // after when allowed.
        showLoading(false)

        if (dataManager != null && dataManager!!.isAllowRapidSOS) {
            callIncidentRadE()
        }
    }

    /**
     * Sends the data manager's default response for this incident. The response code is the first
     * whose id matches defaultRespondNow; if it converts to 12, the code with id 12 is used. With
     * no match, a null key is sent and tracking records "Not Selected". The incident id is sent
     * only when linking responders is allowed and the id is positive.
     */
    private fun sendDefaultResponse(onFinished: (() -> Unit)? = null) {
        val defaultRespondNowId = dataManager!!.defaultRespondNow

        var defaultResponse: ResponseCode? = null
        for (response in dataManager!!.responseCodes) {
            if (response.id == defaultRespondNowId.toLong()) {
                defaultResponse = response
                break
            }
        }

        showLoading(true)
        // A non-positive incidentId gives tracking information with no incident.
        val incidentTrackingInformation =
            IncidentTrackingInformation(if (incidentId > 0) incidentId else null)
        if (incidentCallerPhone.isNotEmpty()) {
            incidentTrackingInformation.callerPhoneNumber = incidentCallerPhone
        }
        incidentTrackingInformation.respondTo = defaultResponse?.keyentry ?: "Not Selected"

        ResponderRequests.sendResponse(
            requireContext(),
            defaultResponse?.keyentry,
            if (dataManager!!.isAllowLinkingResponders && incidentId > 0) incidentId else null
        ) {
            showLoading(false)
            if (it) {
                UIMessagesManager.showToast(requireContext(), "Response sent", UIMessagesManager.ToastDuration.LONG)

                onResponseSent()
            }
            // The location permission check runs even when sending failed, so onFinished, such as
            // opening the map, still happens. Tracking starts only if the response succeeded and
            // the permission is granted.
            Dexter.withActivity(activity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(permissionGrantedResponse: PermissionGrantedResponse) {
                        if (it) {
                            dataManager!!.startTracking(activity, true, incidentTrackingInformation)
                        }
                        onFinished?.invoke()
                    }

                    override fun onPermissionDenied(permissionDeniedResponse: PermissionDeniedResponse) {
                        onFinished?.invoke()
                    }

                    override fun onPermissionRationaleShouldBeShown(permissionRequest: PermissionRequest, permissionToken: PermissionToken) {
                        // Continues the request instead of showing a rationale, so the system
                        // permission prompt appears.
                        permissionToken.continuePermissionRequest()
                    }
                })
                .check()
        }
    }

    /**
     * Toggles speech. The first tap creates an engine for the "com.google.android.tts" package and
     * speaks once it initialises. Later taps stop speech if it is playing, and otherwise replay
     * the message when a default engine exists.
     */
    private fun speechMessage() {
        if (tts == null) {
            showLoading(true)
            tts = TextToSpeech(activity, { status ->
                if (tts == null) {
                    showLoading(false)
                    UIMessagesManager.showToast(requireContext(), "At this time, the IaR app doesn't have access to any voice from your device.")
                } else {
                    // With no engine or a failed init, the engine is released, so the next tap
                    // starts a new one, and this returns without speaking.
                    if (tts!!.engines.size == 0 || status != TextToSpeech.SUCCESS) {
                        showLoading(false)
                        UIMessagesManager.showToast(requireContext(), "At this time, the IaR app doesn't have access to any voice from your device.")
                        tts!!.shutdown()
                        tts = null
                        return@TextToSpeech
                    }
                    tts!!.setOnUtteranceProgressListener(mUtteranceListener)

                    showLoading(false)
                    // The agency's voiceLanguage setting is matched against the "Male" and
                    // "Female" keys built below, and the !! requires agency settings to exist.
                    val selectedVoice = DataSource(activity).getDBAgencySettings(dataManager!!.idLogin)!!.voiceLanguage
                    var v: Voice? = null
                    // Only local US English voices are considered. One name pattern goes under
                    // "Male", several go under "Female", and the last match in the device's list
                    // wins.
                    for (voice in tts!!.voices) {
                        if (voice.name.contains("en-us") && !voice.isNetworkConnectionRequired) {
                            if (voice.name.contains("en-us-x-iol-local")) {
                                listVoices["Male"] = voice.name
                            } else if (voice.name.contains("en-us-x-tpf-local") ||
                                voice.name.contains("en-us-x-sfg-local") ||
                                voice.name.contains("en-us-x-iob-local") ||
                                voice.name.contains("en-us-x-iom-local") ||
                                voice.name.contains("en-us-x-tpd-local") ||
                                voice.name.contains("en-us-x-iog-local") ||
                                voice.name.contains("en-us-x-tpc-local")
                            ) {
                                listVoices["Female"] = voice.name
                            }
                        }
                    }
                    // Sets the US English language first, so a failed voice match still leaves a
                    // usable default.
                    tts!!.setLanguage(Locale.US)
                    var finalVoice = ""
                    // Ends with finalVoice holding the voice name stored under the selected key,
                    // or empty when the key is missing.
                    for (i in 0 until listVoices.size) {
                        if (listVoices.containsKey(selectedVoice)) {
                            finalVoice = listVoices[selectedVoice]!!
                        }
                    }
                    // An empty finalVoice leaves the voice chosen by setLanguage. A non-empty one
                    // accepts any voice whose name contains it.
                    for (voice in tts!!.voices) {
                        if (finalVoice.isNotEmpty() && voice.name.contains(finalVoice)) {
                            v = voice
                        }
                    }
                    if (v != null) {
                        tts!!.voice = v
                    }
                    play()
                }
            }, "com.google.android.tts")
        } else {
            if (tts!!.isSpeaking) {
                buttonPlay?.setImageResource(R.drawable.action_play_sound)
                tts!!.stop()
            } else {
                if (tts!!.defaultEngine == null) {
                    showLoading(false)
                    UIMessagesManager.showToast(requireContext(), "At this time, the IaR app doesn't have access to any voice from your device.")
                } else {
                    buttonPlay?.setImageResource(R.drawable.action_stop_sound)
                    play()
                }
            }
        }
    }

    /**
     * Speaks the text currently shown in tvMessage at full volume under mostRecentUtteranceID,
     * which is the id the progress listener's callbacks receive. The button switches to the stop
     * icon until onDone restores it.
     */
    private fun play() {
        mostRecentUtteranceID = (Random().nextInt() % 9999999).toString() + ""
        val params = Bundle()
        params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, mostRecentUtteranceID)
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f)
        params.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, "4")
        params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "IARSpeech")
        tts!!.speak(tvMessage!!.text.toString(), 2, params, mostRecentUtteranceID)
        buttonPlay?.setImageResource(R.drawable.action_stop_sound)
    }

    /**
     * Text-to-speech progress callbacks do not run on the main thread, so onDone posts the icon
     * change to the UI thread. onError only logs, leaving the stop icon in place.
     */
    private val mUtteranceListener = object : UtteranceProgressListener() {
        override fun onStart(uttId: String) {
            Log.d("onStart", uttId)
        }

        override fun onDone(uttId: String) {
            activity!!.runOnUiThread {
                buttonPlay?.setImageResource(R.drawable.action_play_sound)
            }
            Log.d("onDone", uttId)
        }

        override fun onError(uttId: String) {
            Log.d("onError", uttId)
        }
    }

    /**
     * Binds the views that showIncidentMessage writes to and wires the play button. On tablets it
     * handles the top bar's buttons. When linking responders is allowed it builds the detail and
     * responders tabs; without it there are no tabs and flagResponderTab stays false.
     */
    private fun initComponents(view: View) {
        title = view.findViewById(R.id.incidentdetail_title)
        tvMessage = view.findViewById(R.id.incidentdetail_message)
        tvCallerLocation = view.findViewById(R.id.tvCallerLocation)

        val respondToAnother = dataManager!!.isAllowLinkingResponders
        if (isTablet) {
            buttonRefresh = view.findViewById(R.id.refreshButtonRadE)
            buttonSettings = view.findViewById(R.id.nowRespondingOptionsButton)

            // The layout must provide a TabletSectionBar here, or the cast throws.
            val topBar = view.findViewById<View>(R.id.incidentDetailTopBar)
            (topBar as TabletSectionBar).onBarButtonClick = { button ->
                when (button.id) {
                    R.id.nowRespondingOptionsButton -> showRespondersFiltersDialog()
                    R.id.refreshButtonRadE -> respondNowUsList?.getResponderPreferences()
                    // Tablet back: removes this fragment, clears the incident from the dashboard
                    // map and broadcasts "reloadIncidentTablet" so listeners can reload.
                    R.id.incidentDetailBackButton -> {
                        removeItself()
                        tabletDashboardListener!!.removeMapIncidentData()
                        LocalBroadcastManager.getInstance(requireContext())
                            .sendBroadcast(Intent("reloadIncidentTablet"))
                    }
                }
            }

            // Sets the tablet filter icon to the current filter state when the view is built.
            refreshMenu()
        } else {
            val respondNowMessage = view.findViewById<TextView>(R.id.lblRespondNowMessage)
            // The respond-now label appears only for users who are not apparatus and only when
            // linking responders is allowed.
            respondNowMessage.visibility =
                if (!Tools.isApparatus() && respondToAnother) View.VISIBLE else View.GONE
        }

        buttonPlay = view.findViewById(R.id.btnPlay)
        buttonPlay!!.setOnClickListener { speechMessage() }

        if (respondToAnother) {
            val appTabHost = view.findViewById<AppTabBarView>(R.id.tabBar)
            appTabHost.visibility = View.VISIBLE
            // Tab order must match the IncidentTabs values: position 0 is the detail and position
            // 1 is the responders list.
            appTabHost.initTabs(object : ArrayList<AppTabData>() {
                init {
                    add(AppTabData(getString(R.string.incident_detail), null))
                    add(AppTabData(getString(R.string.shortlabel_responding_now), null))
                }
            })

            val incidentDetailContainer = view.findViewById<RelativeLayout>(R.id.incidentDetailContainer)
            view.findViewById<View>(R.id.respondersContainer)

            // Switching tabs toggles the detail container and the child list. The responders tab
            // shows the tablet refresh and settings buttons, sets the menu flag and reloads
            // responder preferences; the detail tab reverses this without reloading.
            appTabHost.onTabSelected = { newPosition ->
                refreshMenu()
                incidentDetailContainer.visibility = if (newPosition == IncidentTabs.INCIDENT_DETAIL.value) View.VISIBLE else View.GONE
                respondNowUsList?.visibilityResponderList(if (newPosition == IncidentTabs.INCIDENT_RESPONDERS.value) View.VISIBLE else View.GONE)
                if (newPosition == IncidentTabs.INCIDENT_RESPONDERS.value) {
                    if (isTablet) {
                        if (buttonRefresh != null) {
                            buttonRefresh!!.visibility = View.VISIBLE
                        }
                        if (buttonSettings != null) {
                            buttonSettings!!.visibility = View.VISIBLE
                        }
                    }
                    flagResponderTab = true
                    respondNowUsList?.getResponderPreferences()
                } else {
                    if (isTablet) {
                        if (buttonRefresh != null) {
                            buttonRefresh!!.visibility = View.GONE
                        }
                        if (buttonSettings != null) {
                            buttonSettings!!.visibility = View.GONE
                        }
                    }
                    flagResponderTab = false
                }
            }
        }
    }

    /**
     * Removes the fragment through the activity's support fragment manager, so it must have been
     * added there.
     */
    private fun removeItself() {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .remove(this)
            .commit()
    }

    /**
     * Tablets delegate to the dashboard, which does nothing while no listener is set; phones use
     * the progress dialog.
     */
    fun showLoading(showLoading: Boolean) {
        if (isTablet) {
            tabletDashboardListener?.showOrHideLoading(showLoading)
        } else {
            if (showLoading) {
                showProgressDialog()
            } else {
                hideProgressDialog()
            }
        }
    }

    /**
     * Gives tablet layouts the dashboard used for loading, the address display, clearing the map
     * and refreshing responders.
     */
    fun setListener(listener: TabletDashboard) {
        tabletDashboardListener = listener
    }

    /**
     * Passes the map screen the address, bounds flag, incident id, message text and, when a
     * message is loaded, its verified-address fields. The extra information goes as JSON only when
     * it yields mapping parameters.
     */
    private fun openMap() {
        val i = Tools.createBaseSectionActivityIntent(activity, SectionFragmentType.MAP)
        i.putExtra("address", address)
        i.putExtra("overrideBounds", overrideBounds)
        i.putExtra("incidentId", incidentId)
        i.putExtra("incidentMessage", tvMessage!!.text.toString())

        if (incidentMessageVerified != null) {
            i.putExtra("verifiedAddressId", incidentMessageVerified!!.verifiedAddressId)
            i.putExtra("verifiedAddressStatus", incidentMessageVerified!!.verifiedAddressStatus)
            i.putExtra("verifiedAddressAddedBy", incidentMessageVerified!!.verifiedAddressAddedBy)
            i.putExtra("updatedOn", incidentMessageVerified!!.updatedOn)
            i.putExtra("longDirection", incidentMessageVerified!!.longDirection)

            val hasRapidSOSParams = incidentMessageVerified!!
                .incidentExtraInformation
                ?.getRapidSOSMappingParameters()

            if (hasRapidSOSParams != null) {
                i.putExtra(
                    "incidentExtraInformation",
                    Tools.getJsonFromObject(incidentMessageVerified!!.incidentExtraInformation
                    )
                )
            }
        }

        FireBaseAnalyticsSender.trackOpenMapFromIncident(
            requireContext(),
            FireBaseAnalyticsParameterValidator.getUserType(),
            FireBaseAnalyticsParameterValidator.has911CallerYesOrNo(incidentMessageVerified?.incidentExtraInformation),
            FireBaseAnalyticsParameterValidator.getIncidentApplicationType(incidentMessageVerified?.incidentExtraInformation)
        )
        // Request code 1 is matched in onActivityResult to take the updated message back.
        startActivityForResult(i, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A successful map result carries the updated message JSON under "result", and it is
        // redrawn without rerunning the notification action; the !! requires the result data to be
        // present.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val incidentMessage = Tools.getObjectFromJson(
                data!!.getStringExtra("result"),
                IncidentMessage::class.java
            )
            showIncidentMessage(incidentMessage)
        }
    }

    /**
     * Routes replies by method. A failed request only ends the loading indicator, and a success
     * for any other method is ignored.
     */
    override fun onServerRequestFinished(response: ServerResponse) {
        if (response.isSuccessful) {
            when (response.method) {
                ServerMethod.INCIDENT_MESSAGES -> {
                    val incidentMessage: IncidentMessage =
                        Tools.getObjectFromJson(response.responseString, IncidentMessage::class.java)
                    showIncidentMessageAndCheckNotification(incidentMessage)
                }

                ServerMethod.RAD_E -> {
                    val radEData: RadEData? =
                        Tools.getObjectFromJson(response.responseString, RadEData::class.java)
                    changeRapidSOSScreen(radEData)
                }

                else -> {}
            }
        } else {
            showLoading(false)
        }
    }

    override fun leftButtonPressed() {
        // When this screen was opened from the map, closing the activity returns there instead of
        // opening a new map.
        if (openedFromMap) {
            activity?.finish()
        } else {
            openMap()
        }
    }

    /**
     * Finishes with RESULT_OK so the calling screen can tell this screen closed through the second
     * left button.
     */
    override fun leftButton2Pressed() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    /**
     * Called after sendDefaultResponse succeeds and from the RespondNow child; on tablets it
     * refreshes the dashboard's now-responding list.
     */
    override fun onResponseSent() {
        tabletDashboardListener?.refreshNowResponding()
    }

    /**
     * Values are the tab positions compared in onTabSelected.
     */
    private enum class IncidentTabs(val value: Int) {
        INCIDENT_DETAIL(0),
        INCIDENT_RESPONDERS(1),
    }

    /**
     * Removes only this fragment; unlike the tablet top-bar back button, it neither clears the map
     * data nor sends the reload broadcast.
     */
    override fun onBackPressed() {
        removeItself()
    }

}
