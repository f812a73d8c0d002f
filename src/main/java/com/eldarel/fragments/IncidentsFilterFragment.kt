/*
 * Shows a filter screen for incidents: a table with a date-range section (start and end rows) and,
 * when sorting is enabled, a one-row sort section, plus "clear all" and "filter" buttons that hand
 * off to the view model. `newInstance` packs the starting state into the arguments bundle,
 * `onCreate` unpacks it into the view model factory, `onCreateView` inflates the layout and
 * installs the table's data source, and `onViewCreated` observes the view model's LiveData to
 * redraw the affected section. The view model must exist before the table callbacks and observers
 * run, which the fragment lifecycle ensures because `onCreate` precedes both view callbacks.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.eldarel.ir.R
import com.eldarel.ir.databinding.IncidentsFilterBinding
import com.eldarel.ui.AppAlertDialog
import com.eldarel.ui.appcalendar.AppCalendarDialog
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.TitleAndDetailRowViewHolder
import com.eldarel.viewmodel.IncidentsFilterViewModel
import kotlin.jvm.JvmStatic

class IncidentsFilterFragment: BaseFragment() {

    /**
     * Set in `onCreateView`, while `viewModel` is set in `onCreate`; touching either before then
     * throws.
     */
    private lateinit var binding: IncidentsFilterBinding
    private lateinit var viewModel: IncidentsFilterViewModel


    // On Create View
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {

        binding = IncidentsFilterBinding.inflate(inflater, container, false)

        // The data source only reads `viewModel` lazily inside its callbacks, so installing it
        // here is fine as long as `onCreate` has already run.
        setAppTableViewSourceDataAndDelegate()

        binding.clearAll.buttonTitle = resources.getString(R.string.filter_incidents_clear_all_text)
        binding.clearAll.setOnClickListener {
            viewModel.clearAllFilters(requireActivity())
        }

        binding.filterIncidents.buttonTitle = resources.getString(R.string.filter_incidents_filter_incidents_text)
        binding.filterIncidents.setOnClickListener {
            viewModel.filterIncidents(requireContext(), requireActivity())
        }
        return binding.root
    }

    // On Create
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults used when there are no arguments or the filter is inactive: no dates, sorting
        // on, first sort option.
        var isFilterActive = false
        var startDate: String? = null
        var endDate: String? = null
        var enableSort = true
        var sortOptionSelected: Int  = 0

        arguments?.let {
            // `Bundle.getBoolean` returns false for a missing key, so arguments without
            // `ENABLE_SORT` turn sorting off despite the default above.
            isFilterActive = it.getBoolean(FILTER_ACTIVE)
            enableSort = it.getBoolean(ENABLE_SORT)
            // Dates and sort index are read only for an active filter, mirroring `newInstance`,
            // which writes them only in that case.
            if(isFilterActive) {
                startDate = it.getString(FILTER_START_DATE)
                endDate = it.getString(FILTER_END_DATE)
                sortOptionSelected = it.getInt(FILTER_SORT)
            }
        }


        // The factory is used only when this fragment's store has no `IncidentsFilterViewModel`
        // yet; after a configuration change the existing instance is returned and these arguments
        // are ignored.
        viewModel = ViewModelProvider(this, IncidentsFilterViewModel.IncidentsFilterViewModelFactory(
            requireActivity().application,
            isFilterActive,
            startDate,
            endDate,
            sortOptionSelected,
            enableSort
        ))[IncidentsFilterViewModel::class.java]
    }

    // Subscribe to view model observables
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // See if date has changed
        viewModel.dateStart.observe(viewLifecycleOwner) {
            // Section 0 holds both date rows, so a change to either date redraws that section.
            binding.appTableViewIncidentsFilter.reloadSection(0)
        }

        // See if date has changed
        viewModel.dateEnd.observe(viewLifecycleOwner) {
            binding.appTableViewIncidentsFilter.reloadSection(0)
        }

        // See if sort option has changed
        viewModel.sortOptionSelected.observe(viewLifecycleOwner) {
            binding.appTableViewIncidentsFilter.reloadSection(1)
        }

        // See if sort has been enabled
        viewModel.enableSort.observe(viewLifecycleOwner) {
            // Toggling sort changes the section count, so the whole table reloads instead of a
            // single section.
            binding.appTableViewIncidentsFilter.reloadData()
        }
    }

    // Set AppTableView Source data and delegate
    private fun setAppTableViewSourceDataAndDelegate() {

        binding.appTableViewIncidentsFilter.appTableViewDataSourceAndDelegate = object: AppTableViewDataSourceAndDelegate {
            // Create view holder
            override fun createViewHolderForRow(parent: ViewGroup, viewType: Int): AppTableViewBaseViewHolder {
                return TitleAndDetailRowViewHolder.newInstance(parent)
            }

            // Return number of sections
            override fun numberOfSections(): Int {
                // A null LiveData value counts as sort disabled, leaving only the date section.
                return if (viewModel.enableSort.value == true) {
                    2
                } else {
                    1
                }
            }

            // Bind view holder data
            override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                // The cast holds because `createViewHolderForRow` builds a
                // `TitleAndDetailRowViewHolder` for every row.
                bindTitleDetailDateRowViewHolderData(holder as TitleAndDetailRowViewHolder, row, section)
            }

            // Number of rows in section
            override fun numberOfRowsInSection(section: Int): Int {
                // Section 0 has the start and end rows; any other section is the single sort row.
                return if (section == 0) {
                    2
                } else {
                    1
                }
            }
        }
    }

    // Bindable Title/Detail/Date Row
    private fun bindTitleDetailDateRowViewHolderData(holder: TitleAndDetailRowViewHolder, row: Int, section: Int) {

        // Example: section 0, row 1 gives the "ends at" title and `dateEnd` as the detail; section
        // 1, row 0 gives "sort by".
        val title = if (section == 0) {
            if (row == 0) {
                resources.getString(R.string.filter_incidents_starts_at_text)
            } else {
                resources.getString(R.string.filter_incidents_ends_at_text)
            }
        } else {
            resources.getString(R.string.filter_incidents_sort_by_text)
        }

        val detail = if (section == 0) {
            if (row == 0) {
                viewModel.dateStart.value
            } else {
                viewModel.dateEnd.value
            }
        } else {
            // Looks up the label by index, e.g. `sortOptionSelected` 2 shows the third entry;
            // throws if either LiveData is null or the index is out of range.
            viewModel.sortByOptions.value!![viewModel.sortOptionSelected.value!!]
        }

        // The row number doubles as the calendar index, so row 0 edits the start date and row 1
        // the end date.
        holder.bindData(title, detail, true, 1, {
            if (section == 0) {
                pickDateFromCalendar(row)
            } else {
                selectSortByOption()
            }

        })
    }

    // Pick Date From Calendar
    internal fun pickDateFromCalendar(index: Int) {
        val appCalendarDialog = AppCalendarDialog(requireContext())
        // Index 0 means the start date; any other index means the end date, both for the title and
        // for the calendar passed in as the preselected value.
        appCalendarDialog.setTitle(resources.getString(if (index == 0) { R.string.filter_incidents_starts_at_text } else { R.string.filter_incidents_ends_at_text }))
        appCalendarDialog.showCalendar({cal ->
            viewModel.setCalendar(index, cal)
        }, if (index == 0) { viewModel.calendarStart.value } else { viewModel.calendarEnd.value })
    }

    // Select sort by options
    internal fun selectSortByOption() {
        val title = resources.getString(R.string.filter_incidents_sort_by_text)
        val listOptions = viewModel.sortByOptions.value
        // The option chosen in the list is passed straight to `setSortOption`; the
        // `sortOptionSelected` observer then redraws section 1.
        val appDialog = AppAlertDialog(title, null, null, null, listOptions, {option ->
            viewModel.setSortOption(option)
        })
        // Shown through the activity's fragment manager under the tag "appDialog".
        appDialog.show(requireActivity().supportFragmentManager, "appDialog")
    }

    companion object {

        // Define constants
        const val FILTER_ACTIVE = "isIncidentFilterActive"
        /**
         * These keys are shared by `newInstance` (writer) and `onCreate` (reader), so renaming one
         * side breaks the handoff.
         */
        const val ENABLE_SORT = "incidentFilterEnableSort"
        const val FILTER_START_DATE = "incidentFilterStartDate"
        const val FILTER_END_DATE = "incidentFilterEndDate"
        const val FILTER_SORT = "incidentFilterSort"

        // New instance
        @JvmStatic fun newInstance(isActiveFilter: Boolean, startDate: String?,
                                   endDate: String?, enableStatusSelection: Boolean? = true,
                                   statusSelected: Int?) = IncidentsFilterFragment().apply {
            val args = Bundle()
            args.putBoolean(FILTER_ACTIVE, isActiveFilter)
            // A null enableStatusSelection throws here; the default of true applies only when the
            // argument is omitted.
            args.putBoolean(ENABLE_SORT, enableStatusSelection!!)
            // Without an active filter, only the two booleans are stored, and `onCreate` keeps its
            // null dates and sort index 0.
            if (isActiveFilter) {
                args.putString(FILTER_START_DATE, startDate)
                args.putString(FILTER_END_DATE, endDate)
                // statusSelected must be non-null when the filter is active.
                args.putInt(FILTER_SORT, statusSelected!!)
            }
            arguments = args
        }
    }
}
