/*
 * Holds the state for a screen where the user picks one incident, loaded either as a plain list
 * limited by a count and excluded aliases, or as paged search results filtered by date.
 * Construction starts the unfiltered load. Applying or clearing a filter switches modes, and
 * loading more continues whichever mode _isFilterOn marks as active. Both request paths publish
 * into _incidents, move onAction from REQUEST_IN_PROGRESS to REQUEST_FINISHED, and select the
 * first incident after a fresh load. The chosen incident and the exclusion list go back to the
 * activity through setResult.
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
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.model.Incident
import com.eldarel.model.SearchIncidentItem
import com.eldarel.requests.IncidentRequests
import com.eldarel.ui.CADIncidentsFilterDialog
import org.json.JSONArray

/**
 * The constructor context is used only by the initial load in init; every later load uses the
 * context its caller passes in.
 */
class RespondNowIncidentPickerViewModel constructor(application: Application, context: Context, aliasesToExclude: ArrayList<Int>): AndroidViewModel(application){
	enum class OnAction{
		REQUEST_IN_PROGRESS,
		REQUEST_FINISHED
	}

	/**
	 * In filter mode this holds a copy of _filteredIncidents, which grows with each page loaded.
	 */
	private val _incidents = MutableLiveData<List<Incident>>(emptyList())
	val incidents: LiveData<List<Incident>> get() = _incidents

	private val _selectedIncident =  MutableLiveData<Incident?>(null)
	val selectedIncident: LiveData<Incident?> get() = _selectedIncident

	private val _selectedIncidentIndex = MutableLiveData<Int>(0)
	val selectedIncidentIndex: LiveData<Int> get() = _selectedIncidentIndex

	private val _numberOfIncidents = MutableLiveData<Int>(50)
	val numberOfIncidents: LiveData<Int> get() = _numberOfIncidents

	/**
	 * Stays true until a load selects its first incident; applying or clearing a filter sets it
	 * back to true so the next load selects again.
	 */
	private val _firstTimeLoadingIncidents = MutableLiveData<Boolean>(true)

	private val _existsMoreIncidentsToBeLoaded = MutableLiveData<Boolean>(false)
	val existsMoreIncidentsToBeLoaded: LiveData<Boolean> get() = _existsMoreIncidentsToBeLoaded

	private val _isFilterOn = MutableLiveData<Boolean>(false)
	val isFilterOn: LiveData<Boolean> get() = _isFilterOn

	private val _filterStartDate = MutableLiveData<String>("")
	val filterStartDate: LiveData<String> get() = _filterStartDate

	private val _filterEndDate = MutableLiveData<String>("")
	val filterEndDate: LiveData<String> get() = _filterEndDate

	/**
	 * Pages are appended here, and only applyIncidentsFilter empties it.
	 */
	private val _filteredIncidents = MutableLiveData<ArrayList<Incident>>(arrayListOf())
	private val _totalPages = MutableLiveData<Int>(0)
	private val _currentFilterPage = MutableLiveData<Int>(1)
	/**
	 * Bumped by applyIncidentsFilter and clearIncidentsFilter; getFilteredIncidents captures the
	 * value so that responses from an earlier filter are dropped.
	 */
	private var filterRequestId = 0
	/**
	 * This is the page size, kept as a string and parsed with toInt when the page count is
	 * computed.
	 */
	private val _maxNumberOfItems = MutableLiveData<String>("10")

	private val _sortByOptionSelected = MutableLiveData<Int>(0)
	val sortByOptionSelected: LiveData<Int> get() = _sortByOptionSelected

	private val _onAction = MutableLiveData<OnAction?>(null)
	val onAction: LiveData<OnAction?> get() = _onAction

	private val _dispatchersToExclude = MutableLiveData<ArrayList<Int>>(aliasesToExclude)
	val dispatchersToExclude: LiveData<ArrayList<Int>> get() = _dispatchersToExclude

