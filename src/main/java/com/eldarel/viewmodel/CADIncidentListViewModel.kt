/*
 * Backs a list of CAD incidents that loads in one of two ways: an unfiltered fetch of the newest
 * incidents, or a paged search by date. Both skip the dispatcher aliases held in
 * dispatchersToExclude. When the view model is built, it first fetches those aliases and then the
 * unfiltered list. Each request sets onAction to REQUEST_IN_PROGRESS, and its callback sets
 * REQUEST_FINISHED, while results go out through incidents. The search keeps its pages in
 * filteredIncidents, and filterRequestId lets responses from an earlier search be dropped.
 */
package com.eldarel.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eldarel.beans.Tools
import com.eldarel.fragments.TabletLists
import com.eldarel.ir.MyApp
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.model.Incident
import com.eldarel.model.SearchIncidentItem
import com.eldarel.requests.IncidentRequests
import com.eldarel.requests.MemberRequests
import com.eldarel.ui.CADIncidentsFilterDialog
import org.json.JSONArray

class CADIncidentListViewModel(application: Application) : AndroidViewModel(application) {

    private val dataManager = DataManager.getInstance()

    /**
     * Starts as null, so observers can tell that no list has arrived yet; each update publishes a
     * fresh ArrayList.
     */
    val incidents: MutableLiveData<ArrayList<Incident>> =
        MutableLiveData<ArrayList<Incident>>().also {
            it.value = null
        }

    /**
     * Pages of the search build up here across loadMoreIncidents calls, and applyIncidentsFilter
     * empties it.
     */
    private val filteredIncidents = ArrayList<Incident>()

    private val _isFilterOn: MutableLiveData<Boolean> = MutableLiveData<Boolean>().also {
        it.value = false
    }
    val isFilterOn: LiveData<Boolean>
        get() = _isFilterOn
    var filterStartDate: String = ""
    var filterEndDate: String = ""
    private var totalPages: Int = 0
    private var currentFilterPage = 1
    /**
     * Counts search runs; a response is applied only if this still equals the value captured when
     * its request was sent.
     */
    private var filterRequestId = 0
    var numberOfIncidents: Int = 50
    private var maxNumberOfItems: String = "10"
    private val _existsMoreIncidentsToBeLoaded = MutableLiveData<Boolean>().apply {
        value = false
    }
    val existsMoreIncidentsToBeLoaded: LiveData<Boolean>
        get() = _existsMoreIncidentsToBeLoaded

    private val _onAction = MutableLiveData<OnAction>().also {
        it.value = null
    }
    val onAction: LiveData<OnAction>
        get() = _onAction

    private val _dispatchersToExclude = MutableLiveData<ArrayList<Int>?>().also {
        it.value = null
    }
    val dispatchersToExclude: LiveData<ArrayList<Int>?>
        get() = _dispatchersToExclude
    var sortByOptionSelected = 0

    var tabletListsListener: TabletLists? = null

    /**
     * The incident fetch waits for the alias lookup, so the first list already leaves those
     * aliases out; a null alias result is passed on as it is.
     */
    init {
        getAliasesToExclude {
            _dispatchersToExclude.value = it
            getIncidentsWithAliasesFilter(numberOfIncidents, it)
        }
    }

    enum class OnAction {
        REQUEST_IN_PROGRESS,
        REQUEST_FINISHED
    }

    var onRefreshFilterByIconMenu: ((filterIsOn: Boolean) -> Unit)? = null
    var onRefreshSearchIconMenu: ((focusOnTextField: Boolean) -> Unit)? = null

    /**
     * Asks the server for this login's excluded aliases and hands onFinish a copy of the list, or
     * null when the response or its list is null.
     */
    private fun getAliasesToExclude(onFinish: (ArrayList<Int>?) -> Unit) {
        _onAction.value = OnAction.REQUEST_IN_PROGRESS
        val context = getApplication<MyApp>().applicationContext
        MemberRequests.getAliasToExclude(context, dataManager.idLogin) {
            _onAction.value = OnAction.REQUEST_FINISHED
            onFinish(it?.aliasToExclude?.let { aliases -> ArrayList(aliases) })
        }
    }

    /**
     * Fetches up to numberOfIncidentsToGet incidents in one request, so this mode has no further
     * pages and the load-more flag is cleared. A null response keeps the current list but still
     * reports REQUEST_FINISHED.
     */
    fun getIncidentsWithAliasesFilter(
        numberOfIncidentsToGet: Int,
        aliasesToExclude: ArrayList<Int>?
    ) {
        _onAction.value = OnAction.REQUEST_IN_PROGRESS
        val context = getApplication<MyApp>().applicationContext
        IncidentRequests.getIncidentsWithExcludedAliases(
            context,
            dataManager.idLogin,
            numberOfIncidentsToGet,
            aliasesToExclude,
            true
        ) {
            if (it != null) {
                _existsMoreIncidentsToBeLoaded.value = false
                incidents.value = ArrayList(it)
            }
            _onAction.value = OnAction.REQUEST_FINISHED
        }
    }

    /**
     * Starts a new search from page 1 and clears the stored pages. filterRequestId is bumped
     * before the request, so a response still pending from an earlier search fails the id check
     * and is dropped.
     */
    fun applyIncidentsFilter(
        context: Context,
        isFilterActive: Boolean,
        startDate: String,
        endDate: String,
        sortByOption: Int
    ) {
        _isFilterOn.value = isFilterActive
        filterStartDate = startDate
        filterEndDate = endDate
        currentFilterPage = 1
        filteredIncidents.clear()
        filterRequestId++
        sortByOptionSelected = sortByOption
        _onAction.value = OnAction.REQUEST_IN_PROGRESS
        getFilteredIncidents(context)
    }

