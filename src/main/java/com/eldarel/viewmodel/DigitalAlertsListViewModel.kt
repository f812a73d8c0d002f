/*
 * Backs a list screen of digital alerts near the subscriber. Each load fetches the subscriber's
 * location, then their alert preferences, then the alert types, then a page of alerts, and
 * publishes the results through LiveData. Construction starts the first unfiltered load at once.
 * Applying a type, date or sort filter switches to paged mode, where each page from the server is
 * appended to one accumulated list. A text search instead scans the alerts already loaded, one by
 * one, through asynchronous payload checks, while onAction reports the state of each request
 * chain.
 */
package com.eldarel.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.DigitalAlertType
import com.eldarel.database.DataSource
import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.enums.FireBaseAnalyticsEnums.DigitalType
import com.eldarel.fragments.TabletLists
import com.eldarel.ir.MyApp
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.manager.FireBaseAnalyticsParameterValidator
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.manager.TelemetryLogHelper
import com.eldarel.requests.DigitalAlertRequests
import com.eldarel.services.FireBaseAnalyticsSender

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DigitalAlertsListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the list shown when no text search is active; it is null until the first response
     * arrives and after a null alerts response.
     */
    private val _alerts: MutableLiveData<List<DigitalAlertData>?> = MutableLiveData(null)
    val alerts: LiveData<List<DigitalAlertData>?> = _alerts
    private val _filteredByTextAlerts: MutableLiveData<List<DigitalAlertData>?> = MutableLiveData(null)
    /**
     * Chosen at each access: the text-search result only while a search is on and has produced a
     * list, otherwise the loaded alerts. An observer keeps whichever LiveData it got, so it does
     * not switch on its own when the search state changes.
     */
    val listOfDigitalAlerts: LiveData<List<DigitalAlertData>?>
        get() {
            return if (isFilteringByText.value == true && _filteredByTextAlerts.value != null)
                _filteredByTextAlerts
            else
                _alerts
        }
    internal val _onAction: MutableLiveData<OnAction?> = MutableLiveData(null)
    val onAction: LiveData<OnAction?> = _onAction

    private val _isFilterOn: MutableLiveData<Boolean> = MutableLiveData(false)
    val isFilterOn: LiveData<Boolean> = _isFilterOn
    var onRefreshFilterByIconMenu: ((isOn: Boolean) -> Unit)? = null
    /**
     * Accumulates pages in filtered mode; the same ArrayList instance is mutated and reposted to
     * _alerts, and it is emptied before each new filter or clear.
     */
    private val _filteredAlerts: MutableLiveData<ArrayList<DigitalAlertData>> = MutableLiveData(arrayListOf())
    /**
     * totalPages and currentFilterPage are overwritten by every alerts response, and
     * currentFilterPage is also the page number sent with the next request.
     */
    private var totalPages = 0
    private var currentFilterPage: Int = 1
    /**
     * Page size per request: 50 in unfiltered mode, 10 once a filter is applied.
     */
    internal var numberOfDigitalAlerts: Int = 50
    private var subscriberId: Long
    init {
        subscriberId = SharedPreferencesManager.getSubscriberId().toLong()
    }
    /**
     * Starts as null, which every check here treats as false because they compare with == true.
     */
    private val _isFilteringByText = MutableLiveData<Boolean>(null)
    val isFilteringByText: LiveData<Boolean> = _isFilteringByText
    /**
     * Filter dates are expected in MM/dd/yyyy, the pattern formatDateToFilter parses.
     */
    var filterStartDate: String = ""
    var filterEndDate: String = ""
    var sortByOptionSelected = 0
    /**
     * Event type ids chosen in the filter; they replace the preference types whenever a load runs
     * with filterByType.
     */
    var listOfSelectedTypes: ArrayList<String> = arrayListOf()
    private val _existsMoreIncidentsToBeLoaded: MutableLiveData<Boolean> = MutableLiveData(false)
    val existsMoreIncidentsToBeLoaded: LiveData<Boolean> = _existsMoreIncidentsToBeLoaded
    private val dataSource: DataSource
    private val _alertTypesList: MutableLiveData<List<DigitalAlertType>?> = MutableLiveData(null)
    val alertTypesList: LiveData<List<DigitalAlertType>?>
        get() { return _alertTypesList
    }
    var tabletListsListener: TabletLists? = null

    /**
     * Runs after every property above is initialized, so the first load can write any of the
     * LiveData fields.
     */
    init {
        dataSource = DataSource(application.applicationContext)
        val app = getApplication<Application>() as MyApp
        val context = app.applicationContext
        _onAction.value = OnAction.REQUEST_IN_PROGRESS
        getDigitalAlertsBySubscriberProximity(context)
    }

    /**
     * Maps the event type to an analytics category, falling back to building info for any other or
     * null type. It then sends the same list event twice, once with true and once with false as
     * the last argument.
     */
    fun sendDigitalAlertListSelect(type: String?, context: Context) {
        var digitalAlertType: DigitalType = DigitalType.VALUE_BUILDING_INFO_HW
        when (type) {
            DigitalAlertEventType.TRAIN_DERAILMENT_NS.value -> {
                digitalAlertType = DigitalType.VALUE_TRAIN_ALERT_NS
            }
            DigitalAlertEventType.SIRIUS_XM.value -> {
                digitalAlertType = DigitalType.VALUE_VEHICLE_EVENTS_XM
            }
            else -> {}
        }
        FireBaseAnalyticsSender.trackDigitalAlertList(
            context,
            FireBaseAnalyticsParameterValidator.getUserType(),
            digitalAlertType,
            true
        )

        FireBaseAnalyticsSender.trackDigitalAlertList(
            context,
            FireBaseAnalyticsParameterValidator.getUserType(),
            digitalAlertType,
            false
        )
    }

    /**
     * Uses the same mapping as sendDigitalAlertListSelect and sends the details event twice, then
     * records a telemetry event for the expanded alert.
     */
    fun sendDigitalAlertListMoreDetails(alert: DigitalAlertData, context: Context) {
        var digitalAlertType: DigitalType = DigitalType.VALUE_BUILDING_INFO_HW
        when (alert.eventType) {
            DigitalAlertEventType.TRAIN_DERAILMENT_NS.value -> {
                digitalAlertType = DigitalType.VALUE_TRAIN_ALERT_NS
            }
            DigitalAlertEventType.SIRIUS_XM.value -> {
                digitalAlertType = DigitalType.VALUE_VEHICLE_EVENTS_XM
            }
            else -> {}
        }
        FireBaseAnalyticsSender.trackDigitalAlertListDetails(
            context,
            FireBaseAnalyticsParameterValidator.getUserType(),
            digitalAlertType,
            true
        )

        FireBaseAnalyticsSender.trackDigitalAlertListDetails(
            context,
            FireBaseAnalyticsParameterValidator.getUserType(),
            digitalAlertType,
            false
        )

        TelemetryLogHelper.sendDigitalAlertExpandedEvent(
            context,
            alert
        )
    }

    /**
     * Uses the same condition as listOfDigitalAlerts, so the empty-state text matches the list
     * actually shown.
     */
    fun getNoContentMessage(context: Context): String {
        return if (isFilteringByText.value == true && _filteredByTextAlerts.value != null)
            context.getString(R.string.no_digital_alerts_on_search)
        else
            context.getString(R.string.no_digital_alerts_on_lists)
    }

    /**
     * Runs four nested callbacks in order: subscriber location, alert preferences, alert types,
     * then the alerts. Only a missing location or missing preferences end in ERROR.
     */
    fun getDigitalAlertsBySubscriberProximity(context: Context, filterByType: Boolean = false) {
        _onAction.value = OnAction.REQUEST_IN_PROGRESS
        val dS = DataSource(context)
        dS.getSubscriberDataLocation(
            DataManager.getInstance().idLogin,
            subscriberId
        ) { location ->
            if (location !== null) {
                dS.getDigitalAlertsSubscriberPreferences(
                    DataManager.getInstance().idLogin,
                    true
                ) { digitalAlertPreferencesData ->
                    if (digitalAlertPreferencesData !== null) {
                        val listOfSelectedTypesId = arrayListOf<String>()
                        digitalAlertPreferencesData.types?.forEach {
                            listOfSelectedTypesId.add(it.eventType)
                        }
                        // With filterByType, the user's chosen types drive the type lookup;
                        // otherwise the types from saved preferences do.
                        getListOfDigitalAlertsTypes(
                            context,
                            if (filterByType) listOfSelectedTypes else listOfSelectedTypesId
                        ) {
                            // The search radius is the largest preference distance, e.g. distances
                            // of 5 and 20 give 20, and it is null when there are no types. The
                            // sort is fixed at 1 here, but in filtered mode getDigitalAlerts sends
                            // sortByOptionSelected instead.
                            getDigitalAlerts(
                                context = context,
                                listOfAlertTypeIds = alertTypesList.value?.map { it.id },
                                filterByType = filterByType,
                                sortByOption = 1,
                                latitude = location.latitude,
                                longitude = location.longitude,
                                distance = digitalAlertPreferencesData.types?.maxOfOrNull { it.distance },
                                numberOfDigitalAlertsToGet = numberOfDigitalAlerts
                            )
                        }
                    } else {
                        _onAction.value = OnAction.ERROR
                    }
                }
            } else {
                _onAction.value = OnAction.ERROR
            }
        }
    }

    /**
     * onComplete runs after the types are stored even when the result is null, in which case the
     * next step sends null type ids.
     */
    internal fun getListOfDigitalAlertsTypes(context: Context, listOfAlertTypeIds: List<String>?, onComplete: (() -> Unit)? = null) {
        DigitalAlertRequests.getDigitalAlertTypes(context, DataManager.getInstance().idLogin, listOfAlertTypeIds) { alertTypes ->
            _alertTypesList.value = alertTypes
            onComplete?.let {
                onComplete()
            }
        }
    }

    /**
     * In filtered mode, the stored filter fields override the type ids and sort passed in, and the
     * dates go out as a whole-day UTC range. The page sent is always currentFilterPage.
     */
    internal fun getDigitalAlerts(
        numberOfDigitalAlertsToGet: Int,
        context: Context,
        listOfAlertTypeIds: List<String>? = null,
        filterByType: Boolean = false,
        sortByOption: Int? = null,
        latitude: Double? = null,
        longitude: Double? = null,
        distance: Int? = null
    ) {
        DigitalAlertRequests.getDigitalAlerts(
            context,
            if (filterByType) listOfSelectedTypes else listOfAlertTypeIds,
            if (filterByType) formatDateToFilter(filterStartDate, true) else null,
            if (filterByType) formatDateToFilter(filterEndDate) else null,
            if (filterByType) sortByOptionSelected else sortByOption,
            latitude,
            longitude,
            distance,
            numberOfDigitalAlertsToGet,
            currentFilterPage
        ) {
            if (it !== null) {
                totalPages = it.pageCount
                currentFilterPage = it.currentPage
                if (filterByType) {
                    // Example: page 2 of 3 shows load-more, and page 3 of 3 hides it.
                    _existsMoreIncidentsToBeLoaded.value = currentFilterPage != totalPages
                    // Appends into the shared list and reposts that same instance, so _alerts
                    // holds every page loaded since the filter was applied.
                    val currentList = _filteredAlerts.value!!
                    currentList.addAll(it.results)
                    _alerts.value = _filteredAlerts.value
                } else
                    _alerts.value = it.results
            } else {
                // A null response clears the list but still ends as REQUEST_FINISHED, not ERROR.
                _alerts.value = null
            }
            _onAction.value = OnAction.REQUEST_FINISHED
        }
    }

    fun filterDigitalAlertsByText(text: String, context: Context) {
        // Load-more is hidden while searching because the search only covers alerts already
        // loaded.
        _existsMoreIncidentsToBeLoaded.value = false
        val lowercaseText: String = text.lowercase()
        // The length check uses the original text, so a string of spaces still starts a search.
        if (text.length > 0) {
            filterDigitalAlertsByText(
                lowercaseText,
                context,
                0,
                arrayListOf()
            ) {
                _filteredByTextAlerts.value = it
                _isFilteringByText.value = true
            }
        } else {
            _filteredByTextAlerts.value = null
            _isFilteringByText.value = false
            // Restores load-more only in filtered mode with pages left, e.g. page 1 of 3 gives
            // true.
            _existsMoreIncidentsToBeLoaded.value = _isFilterOn.value == true && currentFilterPage < totalPages
        }
    }

    /**
     * Checks alerts one at a time, recursing from each contains callback, so matches keep list
     * order and only one check runs at a time. Each step rereads _alerts.value, so the index
     * applies to whatever list is current, and with no list it finishes with the matches collected
     * so far. Every alert must carry a payloadObject, since it is unwrapped with !!.
     */
    internal fun filterDigitalAlertsByText(text: String, context: Context, index: Int, alertFilteredList: ArrayList<DigitalAlertData>, onFinished: (alertFilteredList: List<DigitalAlertData>) -> Unit) {
        _alerts.value?.let { alerts ->
            if (index < alerts.size) {
                val alert = alerts[index]
                alert.payloadObject!!.contains(text, context) { contains ->
                    if (contains)
                        alertFilteredList.add(alert)
                    filterDigitalAlertsByText(text, context, index + 1, alertFilteredList, onFinished)
                }
            } else {
                onFinished(alertFilteredList)
            }
        } ?: run {
            onFinished(alertFilteredList)
        }
    }

    /**
     * Stores the criteria, switches to pages of 10 starting at page 1, and empties the accumulated
     * list before the filtered chain runs.
     */
    fun applyDigitalAlertsFilter(context: Context, isFilterActive: Boolean, startDate: String, endDate: String, sortByOption: Int, listOfSelected: ArrayList<String>) {
        _isFilterOn.value = isFilterActive
        filterStartDate = startDate
        filterEndDate = endDate
        sortByOptionSelected = sortByOption
        // Keeps a reference to the caller's list, so a later clearDigitalAlertsFilter empties that
        // list too.
        listOfSelectedTypes = listOfSelected
        numberOfDigitalAlerts = 10
        currentFilterPage = 1
        _filteredAlerts.value!!.clear()
        _onAction.value = OnAction.REQUEST_IN_PROGRESS
        // This chain loads the chosen types and then the alerts, so onAction is finished only
        // after the alerts arrive.
        getDigitalAlertsBySubscriberProximity(context, true)
    }

    fun clearDigitalAlertsFilter(context: Context) {
        _isFilterOn.value = false
        _isFilteringByText.value = false
        _filteredByTextAlerts.value = null
        numberOfDigitalAlerts = 50
        currentFilterPage = 1
        _existsMoreIncidentsToBeLoaded.value = false
        _filteredAlerts.value!!.clear()
        getDigitalAlertsBySubscriberProximity(context)
        // Clearing after the load starts does not affect that load, since an unfiltered load never
        // reads listOfSelectedTypes.
        listOfSelectedTypes.clear()
    }

    fun loadMoreDigitalAlerts(context: Context) {
        // Paging exists only in filtered mode: the next page reruns the whole chain and its
        // results are appended. Example: on page 1 of 3, this requests page 2.
        if (_isFilterOn.value!!) {
            if (currentFilterPage < totalPages) {
                currentFilterPage++
                getDigitalAlertsBySubscriberProximity(context, true)
            }
        }
    }

    /**
     * Parses the MM/dd/yyyy date at UTC midnight and replaces the time part, so a start date
     * covers the day from 00:00:00.000Z and an end date runs up to 23:59:59.999Z.
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatDateToFilter(dateString: String, resetToZeroHours: Boolean = false): String {
        val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
        // Input that does not match the pattern makes parse throw ParseException.
        val date = dateFormat.parse(dateString) ?: Date()
        val formattedDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        formattedDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
        val formattedDate = formattedDateFormat.format(date)
        // The formatted output always has one T and a trailing Z, so the regex replaces the full
        // time part.
        return formattedDate.replace(Regex("T.*Z"),
            if (resetToZeroHours) "T00:00:00.000Z" else "T23:59:59.999Z")
    }
    /**
     * Builds only this view model; any other requested class throws.
     */
    class Factory(val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(DigitalAlertsListViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return DigitalAlertsListViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }
    /**
     * ERROR is set only when location or preferences are missing; a null alerts response ends as
     * REQUEST_FINISHED with a null list.
     */
    enum class OnAction {
        REQUEST_IN_PROGRESS,
        REQUEST_FINISHED,
        ERROR
    }
}