	private val dataManager = DataManager.getInstance()
	/**
	 * Passes the three constructor arguments through; create throws for any class that is not
	 * assignable from this view model.
	 */
	class RespondNowIncidentPickerViewModelFactory(private val application: Application, private val context: Context, private val aliasesToExclude: ArrayList<Int>): ViewModelProvider.Factory{
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			if (modelClass.isAssignableFrom(RespondNowIncidentPickerViewModel::class.java))
			{
				return RespondNowIncidentPickerViewModel(application, context, aliasesToExclude) as T
			}
			throw IllegalArgumentException("Unable to construct view model")
		}
	}
	init {
		// Starts the unfiltered load of 50 incidents as soon as the view model is built.
		getIncidentsWithAliasesFilter(context, _numberOfIncidents.value!!)
	}

	fun getIncidentsWithAliasesFilter(context: Context, numberOfIncidentsToGet: Int)
	{
		_onAction.value = OnAction.REQUEST_IN_PROGRESS
		// A null list leaves the previous incidents in place, but REQUEST_FINISHED is still
		// posted.
		IncidentRequests.getIncidentsWithExcludedAliases(context, dataManager.getIdLogin(), numberOfIncidentsToGet, _dispatchersToExclude.value)
		{ incidentsList ->
			incidentsList?.let { list->
				_incidents.value = list
				// The unfiltered mode never offers paging.
				_existsMoreIncidentsToBeLoaded.value = false
				if(_firstTimeLoadingIncidents.value!!)
				{
					// An empty first result leaves the flag true, so a later non-empty load still
					// selects its first item.
					if(list.isNotEmpty())
					{
						_selectedIncident.value = _incidents.value!![0]
						_selectedIncidentIndex.value = 0
						_firstTimeLoadingIncidents.value = false
					}
				}
			}
			_onAction.value = OnAction.REQUEST_FINISHED
		}
	}

	private fun getFilteredIncidents(context: Context)
	{
		val idLogin = dataManager.getIdLogin()
		val subscriberId = SharedPreferencesManager.getSubscriberId()
		val startDate = _filterStartDate.value!!
		val endDate = _filterEndDate.value!!
		val currentPage = _currentFilterPage.value!!
		val maxNumberOfItems = _maxNumberOfItems.value!!
		val sortByOption = _sortByOptionSelected.value!!
		val aliasesToExclude = _dispatchersToExclude.value ?: arrayListOf()
		// Captured before the call so the callback can tell whether a newer filter or a clear has
		// happened since.
		val requestId = filterRequestId
		IncidentRequests.filterIncidentsWithExcludedAliases(context, idLogin, subscriberId, startDate, endDate, currentPage, maxNumberOfItems,
			sortByOption, aliasesToExclude)
		{ jsonResponse ->
			if (requestId != filterRequestId) return@filterIncidentsWithExcludedAliases
			val jsonArrayResponse = JSONArray(jsonResponse)
			if(jsonArrayResponse.length() > 0)
			{
				// The row total is read from the first item of the page.
				val jsonObjectInfo = jsonArrayResponse.getJSONObject(0)
				val searchIncidentItem = Tools.getObjectFromJson(jsonObjectInfo.toString(), SearchIncidentItem::class.java)
				// Number of pages, rounded up
				_totalPages.value = searchIncidentItem.totalRows / (_maxNumberOfItems.value?.toInt()!!) + ( if (searchIncidentItem.totalRows % (_maxNumberOfItems.value?.toInt()!!) == 0) 0 else 1 )

				for(i in 0 until jsonArrayResponse.length())
				{
					val jsonIndex = jsonArrayResponse.getJSONObject(i)
					val dto = Tools.getObjectFromJson(jsonIndex.toString(), SearchIncidentItem::class.java)
					// The boolean verifiedStatus becomes 1L or 0L, and the subscriber id comes
					// from preferences, not from the response.
					val incident = Incident(
						dto.id.toLong(),
						SharedPreferencesManager.getSubscriberId().toLong(),
						dto.arrivedOn,
						dto.body,
						(if (dto.verifiedStatus) 1L else 0L),
						dto.provider,
						dto.mainData,
						dto.counterData,
						dto.isStructured,
						dto.isClosed
					)
					// Pages accumulate, so after page 2 the list holds pages 1 and 2 in order.
					_filteredIncidents.value!!.add(incident)
				}

				_incidents.value = _filteredIncidents.value!!.toList()
				if(_firstTimeLoadingIncidents.value!!)
				{
					// The response is non-empty in this branch, so index 0 exists.
					_selectedIncident.value = _incidents.value!![0]
					_selectedIncidentIndex.value = 0
					_firstTimeLoadingIncidents.value = false
				}
			}
			else
			{
				// An empty page means no pages exist beyond the ones already loaded.
				_totalPages.value = _currentFilterPage.value!! - 1
				_incidents.value = _filteredIncidents.value!!.toList()
			}
			// More is offered while the current page is below the page count.
			_existsMoreIncidentsToBeLoaded.value = _currentFilterPage.value!! < _totalPages.value!!
			_onAction.value = OnAction.REQUEST_FINISHED
		}
	}

	fun setSelectedIncident(index: Int)
	{
		_selectedIncidentIndex.value = index
		// The index must fall within the current incident list.
		_selectedIncident.value = _incidents.value!![index]
	}

	fun loadMoreIncidents(context: Context)
	{
		if(_isFilterOn.value!!)
		{
			// In filter mode, nothing happens once the last known page is loaded.
			if(_currentFilterPage.value!! < _totalPages.value!!)
			{
				_currentFilterPage.value = _currentFilterPage.value!! + 1
				getFilteredIncidents(context)
			}
		}
		else
		{
			// Outside filter mode, the whole list is requested again with the current count.
			getIncidentsWithAliasesFilter(context, _numberOfIncidents.value!!)
		}
	}

	fun saveSelectedIncident(activity: Activity)
	{
		// The selection is returned as JSON together with the exclusion list, and then the
		// activity closes.
		val selectedIncidentJson = Tools.getJsonFromObject(_selectedIncident.value)
		val returnIntent = Intent()
		returnIntent.putExtra("aliasesToExclude", _dispatchersToExclude.value)
		returnIntent.putExtra("selectedIncident", selectedIncidentJson)
		returnIntent.putExtra("isSaved", true)
		activity.setResult(Activity.RESULT_OK, returnIntent)
		activity.finish()
	}

	fun applyIncidentsFilter(context: Context, isFilterActive: Boolean, startDate: String, endDate: String, sortByOption: Int)
	{
		_isFilterOn.value = isFilterActive
		_filterStartDate.value = startDate
		_filterEndDate.value = endDate
		_currentFilterPage.value = 1
		_sortByOptionSelected.value = sortByOption
		// The old pages are cleared and the id is bumped before the request, so late responses
		// from the previous filter cannot append to the new list.
		_filteredIncidents.value!!.clear()
		filterRequestId++
		_onAction.value = OnAction.REQUEST_IN_PROGRESS
		_firstTimeLoadingIncidents.value = true
		getFilteredIncidents(context)
	}

	fun clearIncidentsFilter(context: Context)
	{
		_onAction.value = OnAction.REQUEST_IN_PROGRESS
		_isFilterOn.value = false
		// Bumping the id makes any filtered response still in flight be ignored once the
		// unfiltered list is restored.
		filterRequestId++
		_numberOfIncidents.value = 50
		_firstTimeLoadingIncidents.value = true
		getIncidentsWithAliasesFilter(context, _numberOfIncidents.value!!)
	}

	fun showFilterDialog(activity: Activity, fragmentManager: FragmentManager)
	{
		// On confirm, the new exclusion set is stored and put into the activity result; no reload
		// happens and the activity stays open. The dismiss callback does nothing.
		val dialogFragment = CADIncidentsFilterDialog(_dispatchersToExclude.value ,
		{ selectedAliasesIds->
			_dispatchersToExclude.value = selectedAliasesIds
			val returnIntent = Intent()
			returnIntent.putExtra("aliasesToExclude", _dispatchersToExclude.value)
			activity.setResult(Activity.RESULT_OK, returnIntent)
		},
		{})
		dialogFragment.show(fragmentManager, "cadIncidentsFilterByDialog")
	}
}
