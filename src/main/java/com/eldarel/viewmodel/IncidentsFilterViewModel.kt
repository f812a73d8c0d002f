/*
 * Holds the filter screen's state in pairs of private MutableLiveData and public read-only
 * LiveData. On creation the state is seeded either from the active filter passed in or with a
 * default range that ends today. setCalendar and setSortOption record what the user picks.
 * filterIncidents checks the range and finishes the activity with the result. clearAllFilters
 * resets the state and finishes the activity with only the inactive flag. Dates travel as
 * MM/dd/yyyy strings, and parseDate turns them back into Calendars.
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
import com.eldarel.ir.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Holds the incident filter screen's date range and sort order, and returns them to the calling
 * activity as the result extras that the incident lists read (isIncidentFilterActive,
 * incidentFilterStartDate, incidentFilterEndDate, incidentFilterSort).
 */
class IncidentsFilterViewModel(application: Application,
                               isFilterActive: Boolean,
                               startDate: String?,
                               endDate: String?,
                               sortBy: Int?,
                               enableSort: Boolean? = true) : AndroidViewModel(application) {

    /**
     * Each of the two Calendars starts as a separate instance holding the current moment, and
     * setCalendar replaces them.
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
     * The order of these labels fixes the meaning of the index: 0 is oldest first and 1 is newest
     * first.
     */
    private val _sortByOptions : MutableLiveData<List<String>> = MutableLiveData(listOf("Oldest to Newest",
        "Newest to Oldest"))
    val sortByOptions : LiveData<List<String>>
        get() = _sortByOptions

    /**
     * Index into sortByOptions; the lists send it to the server as the search's Sorted value.
     */
    private val _sortOptionSelected : MutableLiveData<Int> = MutableLiveData(0)
    val sortOptionSelected : LiveData<Int>
        get() = _sortOptionSelected

    private val _enableSort : MutableLiveData<Boolean> = MutableLiveData(true)
    val enableSort : LiveData<Boolean>
        get() = _enableSort

    init {
        // Inside init, enableSort names the constructor parameter, not the property. A null passed
        // in is therefore stored as null, and filterIncidents then treats sorting as off.
        _enableSort.value = enableSort
        setFirstCalendarsValue(isFilterActive, startDate, endDate, sortBy)
    }

    private fun setFirstCalendarsValue(isFilterActive: Boolean,
                                       startDate: String? = null,
                                       endDate: String? = null,
                                       sortBy: Int? = 0) {
        // A filter flagged active but missing either date falls through to the default range, and
        // sortBy is then ignored, leaving the selection at 0.
        if (isFilterActive && startDate != null && endDate != null) {
            _isFilterActive.value = true
            // parseDate throws on any string that is not in MM/dd/yyyy form, so the dates passed
            // in must match formatDate's output.
            _calendarStart.value = parseDate(startDate)
            _calendarEnd.value = parseDate(endDate)
            _dateStart.value = startDate
            _dateEnd.value = endDate
            _sortOptionSelected.value = sortBy ?: 0
        }
        else {
            // No filter yet: the range defaults to the last year.
            _calendarStart.value!!.add(Calendar.YEAR, -1)
            // The year is subtracted from the Calendar inside the LiveData in place, so only the
            // date strings are set anew here.
            _dateStart.value = formatDate(_calendarStart.value!!.time)
            _dateEnd.value = formatDate(_calendarEnd.value!!.time)
        }
    }

    fun setCalendar(index : Int, calendar : Calendar) {
        // Index 0 sets the start, and any other index sets the end.
        if (index == 0) {
            _calendarStart.value = calendar
            _dateStart.value = formatDate(calendar.time)
        }
        else {
            _calendarEnd.value = calendar
            _dateEnd.value = formatDate(calendar.time)
        }
    }

    fun setSortOption(index : Int) {
        _sortOptionSelected.value = index
    }

    fun clearAllFilters(activity: Activity) {
        _isFilterActive.value = false
        // Fresh Calendars are needed because setFirstCalendarsValue(false) moves the current start
        // back a year in place. Without them, it would move a start the user picked, not today.
        _calendarStart.value = Calendar.getInstance()
        _calendarEnd.value = Calendar.getInstance()
        _sortOptionSelected.value = 0
        setFirstCalendarsValue(false)
        val returnIntent = Intent()
        // Only the inactive flag is returned; the lists receive no dates or sort from a clear.
        returnIntent.putExtra("isIncidentFilterActive", false)
        activity.setResult(RESULT_OK, returnIntent)
        activity.finish()
    }

    /**
     * An end date before the start date is refused with a message and the screen stays open; a
     * single-day range is accepted.
     */
    fun filterIncidents(context: Context, activity: Activity) {
        // The round trip through the MM/dd/yyyy string drops the time of day, so only calendar
        // days are compared. For example, a start at 18:00 and an end at 09:00 on the same day
        // both become midnight and pass the check.
        val start = parseDate(formatDate(_calendarStart.value!!.time))
        val end = parseDate(formatDate(_calendarEnd.value!!.time))
        if (start.after(end)) {
            Toast.makeText(context, context.resources.getString(R.string.filter_incidents_end_date_bigger_than_start_date_message),
                Toast.LENGTH_LONG).show()
            return
        }
        _isFilterActive.value = true
        val returnIntent = Intent()
        returnIntent.putExtra("isIncidentFilterActive", true)
        returnIntent.putExtra("incidentFilterStartDate", _dateStart.value)
        returnIntent.putExtra("incidentFilterEndDate", _dateEnd.value)
        // When sorting is disabled or enableSort is null, 0 is sent whatever option was selected.
        returnIntent.putExtra("incidentFilterSort", if (_enableSort.value == true) _sortOptionSelected.value ?: 0 else 0)
        activity.setResult(RESULT_OK, returnIntent)
        activity.finish()
    }

    private fun formatDate(date: Date): String {
        // Locale.US fixes the digits and the pattern whatever the device locale is, so parseDate
        // can read the string back.
        return SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date)
    }

    /**
     * Throws ParseException if the string does not match MM/dd/yyyy.
     */
    private fun parseDate(date: String): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(date)!!
        return calendar
    }

    class IncidentsFilterViewModelFactory(
        private val application: Application,
        private val isFilterActive: Boolean,
        private val startDate: String?,
        private val endDate: String?,
        private val sortBy: Int?,
        private val enableSort: Boolean)
        : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(IncidentsFilterViewModel::class.java)) {
                // The factory always passes a non-null enableSort.
                return IncidentsFilterViewModel(application, isFilterActive, startDate, endDate, sortBy, enableSort) as T
            }
            throw IllegalArgumentException("Unable to construct view model")
        }
    }
}
