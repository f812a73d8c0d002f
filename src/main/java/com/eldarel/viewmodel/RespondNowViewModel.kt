/*
 * Backs a screen for answering an incident with a response code. At construction it loads the
 * aliases to exclude and, once that reply arrives, the filtered incident list, whose first entry
 * it selects; it also builds the status labels, the default response and a one-contact recipient
 * list from the local database. The UI changes the incident, the status or the exclusion list
 * through the public setters, then calls validateDataAndSendResponse, which asks for a parsed
 * message body and sends the response. Request progress and results are pushed through onAction,
 * and all state sits in private MutableLiveData exposed read-only by the getters below.
 */
package com.eldarel.viewmodel

import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eldarel.beans.IncidentTrackingInformation
import com.eldarel.beans.MessagingContact
import com.eldarel.beans.ResponseCode
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.ir.MyApp
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.model.Incident
import com.eldarel.requests.IncidentRequests
import com.eldarel.requests.MemberRequests
import com.eldarel.requests.ResponderRequests
import com.eldarel.services.FireBaseAnalyticsSender

/**
 * The context is used only by the startup requests in init; later requests take a context argument
 * or use the application context.
 */
class RespondNowViewModel(application: Application, context: Context) : AndroidViewModel(application) {

    private val _incidents = MutableLiveData<List<Incident>?>(emptyList())
    private val _selectedIncident = MutableLiveData<Incident?>(null)
    private val _statusesCodes = MutableLiveData<ArrayList<String?>?>()
    private val _selectedResponse = MutableLiveData<ResponseCode?>(null)
    /**
     * Both indexes use -1 for no selection; the incident index is stored zero-based.
     */
    private val _selectedResponseIndex = MutableLiveData<Int?>(-1)
    private val _selectedIncidentIndex = MutableLiveData<Int?>(-1)
    private val _onAction = MutableLiveData<OnAction?>(null)
    private val _memberToResponse = MutableLiveData<List<MessagingContact>?>()

    private val dataManager = DataManager.getInstance()
    /**
     * Read once, so the positions in statusesCodes and selectedResponseIndex stay aligned with
     * this list.
     */
    private val responseCodes: ArrayList<ResponseCode> = dataManager.responseCodes

    private val _incidentWasSearched = MutableLiveData(false)
    private val _isAliasFilterActive = MutableLiveData(false)
    private val _dispatchersToExclude = MutableLiveData<ArrayList<Int>?>(null)

    private fun getIncidentsWithAliasesFilter(context: Context, onFinish: (() -> Unit)? = null) {
        // Whatever the reply, the request is marked finished first; a null reply leaves the
        // current list and search flag unchanged.
        IncidentRequests.getIncidentsWithExcludedAliases(context, dataManager.idLogin, 3, _dispatchersToExclude.value) { incidentsResponse ->
            _onAction.value = OnAction.REQUEST_FINISHED
            // The filter flag follows whether the excluded list has any entries.
            _isAliasFilterActive.value = !_dispatchersToExclude.value.isNullOrEmpty()
            if (incidentsResponse != null) {
                _incidents.value = incidentsResponse
                _incidentWasSearched.value = false
                if (incidentsResponse.isNotEmpty()) {
                    // setSelectedIncident takes a one-based index, so 1 selects the first item.
                    setSelectedIncident(incidentsResponse[0], 1)
                }
            }
            onFinish?.invoke()
        }
    }

    init {
        // The incident fetch runs inside this callback so that it uses the loaded exclusion list;
        // the three local loads below don't wait for it.
        getAliasesToExclude(context)
        {
            _dispatchersToExclude.value = it
            getIncidentsWithAliasesFilter(context)
        }

        getStatusesCodes()
        getDefaultResponse()
        getMemberToResponse()
    }

    private fun getAliasesToExclude(context: Context, onFinish : (ArrayList<Int>?) -> Unit) {
        _onAction.value = OnAction.REQUEST_IN_PROGRESS
        MemberRequests.getAliasToExclude(context, dataManager.idLogin) { response ->
            onFinish.invoke(response?.aliasToExclude?.let { ArrayList(it) })
        }
    }

    fun setAliasesToExclude(context: Context, newAliasesToExclude: ArrayList<Int>, onFinish: (() -> Unit)? = null) {
        // A new list triggers a fresh fetch; an empty list turns the filter flag off, and onFinish
        // runs after the result is applied.
        _dispatchersToExclude.value = newAliasesToExclude
        getIncidentsWithAliasesFilter(context, onFinish)
    }

