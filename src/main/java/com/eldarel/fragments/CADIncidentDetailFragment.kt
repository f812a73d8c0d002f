/*
 * Shows one CAD incident's date and body text, and optionally reads it aloud or loads RapidSOS
 * data for it. The incident travels as JSON, coming from the arguments on first creation and from
 * saved state after recreation. onCreateView binds the views, then calls showIncidentMessage. That
 * method may start a RAD_E request whose answer arrives in onServerRequestFinished. A local
 * broadcast can swap in a new incident and redraw it while the fragment exists.
 */
package com.eldarel.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.eldarel.beans.RadEData
import com.eldarel.beans.ServerResponse
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.extensions.toFormattedDate
import com.eldarel.implementations.ServerCommunication
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.DataManager
import com.eldarel.model.Incident
import com.eldarel.services.FireBaseAnalyticsSender
import com.eldarel.ui.appheadercarouseldetail.AppHeaderCarouselDetail
import com.eldarel.viewmodel.CADIncidentDetailViewModel
import com.eldarel.ir.R

class CADIncidentDetailFragment : IncidentDetailBaseFragment(), ServerResponseListener {

    companion object {
        private const val INCIDENT_DATA_ARG = "IncidentData"
        private const val START_SPEECH_ARG = "StartSpeech"

        /**
         * The incident is stored as JSON text and rebuilt with Tools.getObjectFromJson in
         * onCreate.
         */
        fun newInstance(incident: Incident, startSpeech: Boolean): CADIncidentDetailFragment {
            return CADIncidentDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(INCIDENT_DATA_ARG, Tools.getJsonFromObject(incident))
                    putBoolean(START_SPEECH_ARG, startSpeech)
                }
            }
        }
    }

    private var tvMessage: TextView? = null
    private var tvDate: TextView? = null
    private var tvDetail: TextView? = null

    //region VIEWMODEL
    private val viewModel: CADIncidentDetailViewModel by lazy {
        val activity = this.activity ?: throw IllegalArgumentException("You can only access the viewModel after onActivityCreated()")
        val viewModelFactory = CADIncidentDetailViewModel.Factory(activity.application)
        ViewModelProvider(this, viewModelFactory)[CADIncidentDetailViewModel::class.java]
    }
    //endregion VIEWMODEL

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (incident != null) {
            // This uses a different key than the arguments, and onCreate reads this key only when
            // saved state exists.
            outState.putString("incident", Tools.getJsonFromObject(incident))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //When we rotate, we need to retrieve the Incident.
        val incidentString: String? = if (savedInstanceState == null) {
            // With no argument and no saved value, incident stays null and showIncidentMessage
            // will fail on its !! access.
            arguments?.getString(INCIDENT_DATA_ARG)
        } else {
            savedInstanceState.getString("incident")
        }

        incidentString?.let {
            incident = Tools.getObjectFromJson(it, Incident::class.java)
        }

        /* Track Fragment for Analytics */
        FireBaseAnalyticsSender.logScreenView(requireContext(), javaClass.simpleName)

        dataManager = DataManager.getInstance()

        // Registered here and unregistered in onDestroy, so the receiver is live for the
        // fragment's whole life, not just while its view exists.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(mIncidentChange, IntentFilter("custom-event-name"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //region INIT COMPONENTS
        val view = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.cad_incident_detail_view, container, false).root
        dataSource = DataSource(requireContext())
        initComponents(view)
        //endregion INIT COMPONENTS

        //region SHOW INCIDENT DETAIL
        showIncidentMessage()
        //endregion SHOW INCIDENT DETAIL

        //region SPEECH
        if (savedInstanceState == null) {
            // Checking for null saved state stops the message being spoken again on every
            // rotation.
            if (arguments?.getBoolean(START_SPEECH_ARG, false) == true) {
                speechMessage()
            }
        }
        //endregion SPEECH
        return view
    }

    //region INIT COMPONENTS
    private fun initComponents(v: View) {
        header = v.findViewById(R.id.headerDetailCADIncident)
        tvMessage = v.findViewById(R.id.tvMessage)
        // This placeholder stays until showIncidentMessage hides it.
        tvMessage!!.text = requireContext().getString(R.string.txt_loading)
        tvMessage!!.visibility = View.VISIBLE

        tvDate = v.findViewById(R.id.cadIncidentDetailDate)
        tvDetail = v.findViewById(R.id.incident_detail_message)

        header?.showExpandButton = true
        // The icon reflects the current isExpanded state, which the expand callback below toggles
        // before notifying onExpandIncident.
        setExpandOrCollapseIcon(isExpanded)

        header?.onBackPressed = { onBackArrowClick?.invoke() }

        header?.onExpandImagePressed = {
            isExpanded = !isExpanded
            onExpandIncident?.invoke(isExpanded)
        }

        header?.onBackPressed = {onBackArrowClick!!.invoke()}

        addRespondersAndSpeechButtons()
    }

    //endregion INIT COMPONENTS
    //region LIFECYCLE

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mIncidentChange)
    }
    //endregion LIFECYCLE

    //region INCIDENTS
    private val mIncidentChange: BroadcastReceiver = object : BroadcastReceiver() {
        // When we change the current incident, it is refreshed
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without this extra are ignored, and the current incident is kept.
            val dataString = intent.getStringExtra("dataIncidentString")
            dataString?.let {
                incident = Tools.getObjectFromJson(dataString, Incident::class.java)
                showIncidentMessage()
            }
        }
    }

    /**
     * method to show the incident info on the screen
     */
    override fun showIncidentMessage() {
        //Date
        // Needs incident and the text views to be set, which onCreateView does before calling
        // this.
        val date = Tools().convertDate(incident!!.arrivedOn, 7)
        // The same date format table is indexed twice: entry 7 for parsing and conversion, entry 6
        // for display.
        tvDate!!.text = date.toFormattedDate(InterfaceIaR.formatsDateTime[7], InterfaceIaR.formatsDateTime[6])
        tvDetail!!.text = incident!!.body

        // This also ends a progress dialog shown by an earlier RAD_E call when a broadcast redraws
        // the screen.
        hideProgressDialog()
        tvMessage!!.visibility = View.GONE
        header?.showExpandButton = true
        // The RapidSOS lookup runs only when the shared DataManager allows it, and each redraw,
        // including one from a broadcast, sends a new request.
        if (dataManager?.isAllowRapidSOS == true) callIncidentRadE()
    }

    override fun callIncidentRadE() {
        showProgressDialog()
        // The incident id is the only path parameter. For an id of 42 the request carries "42".
        val params = arrayOf(incident!!.id.toString())
        val call = ServerCommunication(activity, this, HttpType.Get, ServerMethod.RAD_E, params, null, false, true)
        // The reply comes back asynchronously through onServerRequestFinished, because this
        // fragment is passed as the listener.
        call.execute()
    }

    override fun getStringToSpeech(): String {
        // The spoken text is whatever was last written to the detail view, so it follows the most
        // recent redraw.
        return tvDetail!!.text.toString()
    }
    //endregion INCIDENTS

    //region SERVERRESPONSE
    override fun onServerRequestFinished(response: ServerResponse) {
        if (response.isSuccessful) {
            when (response.method) {
                ServerMethod.RAD_E -> {
                    // The raw response string is parsed into RadEData and handed, with the current
                    // incident, to changeRapidSOSScreen.
                    val radEData = Tools.getObjectFromJson(response.responseString, RadEData::class.java)
                    changeRapidSOSScreen(incident, radEData)
                }
                else -> {}
            }
        } else hideProgressDialog()
    }
    //endregion SERVERRESPONSE
}
