/*
 * Shows the detail screen for one structured incident. The incident comes in as JSON from the
 * arguments or the saved state, and initAdapter asks the view model for the structured detail JSON
 * by incident id. That response builds a RecyclerView of rows through StructuredIncidentFactory,
 * fills the speech string kept in the view model and may start the RadE call. When the response
 * yields no rows, the incident's plain body and arrival date are shown instead. Later pushes reach
 * updateIncident, which compares old and new row keys and hands the adapter positioned delete,
 * insert and update changes.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.eldarel.adapters.structuredincidents.StructuredIncidentDataAdapter
import com.eldarel.beans.Tools
import com.eldarel.beans.structuredincident.StructuredIncidentUpdateEventData
import com.eldarel.database.DataSource
import com.eldarel.enums.StructuredIncidentMainDataEnum
import com.eldarel.extensions.toFormattedDate
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R
import com.eldarel.ir.databinding.FragmentStructuredIncidentDetailBinding
import com.eldarel.manager.DataManager
import com.eldarel.manager.StructuredIncidentHelper
import com.eldarel.manager.UIMessagesManager
import com.eldarel.model.Incident
import com.eldarel.requests.IncidentRequests
import com.eldarel.util.StructuredIncidentFactory
import com.eldarel.viewmodel.StructuredIncidentDetailViewModel

class StructuredIncidentDetailFragment : IncidentDetailBaseFragment() {

    /**
     * Created on first access and scoped to this fragment, so the value it holds stays across
     * configuration changes; accessing it with no activity attached throws instead.
     */
    private val viewModel: StructuredIncidentDetailViewModel by lazy {
        if (activity != null) {
            ViewModelProvider(
                this,
                StructuredIncidentDetailViewModel.Factory(activity!!.application)
            )[StructuredIncidentDetailViewModel::class.java]
        } else
            throw IllegalArgumentException("You can only access the viewModel after onActivityCreated()")
    }

    /**
     * Stays null until the first non-empty detail response or the first update that carries
     * changes; updateIncident checks for null to decide whether to build it.
     */
    private var dataAdapter: StructuredIncidentDataAdapter? = null

    private lateinit var binding: FragmentStructuredIncidentDetailBinding

    /**
     * Read from the arguments only on a fresh start; a recreated fragment keeps false, so
     * restoring the screen does not start reading aloud again.
     */
    private var startSpeech: Boolean = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (incident != null) {
            // Saved under the same "incident" key that onCreate reads back on recreation, which
            // takes priority over the original arguments.
            outState.putString("incident", Tools.getJsonFromObject(incident))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments, so the last incident kept by onSaveInstanceState is
        // restored rather than the one the fragment was created with.
        val incidentJson: String? = if (savedInstanceState == null) {
            arguments?.getString(INCIDENT_DATA_ARG)
        } else {
            savedInstanceState.getString("incident")
        }
        incidentJson?.let {
            incident = Tools.getObjectFromJson(it, Incident::class.java)
        }
        // Must be set before callIncidentRadE runs, because that method force-unwraps dataManager.
        dataManager = DataManager.getInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and not attached; the container hands the returned root to its
        // own layout.
        binding = FragmentStructuredIncidentDetailBinding.inflate(layoutInflater, null, false)
        // header and dataSource are base-class fields that the base class's header and speech
        // helpers rely on, so they are set before the buttons are wired.
        header = binding.headerStructuredDetailCADIncident
        dataSource = DataSource(requireContext())
        if (savedInstanceState == null) {
            startSpeech = arguments?.getBoolean(START_SPEECH_ARG, false) == true
        }
        initButtonsHeader()
        addRespondersButtonIfPossible()
        binding.apply {
            tvMessage.visibility = View.VISIBLE
            // The loading text stays visible until initAdapter's callback hides it or replaces it
            // with an error.
            tvMessage.text = requireContext().getString(R.string.txt_loading)
        }
        initAdapter()
        return binding.root
    }

    /**
     * Does nothing when dataManager is null or RapidSOS is not allowed; initAdapter calls it only
     * after a non-empty detail response.
     */
    private fun checkAndAddRadEButton() {
        dataManager?.run {
            if (isAllowRapidSOS) callIncidentRadE()
        }
    }

    /**
     * Shows the progress dialog before the request; the result callback passes the current
     * incident and the returned data to changeRapidSOSScreen. Because of the force-unwraps,
     * incident and dataManager must be set when this runs.
     */
    override fun callIncidentRadE() {
        if (isFragmentAttached()) {
            showProgressDialog()
            IncidentRequests.callIncidentRadE(
                requireContext(), dataManager!!.idLogin, incident!!.id
            ) { data ->
                changeRapidSOSScreen(incident, data)
            }
        }
    }

    override fun getStringToSpeech(): String {
        return viewModel.stringToSpeech
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed. Any
        // action besides in-progress and finished is treated as a failed send: the dialog is
        // hidden and a short error toast appears.
        viewModel.onAction.observe(viewLifecycleOwner) { action ->
            when (action) {
                StructuredIncidentDetailViewModel.OnAction.REQUEST_IN_PROGRESS -> {
                    showProgressDialog()
                }
                StructuredIncidentDetailViewModel.OnAction.REQUEST_FINISHED -> {
                    hideProgressDialog()
                }
                else -> {
                    hideProgressDialog()
                    val message = getString(R.string.error_sending_response)
                    UIMessagesManager.showToast(
                        requireContext(),
                        message, UIMessagesManager.ToastDuration.SHORT
                    )
                }
            }
        }
    }

    /**
     * A non-empty JSON is parsed as a generic map and read from data.headers into six parts of
     * speech text. If headers is missing or not a map, the speech string and button stay
     * unchanged. An empty JSON falls back to the incident's plain body.
     */
    private fun setStringToSpeechValue(
        incidentJsonString: String?,
        addSpeechButton: Boolean
    ) {
        if (!incidentJsonString.isNullOrEmpty()) {
            // Gson turns nested objects into maps, so each value below is read with a safe cast
            // and defaults to an empty string on a wrong type.
            val incidentMap = Gson().fromJson(incidentJsonString, HashMap::class.java)

            val data = incidentMap["data"]

            var address = ""
            var locationName = ""
            var crossStreet = ""
            var coordinates = ""
            var type = ""
            var approximatedLocation = ""

            (data as? Map<*, *>)?.get("headers")
                ?.let { headers ->
                    @Suppress("UNCHECKED_CAST") (headers as? Map<String, Any>)?.let {
                        address = it["address"] as? String ?: ""
                        // Only a true boolean adds the localized approximated-location text; a
                        // missing key or a value of another type leaves it empty.
                        approximatedLocation = if (it["approximatedLocation"] as? Boolean == true)
                            getString(R.string.approximated_location) else ""
                        // The coordinates line is added only for a non-empty helper result; a
                        // result "x" becomes the coordinates label followed by " x".
                        StructuredIncidentHelper.getCoordinatesValue(it)
                            ?.takeIf { value -> value.isNotEmpty() }
                            ?.let { coordinatesValue ->
                                coordinates =
                                    getString(R.string.structured_incident_coordinates_label) +
                                            " $coordinatesValue"
                            }
                        locationName = (it["locationName"] as? String)?.let { name ->
                            if (name.isNotEmpty())
                                getString(R.string.structured_incident_location_name_label) +
                                        " $name" else ""
                        } ?: ""

                        crossStreet = (it["crossStreet"] as? String)?.let { name ->
                            if (name.isNotEmpty())
                                getString(R.string.structured_incident_cross_street_label) +
                                        " $name" else ""
                        } ?: ""
                        type = StructuredIncidentHelper.formatTypeInformation(it, requireContext())
                        // Parts are joined with newlines even when empty. With no cross street,
                        // the text has a blank line between the location name and the coordinates.
                        viewModel.stringToSpeech =
                            "$type\n" +
                                    "$address\n" +
                                    "$locationName\n" +
                                    "$crossStreet\n" +
                                    "$coordinates\n" +
                                    approximatedLocation
                        if (addSpeechButton) {
                            addSpeechButton()
                        }
                    }
                }
        } else {
            // With no structured JSON, the plain body is spoken instead; an empty body leaves both
            // the speech string and the button untouched.
            val body = incident?.body
            if (!body.isNullOrEmpty()) {
                viewModel.stringToSpeech = body
                if (addSpeechButton) {
                    addSpeechButton()
                }
            }
        }
    }

    /**
     * true hides the plain-text views and shows the list; the default false hides the list and
     * shows the body with its arrival date.
     */
    private fun showOrHideBodyPlainTextView(isShowing: Boolean = false) {
        if (isShowing) {
            binding.tvBodyPlainTextDate.visibility = View.GONE
            binding.scrollBodyPlainText.visibility = View.GONE
            binding.recyclerViewStructuredIncidentDetail.visibility = View.VISIBLE
        } else {
            binding.recyclerViewStructuredIncidentDetail.visibility = View.GONE
            binding.tvBodyPlainTextDate.visibility = View.VISIBLE
            // arrivedOn is parsed with Tools using index 7, then reformatted from
            // formatsDateTime[7] to formatsDateTime[6]. When parsing yields null, the date text is
            // set to null.
            val utcDate = Tools().convertDate(
                incident?.arrivedOn,
                7
            )
            binding.tvBodyPlainTextDate.text =
                utcDate?.toFormattedDate(
                    InterfaceIaR.formatsDateTime[7],
                    InterfaceIaR.formatsDateTime[6]
                )
            binding.scrollBodyPlainText.visibility = View.VISIBLE
            binding.tvBodyPlainText.text = incident?.body
        }
    }

    /**
     * Runs only when an incident was restored in onCreate. The response is handled only while the
     * fragment is still attached, so a late callback after detaching changes nothing.
     */
    private fun initAdapter() {
        incident?.run {
            viewModel.getStructuredIncidentDetailById(requireContext(), incident!!.id) { res ->
                if (isFragmentAttached()) {
                    // For an empty response this sets the speech text from the incident body, so
                    // the speech button can still appear.
                    setStringToSpeechValue(res, true)
                    if (!res.isNullOrEmpty()) {
                        setStringToSpeechValue(res, true)
                        // Speech starts only if the fragment was created with startSpeech and has
                        // not been recreated since.
                        if (startSpeech) speechMessage()
                        checkAndAddRadEButton()
                        binding.tvMessage.visibility = View.GONE
                        // The "update" entry is serialized back to JSON and parsed into the typed
                        // update object; it stays null when the response has no such entry.
                        val resMap = Tools.getObjectFromJson(res, HashMap::class.java)
                        val updateDataJson =
                            if (resMap?.get("update") != null)
                                Tools.getJsonFromObject(resMap["update"])
                            else null
                        val updateData =
                            if (!updateDataJson.isNullOrEmpty())
                                Tools.getObjectFromJson(
                                    updateDataJson,
                                    StructuredIncidentUpdateEventData::class.java
                                )
                            else null
                        dataAdapter = StructuredIncidentDataAdapter(
                            StructuredIncidentFactory.createDataListFromJson(
                                res,
                                incident!!
                            ), updateData
                        )
                        binding.recyclerViewStructuredIncidentDetail
                            .addItemDecoration(object : RecyclerView.ItemDecoration() {})
                        binding.recyclerViewStructuredIncidentDetail.layoutManager =
                            LinearLayoutManager(requireContext()).apply {
                                orientation = LinearLayoutManager.VERTICAL
                            }
                        binding.recyclerViewStructuredIncidentDetail.adapter = dataAdapter
                        // A response that yields no rows still falls back to the plain body and
                        // date.
                        if (dataAdapter?.dataList.isNullOrEmpty()) {
                            showOrHideBodyPlainTextView()
                        }
                    } else {
                        // An empty response shows the body if there is one, otherwise the generic
                        // error replaces the loading text.
                        if (!incident?.body.isNullOrEmpty()) {
                            binding.tvMessage.visibility = View.GONE
                            showOrHideBodyPlainTextView()
                        } else {
                            binding.tvMessage.visibility = View.VISIBLE
                            binding.tvMessage.text = requireContext().getString(R.string.generic_error)
                        }
                    }
                }
            }
        } ?: run {
            // Without an incident there is nothing to request, so the error shows at once.
            binding.tvMessage.visibility = View.VISIBLE
            binding.tvMessage.text = requireContext().getString(R.string.generic_error)
        }
    }

    /**
     * Acts only while attached and only when the event carries a changes list. The speech text is
     * refreshed without adding the speech button again.
     */
    fun updateIncident(
        incident: Incident,
        incidentJson: String,
        updateEventData: StructuredIncidentUpdateEventData
    ) {
        if (isFragmentAttached()) {
            updateEventData.changes?.let { changes ->
                setStringToSpeechValue(incidentJson, false)
                val newDataList =
                    StructuredIncidentFactory.createDataListFromJson(incidentJson, incident)
                val oldDataList = dataAdapter?.dataList
                // With no adapter list yet, the list view is shown and the adapter is created or
                // given the new rows, with no positioned changes.
                if (oldDataList == null) {
                    showOrHideBodyPlainTextView(true)
                    if (dataAdapter == null) {
                        dataAdapter = StructuredIncidentDataAdapter(newDataList, null)
                        binding.recyclerViewStructuredIncidentDetail.layoutManager =
                            LinearLayoutManager(requireContext())
                        binding.recyclerViewStructuredIncidentDetail.adapter = dataAdapter
                    } else {
                        dataAdapter?.setData(newDataList)
                    }
                } else {
                    // Adapter changes as (position, kind): "d" deleted, "i" inserted, "u" updated
                    val adapterItemChanges = mutableListOf<Pair<Int, String>>()
                    // A change to any main-data property marks row 0 as updated.
                    if (changes.any { StructuredIncidentMainDataEnum.getAllValues().contains(it.property) }) {
                        adapterItemChanges.add(Pair(0, "u"))
                    }
                    val oldKeys = oldDataList.map { it.key }
                    val newKeys = newDataList.map { it.key }
                    val propertyNames = changes.map { it.property }
                    val deleted = mutableListOf<Pair<Int, String>>()
                    oldKeys.forEachIndexed { index, key ->
                        if (!newKeys.contains(key)) {
                            // Each delete position is shifted back by the deletes already
                            // recorded, so removals apply one after another. For old keys
                            // [a,b,c,d] and new keys [a,c], b gives (1,"d") and d gives 3-1 =
                            // (2,"d").
                            deleted.add(Pair(index - deleted.size, "d"))
                        }
                    }
                    val inserted = mutableListOf<Pair<Int, String>>()
                    val updated = mutableListOf<Pair<Int, String>>()
                    // Insert and update positions are indices in the new list; a row counts as
                    // updated only when its key equals a changed property name. For new keys
                    // [a,e,c] and a change to "c", e gives (1,"i") and c gives (2,"u").
                    newKeys.forEachIndexed { index, key ->
                        if (!oldKeys.contains(key)) {
                            inserted.add(Pair(index, "i"))
                        } else if (propertyNames.contains(key)) {
                            updated.add(Pair(index, "u"))
                        }
                    }
                    // Order sent to the adapter: the row-0 main-data update, then deletes, inserts
                    // and updates.
                    adapterItemChanges.addAll(deleted + inserted + updated)
                    dataAdapter?.setData(newDataList, updateEventData, adapterItemChanges)
                }
            }
        }
    }

    private fun initButtonsHeader() {
        binding.headerStructuredDetailCADIncident.showExpandButton = true
        setExpandOrCollapseIcon(isExpanded)
        binding.headerStructuredDetailCADIncident.onBackPressed = { onBackArrowClick?.invoke() }
        // Flips the fragment's isExpanded flag and reports the new state to the onExpandIncident
        // callback, if one is set.
        binding.headerStructuredDetailCADIncident.onExpandImagePressed = {
            isExpanded = !isExpanded
            onExpandIncident?.invoke(isExpanded)
        }
    }

    companion object {
        private const val INCIDENT_DATA_ARG = "IncidentData"
        private const val START_SPEECH_ARG = "StartSpeech"

        @JvmStatic
        fun newInstance(
            incident: Incident, startSpeech: Boolean
        ) =
            StructuredIncidentDetailFragment().apply {
                // The incident travels as JSON under INCIDENT_DATA_ARG, which onCreate parses back
                // when there is no saved state.
                arguments = Bundle().apply {
                    putString(
                        INCIDENT_DATA_ARG,
                        Tools.getJsonFromObject(incident)
                    )
                    putBoolean(START_SPEECH_ARG, startSpeech)
                }
            }
    }
}