    private fun getMemberToResponse() {
        val idLoginFromPref = dataManager.idLogin
        // Read from the local database each time the model is created; the recipient list holds
        // exactly this one member.
        val dataBase = DataSource((getApplication() as MyApp).applicationContext)
        val member = dataBase.getDecryptedAgency(idLoginFromPref)
        _memberToResponse.value = listOf(MessagingContact(member.memberId.toString(), member.displayName, true))
    }

    private fun getDefaultResponse() {
        // The loop doesn't stop at a match, so the last code with the default id wins; with no
        // match the selection stays null and -1, and sending fails validation until a status is
        // chosen.
        responseCodes.forEachIndexed { index, responseCode ->
            if (responseCode.id == dataManager.defaultRespondNow.toLong()) {
                _selectedResponse.value = responseCode
                _selectedResponseIndex.value = index
            }
        }
    }

    private fun getStatusesCodes() {
        val statusesCodes = ArrayList<String?>()
        responseCodes.forEach { responseCode ->
            statusesCodes.add(responseCode.keyentry.toString())
        }
        _statusesCodes.value = statusesCodes
    }

    /**
     * -1 clears the status; any other index reads responseCodes directly, so index 2 selects
     * responseCodes[2] and must be in range.
     */
    fun setSelectedStatusResponse(index: Int) {
        _selectedResponseIndex.value = index
        _selectedResponse.value =
            if (_selectedResponseIndex.value != -1)
                responseCodes[_selectedResponseIndex.value!!]
            else null
    }

    fun setSelectedIncident(incidentToRespond: Incident?, incidentIndex: Int) {
        // Converts the one-based index, so 1 becomes 0.
        _selectedIncidentIndex.value = incidentIndex.minus(1)
        if (incidentToRespond != null) {
            // The JSON round trip yields a copy, of which only the id is used to request the full
            // detail.
            val incidentToRespondAsString = Tools.getJsonFromObject(incidentToRespond)
            if (incidentToRespondAsString != null) {
                val incident: Incident =
                    Tools.getObjectFromJson(incidentToRespondAsString, Incident::class.java)
                val selectedIncident = selectedIncident.value
                // Choosing the incident already shown only updates the index and makes no request.
                if (selectedIncident == null || incident.id != selectedIncident.id) {
                    _onAction.value = OnAction.REQUEST_IN_PROGRESS
                    // A null detail reports REQUEST_ERROR and keeps the previous selection.
                    IncidentRequests.getIncidentDetail((getApplication() as MyApp).applicationContext, incident.id) { incidentDetailResponse ->
                        if (incidentDetailResponse != null) {
                            _selectedIncident.value = incidentDetailResponse
                            _onAction.value = OnAction.REQUEST_FINISHED
                        } else _onAction.value = OnAction.REQUEST_ERROR
                    }
                }
            }
        } else {
            // A null incident clears the selection and reports the request as finished.
            _selectedIncident.value = null
            _onAction.value = OnAction.REQUEST_FINISHED
        }
    }

    /**
     * An incident already in the list is simply selected. Otherwise a previous search result in
     * slot 0 is replaced, or the new one is put first ahead of at most two existing incidents:
     * [A,B,C,D] plus X gives [X,A,B], and a later Y gives [Y,A,B].
     */
    fun setIncidentFromSearch(serializedIncident: String) {
        val incidentFromSearch = Tools.getObjectFromJson(serializedIncident, Incident::class.java)
        if (!checkSelectedIncidentIsIntoList(incidentFromSearch)) {
            val incidents = ArrayList<Incident>()
            if (incidentWasSearched.value!!) {
                incidents.addAll(_incidents.value!!)
                incidents[0] = incidentFromSearch
            } else {
                incidents.add(incidentFromSearch)
                this.incidents.value!!.forEachIndexed { index, incident ->
                    if (index < 2) incidents.add(incident)
                }
            }
            // Selection is requested before the list is published, so the detail request starts
            // first.
            setSelectedIncident(incidents[0], 1)
            _incidents.value = incidents.toList()
            _incidentWasSearched.value = true
        }
    }

    private fun checkSelectedIncidentIsIntoList(incidentFromSearch: Incident): Boolean {
        var incidentFound = false
        // Every matching entry is selected in turn, so with duplicate ids the last one stays
        // selected.
        _incidents.value!!.forEachIndexed { index, incident ->
            if (incidentFromSearch.id == incident.id) {
                setSelectedIncident(_incidents.value!![index], index + 1)
                incidentFound = true
            }
        }
        return incidentFound
    }