    /**
     * Requests page currentFilterPage with the stored dates, sort option and excluded aliases,
     * sending an empty list when none are set. Each row becomes an Incident and is appended, and
     * the whole stored list is published again.
     */
    private fun getFilteredIncidents(context: Context) {
        val requestId = filterRequestId
        IncidentRequests.filterIncidentsWithExcludedAliases(
            context,
            dataManager.idLogin,
            SharedPreferencesManager.getSubscriberId(),
            filterStartDate,
            filterEndDate,
            currentFilterPage,
            maxNumberOfItems,
            sortByOptionSelected,
            _dispatchersToExclude.value ?: arrayListOf(),
            true
        ) {
            // Drops the response if a newer search or a clear started after this request was sent.
            if (requestId != filterRequestId) return@filterIncidentsWithExcludedAliases
            val incidentsJsonArray = JSONArray(it)
            if (incidentsJsonArray.length() > 0) {
                // The first row's totalRows is taken as the overall match count; for example, 25
                // rows with a page size of 10 give 25 / 10 = 2, plus 1 for the remainder, so 3
                // pages.
                val searchIncidentItem = Tools.getObjectFromJson(
                    incidentsJsonArray.getJSONObject(0).toString(),
                    SearchIncidentItem::class.java
                )
                // Total rows divided by page size, rounded up
                totalPages =
                    searchIncidentItem.totalRows.toInt() / maxNumberOfItems.toInt() + (if (searchIncidentItem.totalRows.toInt() % maxNumberOfItems.toInt() == 0) 0 else 1)
                for (x in 0 until incidentsJsonArray.length()) {
                    val jsonItem =
                        incidentsJsonArray.getJSONObject(x)
                    val item = Tools.getObjectFromJson(
                        jsonItem.toString(),
                        SearchIncidentItem::class.java
                    )
                    // Every row gets the subscriber id from preferences, and the boolean verified
                    // status is stored as 1 or 0.
                    val incident = Incident(
                        item.id.toLong(),
                        SharedPreferencesManager.getSubscriberId().toLong(),
                        item.arrivedOn,
                        item.body,
                        (if (item.verifiedStatus) 1 else 0).toLong(),
                        item.provider,
                        item.mainData,
                        item.counterData,
                        item.isStructured,
                        item.isClosed
                    )
                    filteredIncidents.add(incident)
                }
                incidents.value = ArrayList(filteredIncidents)
            } else {
                // An empty page means no pages exist beyond the ones already loaded.
                totalPages = currentFilterPage - 1
                // The list is still published, so a search whose first page is empty shows an
                // empty list.
                incidents.value = ArrayList(filteredIncidents)
            }
            // More is offered while the current page is below the page count.
            _existsMoreIncidentsToBeLoaded.value =
                currentFilterPage < totalPages
            _onAction.value = OnAction.REQUEST_FINISHED
        }
    }

    /**
     * Only the search mode has pages. The page counter moves forward before the request, and
     * nothing happens once the last known page has been fetched.
     */
    fun loadMoreIncidents(context: Context) {
        if (_isFilterOn.value!!) {
            if (currentFilterPage < totalPages) {
                currentFilterPage++
                getFilteredIncidents(context)
            }
        }
    }

    /**
     * Bumping filterRequestId makes any pending search response be ignored; the list then reloads
     * with the default count of 50 and the current exclusions.
     */
    fun clearIncidentsFilter() {
        _isFilterOn.value = false
        filterRequestId++
        numberOfIncidents = 50
        getIncidentsWithAliasesFilter(numberOfIncidents, _dispatchersToExclude.value)
    }

    fun showFilterDialog(activity: Activity, fragmentManager: FragmentManager) {
        // A new exclusion list from the dialog is stored and returned to the activity as the
        // aliasesToExclude result extra. The current mode then runs again: a fresh search from
        // page 1, or the unfiltered fetch.
        CADIncidentsFilterDialog(_dispatchersToExclude.value, {
            _dispatchersToExclude.value = it
            val data = Intent()
            data.putExtra("aliasesToExclude", _dispatchersToExclude.value)
            activity.setResult(Activity.RESULT_OK, data)
            if (_isFilterOn.value == true) {
                applyIncidentsFilter(
                    activity.applicationContext,
                    true,
                    filterStartDate,
                    filterEndDate,
                    sortByOptionSelected
                )
            } else {
                getIncidentsWithAliasesFilter(numberOfIncidents, _dispatchersToExclude.value)
            }
        }, {

        }).show(fragmentManager, "cadIncidentsFilterByDialog")
    }

    fun getIncidentDetailById(context: Context, incidentId: Long, onFinished: (Incident?) -> Unit) {
        IncidentRequests.getIncidentDetail(context, incidentId, onFinished)
    }

    fun getStructuredIncidentMainData(
        context: Context,
        incidentId: Long?,
        onFinished: (header: String?, body: String?) -> Unit
    ) {
        // With a null id no request is made and onFinished is never called.
        if (incidentId != null) {
            IncidentRequests.getStructuredIncidentMainDataByLegacyId(
                context,
                DataManager.getInstance().idLogin,
                incidentId
            ) { header, body ->
                onFinished(header, body)
            }
        }
    }

    /**
     * Creates the view model with the given Application; asking for any other class throws
     * IllegalArgumentException.
     */
    class Factory(val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(CADIncidentListViewModel::class.java)) {
                return CADIncidentListViewModel(
                    app
                ) as T
            }

            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }
}
