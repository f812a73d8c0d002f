/*
 * Holds the state of a screen that filters digital alerts by date range, sort order and alert
 * type, and hands the chosen filter back to the calling activity as a result intent. The
 * constructor arguments seed that state: an active filter restores the given dates and sort, and
 * otherwise the range defaults to one year before now up to now. The screen edits state through
 * setCalendar, setSortOption and changeDigitalAlertTypeToFilterState. getListOfDigitalAlertsTypes
 * chains two requests to load the types and preselect the subscribed ones. filterDigitalAlerts
 * checks the range before finishing the activity, and clearAllFilters resets the state and
 * finishes it.
 */
package com.eldarel.viewmodel

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.app.Application
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eldarel.beans.DigitalAlertType
import com.eldarel.beans.Tools
import com.eldarel.beans.TypesData
import com.eldarel.database.DataSource
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.requests.DigitalAlertRequests
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * When isFilterActive is true, startDate and endDate must be non-null MM/dd/yyyy strings, since
 * init force-unwraps and parses them.
 */
class FilterDigitalAlertsViewModel(application: Application,
                                   isFilterActive: Boolean,
                                   startDate: String?,
                                   endDate: String?,
                                   sortBy: Int?,
                                   enableSort: Boolean? = true,
                                   listOfTypesSelected: ArrayList<String>? = null) : AndroidViewModel(application) {

    /**
     * Starts at the current time, and init moves it back one year when no filter is active.
     */
    private val _calendarStart : MutableLiveData<Calendar> = MutableLiveData(Calendar.getInstance())
    val calendarStart : LiveData<Calendar>
        get() = _calendarStart

    private val _calendarEnd : MutableLiveData<Calendar> = MutableLiveData(Calendar.getInstance())
    val calendarEnd : LiveData<Calendar>
        get() = _calendarEnd

    private val _dateStart : MutableLiveData<String> = MutableLiveData("")
    val dateStart : LiveData<String>
        get() = _dateStart

    private val _dateEnd : MutableLiveData<String> = MutableLiveData("")
    val dateEnd : LiveData<String>
        get() = _dateEnd

    private val _isFilterActive : MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Positions here line up with _sortOptionSelected, so 0 is oldest first and 1 is newest first.
     */
    private val _sortByOptions : MutableLiveData<List<String>> = MutableLiveData(listOf("Oldest to Newest",
        "Newest to Oldest"))
    val sortByOptions : LiveData<List<String>>
        get() = _sortByOptions

    private val _sortOptionSelected : MutableLiveData<Int> = MutableLiveData(0)
    val sortOptionSelected : LiveData<Int>
        get() = _sortOptionSelected

    private val _enableSort : MutableLiveData<Boolean> = MutableLiveData(true)
    val enableSort : LiveData<Boolean>
        get() = _enableSort

    private val _typesList : MutableLiveData<List<DigitalAlertType>?> = MutableLiveData(null)
    val typesList : LiveData<List<DigitalAlertType>?>
        get() = _typesList

    /**
     * The list is edited in place by the checkbox methods, so those edits emit nothing to
     * observers; only assigning a new list does.
     */
    private val _listOfTypesSelected: MutableLiveData<ArrayList<String>> = MutableLiveData(arrayListOf())
    val listOfTypesSelected : LiveData<ArrayList<String>>
        get() = _listOfTypesSelected

    // Read from the stored subscriber preferences on every access, keeping only the enabled types
    private var listOfTypesAllowedByFeatureFlag : List<TypesData>? = null
        get() = dataSource.getDigitalAlertsSubscriberPreferences(DataManager.getInstance().idLogin)
            .types
            ?.filter { it.enabled }

    /**
     * The getter above reads this field only when it is accessed, so this field being declared
     * after it does no harm.
     */
    private val dataSource: DataSource = DataSource(application.applicationContext)

    init {
        // A null argument becomes an empty list, so the later force-unwraps of this value do not
        // hit null.
        _listOfTypesSelected.value = listOfTypesSelected ?: arrayListOf()
        _enableSort.value = enableSort
        setFirstCalendarsValue(isFilterActive, startDate, endDate, sortBy)
    }

    private fun setFirstCalendarsValue(isFilterActive: Boolean,
                                       startDate: String? = null,
                                       endDate: String? = null,
                                       sortBy: Int? = 0) {
        if (isFilterActive) {
            _isFilterActive.value = isFilterActive
            // A null string fails at the force-unwrap, and a string not in MM/dd/yyyy format makes
            // the parse throw.
            _calendarStart.value = parseDate(startDate!!)
            _calendarEnd.value = parseDate(endDate!!)
            _dateStart.value = startDate
            _dateEnd.value = endDate
            _sortOptionSelected.value = sortBy
        }
        else {
            // This shifts the stored Calendar in place, so calendarStart emits nothing new; only
            // the formatted strings below are pushed. If today is 06/10 of year Y, dateStart
            // becomes 06/10 of year Y-1.
            _calendarStart.value!!.add(Calendar.YEAR, -1)
            _dateStart.value = formatDate(_calendarStart.value!!.time)
            _dateEnd.value = formatDate(_calendarEnd.value!!.time)
        }
    }

    /**
     * An index of 0 sets the start date, and any other index sets the end date.
     */
    fun setCalendar( index : Int, calendar : Calendar){
        if ( index == 0) {
            _calendarStart.value = calendar
            _dateStart.value = formatDate(_calendarStart.value!!.time)
        }
        else {
            _calendarEnd.value = calendar
            _dateEnd.value = formatDate(_calendarEnd.value!!.time)
        }
    }

    fun setSortOption( index : Int) {
        _sortOptionSelected.value = index
    }

    /**
     * Checking the same id twice adds it twice, and unchecking it then removes only the first
     * copy.
     */
    fun changeDigitalAlertTypeToFilterState(id : String, isChecked : Boolean) {
        if ( isChecked ) {
            _listOfTypesSelected.value!!.add(id)
        } else {
            if ( _listOfTypesSelected.value!!.contains(id)) {
                _listOfTypesSelected.value!!.remove(id)
            }
        }
    }

    fun isDigitalAlertTypeChecked(id : String) : Boolean {
        return _listOfTypesSelected.value!!.contains(id)
    }

    /**
     * Resets the dates, types and active flag, then finishes with a result whose only extra is the
     * inactive flag.
     */
    fun clearAllFilters(activity: Activity) {
        _isFilterActive.value = false
        _calendarStart.value = Calendar.getInstance()
        _calendarEnd.value = Calendar.getInstance()
        _listOfTypesSelected.value?.clear()
        // Runs after the calendars are replaced, so the default year-long range is counted from
        // the current time. The sort option is left as it was.
        setFirstCalendarsValue(false)
        val returnIntent = Intent()
        returnIntent.putExtra("isIncidentFilterActive", _isFilterActive.value)
        activity.setResult(RESULT_OK, returnIntent)
        activity.finish()

    }

    /**
     * compareDates() compares the start date to the end date, by day,
     * and returns -1, 0 or 1.
     */
    private fun compareDates() : Int {
        // Going through the MM/dd/yyyy string drops the time of day. A start at 10:00 and an end
        // at 08:00 on the same day therefore compare as 0, not 1.
        val date1 = formatDate(_calendarStart.value!!.time)
        val date2 = formatDate(_calendarEnd.value!!.time)

        val d1 = parseDate(date1)

        val d2 = parseDate(date2)

        // Compare Dates
        return if (d1.compareTo(d2) < 0)
            -1
        else if (d1 == d2)
            0
        else
            1
    }

    /**
     * Locale.US keeps the pattern's digits and order the same on every device locale. A new
     * formatter is built on each call, so no instance is shared.
     */
    private fun formatDate(date: Date): String {
        return SimpleDateFormat("MM/dd/yyyy", Locale.US).format(
            date)
    }
    private fun parseDate(date: String): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time  = SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(date)
        return calendar
    }

    fun getListOfDigitalAlertsTypes(context: Context) {
        // The getter re-reads the stored preferences here, and the force-unwrap throws if they
        // hold no types list.
        val listOfEventTypes = listOfTypesAllowedByFeatureFlag!!.map { it.eventType }
        DigitalAlertRequests.getDigitalAlertTypes(
            context,
            DataManager.getInstance().idLogin,
            listOfEventTypes
        ) {typesReceived ->
            _typesList.value = typesReceived
            // This request is nested in the first callback so that its filter can check
            // subscriptions against typesReceived.
            DigitalAlertRequests.getUserDigitalAlertSubscriptions(
                context,
                SharedPreferencesManager.getMemberId().toLong(),
                SharedPreferencesManager.getSubscriberId().toLong(),
                isApparatus = Tools.isApparatus()
            ) {dropdownUserSubscriptionsList, _ ->
                val listOfTypesToBeSubscribed = dropdownUserSubscriptionsList?.subscriptionTypes?.filter { subscription ->
                    typesReceived != null && typesReceived.any { it.id == subscription.eventType && subscription.enabled }
                }
                // Keeps only the enabled subscriptions whose eventType matches a received type id.
                // For example, with received types A and B and subscriptions A (enabled), B
                // (disabled) and C (enabled), this yields [A]. That result replaces the selection
                // only when the selection is empty, so a selection passed in from the constructor
                // survives.
                if ( !listOfTypesToBeSubscribed.isNullOrEmpty()) {
                    if (_listOfTypesSelected.value.isNullOrEmpty()) {
                        _listOfTypesSelected.value = ArrayList(listOfTypesToBeSubscribed.map { it.eventType })
                    }
                    if (typesReceived.isNullOrEmpty()) {
                        _listOfTypesSelected.value?.clear()
                    }
                } else {
                    // When no subscription matches, the selection is emptied, including one passed
                    // in from the constructor.
                    _listOfTypesSelected.value?.clear()
                }
            }
        }
    }

    fun filterDigitalAlerts(context: Context, activity: Activity) {
        // A start before or on the end day goes on to return the result.
        when (compareDates()) {
            -1 -> {
                _isFilterActive.value = true
            }
            1 -> {
                // A start after the end shows this message and returns, leaving the activity open
                // with its state unchanged.
                Toast.makeText(context, context.resources.getString(R.string.filter_incidents_end_date_bigger_than_start_date_message),
                        Toast.LENGTH_LONG).show()
                return
            }
            0 -> {
                _isFilterActive.value = true
            }
        }
        // The caller reads these keys to restore the filter, and the constructor takes the same
        // values back.
        val returnIntent = Intent()
        returnIntent.putExtra("isDigitalAlertsFilterActive", _isFilterActive.value)
        returnIntent.putExtra("digitalAlertsFilterStartDate", _dateStart.value)
        returnIntent.putExtra("digitalAlertsFilterEndDate", _dateEnd.value)
        returnIntent.putExtra("digitalAlertsFilterSort", _sortOptionSelected.value)
        returnIntent.putExtra("selectedTypesToFilter", _listOfTypesSelected.value)
        activity.setResult(RESULT_OK, returnIntent)
        activity.finish()
    }


    /**
     * Needed because this view model's constructor takes more than an Application, so the default
     * provider cannot build it. Unlike the constructor, enableSort is non-null here.
     */
    class FilterDigitalAlertsViewModelFactory(
        private val application: Application,
        private val isFilterActive: Boolean,
        private val startDate: String?,
        private val endDate: String?,
        private val sortBy: Int?,
        private val enableSort: Boolean,
        private val listOfTypesSelected: ArrayList<String>? = null)
        : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any requested class that this view model cannot be assigned to gets the exception
            // below instead.
            if (modelClass.isAssignableFrom(FilterDigitalAlertsViewModel::class.java)) {
                return FilterDigitalAlertsViewModel(application, isFilterActive, startDate, endDate, sortBy, enableSort, listOfTypesSelected) as T
            }
            throw IllegalArgumentException("Unable to construct view model")
        }
    }
}