    private fun sendResponse(context: Context) {
        // Used only for analytics: linking counts when allowed and the incident index isn't -1,
        // with a null index also counting.
        val isLinkingResponder = dataManager.isAllowLinkingResponders && (_selectedIncidentIndex.value == null || _selectedIncidentIndex.value != -1)
        FireBaseAnalyticsSender.trackRespondNowFromDashBoard(context, isLinkingResponder)
        //Request Call for determine if parsed body have value
        _onAction.value = OnAction.REQUEST_IN_PROGRESS
        if (_selectedIncident.value != null) {
            // A non-empty parsed body goes with the response; a null or empty one sends without
            // it, as does having no selected incident.
            IncidentRequests.getMessageBodyParsed(context, _selectedIncident.value!!.id) { parsedBody ->
                if (parsedBody != null && parsedBody.isNotEmpty()) {
                    makeResponseRequest(parsedBody)
                } else makeResponseRequest()
            }
        } else makeResponseRequest()
    }

    fun validateDataAndSendResponse(context: Context) {
        // A missing status is checked before an empty recipient list, and each shows its own toast
        // along with VALIDATION_ERROR.
        if (_selectedResponse.value == null) {
            _onAction.value = OnAction.VALIDATION_ERROR
            Toast.makeText(
                context,
                context.resources.getString(R.string.respond_now_status_must_be_selected),
                Toast.LENGTH_LONG
            ).show()
        } else if (_memberToResponse.value != null && _memberToResponse.value!!.isEmpty()) {
            _onAction.value = OnAction.VALIDATION_ERROR
            Toast.makeText(
                context,
                context.resources.getString(R.string.respond_now_some_error_has_occurred_text),
                Toast.LENGTH_LONG
            ).show()
        } else {
            sendResponse(context)
        }
    }

    private fun makeResponseRequest(parsedBody: String? = null) {
        // Recipients are sent by id only.
        val deliverToIds = _memberToResponse.value!!.map { it.id }
        ResponderRequests.sendResponse(
            getApplication<Application>().applicationContext,
            deliverToIds,
            selectedResponse.value,
            selectedIncident.value,
            parsedBody
        ) { saveSuccess ->
            _onAction.value = if (saveSuccess) OnAction.SAVE_SUCCESS else OnAction.REQUEST_ERROR
            _onAction.value = OnAction.REQUEST_FINISHED
        }
    }

    /**
     * Fields are filled only when present; respondTo becomes the text "null" when no status is
     * chosen, because toString is called on a nullable value.
     */
    fun startTrackingDataPayload(): IncidentTrackingInformation {
        val incidentTrackingInfo = IncidentTrackingInformation()
        if (selectedIncident.value != null) {
            incidentTrackingInfo.incidentId = selectedIncident.value!!.id
        }
        val phoneNumber = selectedIncident.value?.incidentExtraInformation?.callerPhoneNumber
        if (phoneNumber != null) {
            incidentTrackingInfo.callerPhoneNumber =
                selectedIncident.value!!.incidentExtraInformation!!.callerPhoneNumber
        }
        incidentTrackingInfo.respondTo = selectedResponse.value.toString()
        return incidentTrackingInfo
    }

    val incidents: LiveData<List<Incident>?>
        get() = _incidents
    val selectedIncident: LiveData<Incident?>
        get() = _selectedIncident
    val statusesCodes: LiveData<ArrayList<String?>?>
        get() = _statusesCodes
    val selectedResponse: LiveData<ResponseCode?>
        get() = _selectedResponse
    val selectedResponseIndex: LiveData<Int?>
        get() = _selectedResponseIndex
    val selectedIncidentIndex: LiveData<Int?>
        get() = _selectedIncidentIndex
    val onAction: LiveData<OnAction?>
        get() = _onAction
    val memberToResponse: LiveData<List<MessagingContact>?>
        get() = _memberToResponse
    val incidentWasSearched: LiveData<Boolean>
        get() = _incidentWasSearched
    val isAliasFilterActive: LiveData<Boolean>
        get() = _isAliasFilterActive
    val dispatchersToExclude : LiveData<ArrayList<Int>?>
        get() = _dispatchersToExclude

    /**
     * Builds the model with both arguments and throws for any class it can't be assigned to.
     */
    class RespondNowViewModelFactory(private val application: Application, private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST") override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(RespondNowViewModel::class.java)) {
                return RespondNowViewModel(application, context) as T
            }
            throw IllegalArgumentException("Unable to construct view model")
        }
    }

    /**
     * The states pushed through onAction for requests, saves and validation.
     */
    enum class OnAction {
        REQUEST_ERROR, REQUEST_IN_PROGRESS, REQUEST_FINISHED, SAVE_SUCCESS, VALIDATION_ERROR
    }
}
