/*
 * Shows a filter screen for digital alerts as a sectioned table: a start and end date, an optional
 * sort choice, and a checkbox for each alert type. newInstance packs the initial filter into the
 * arguments bundle, and onCreate unpacks it into the FilterDigitalAlertsViewModel factory. The
 * view model's LiveData observers then trigger every table reload. On each reload the table's data
 * source works out sections, rows and view types from enableSort and typesList, so those two
 * values decide the layout. Row taps open a calendar or a sort dialog whose results go back to the
 * view model, and the two buttons either clear all filters or apply them.
 */
package com.eldarel.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.eldarel.ir.R
import com.eldarel.ir.databinding.FragmentFilterDigitalAlertsBinding
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.AppAlertDialog
import com.eldarel.ui.appcalendar.AppCalendarDialog
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.CheckBoxRowViewHolder
import com.eldarel.viewholders.TitleAndDetailRowViewHolder
import com.eldarel.viewmodel.FilterDigitalAlertsViewModel

class FilterDigitalAlertsFragment : Fragment() {

    private lateinit var binding: FragmentFilterDigitalAlertsBinding
    private lateinit var viewModel: FilterDigitalAlertsViewModel
    /**
     * View type ids: getTableViewTypeFor returns one of these, and createViewHolderForRow builds a
     * CheckBoxRowViewHolder for DIGITAL_ALERT_TYPE and a TitleAndDetailRowViewHolder for any other
     * value.
     */
    private val DIGITAL_ALERT_TYPE = 1
    private var TITLE_AND_DETAIL_TYPE = 0

    companion object {
        const val FILTER_ACTIVE = "isDigitalAlertsFilterActive"
        const val FILTER_START_DATE = "digitalAlertsFilterStartDate"
        const val FILTER_END_DATE = "digitalAlertsFilterEndDate"
        const val FILTER_SORT = "digitalAlertsFilterSort"
        const val ENABLE_SORT = "digitalAlertsFilterEnableSort"
        const val SELECTED_TYPES_TO_FILTER = "selectedTypesToFilter"

        @JvmStatic
        fun newInstance(isFilterActive: Boolean, startDate: String?, endDate: String?, enableSort: Boolean? = true, sortBy: Int?, listOfSelectedTypes: ArrayList<String>) =
            FilterDigitalAlertsFragment().apply {
                // Each value is stored under the companion keys that onCreate reads back, and the
                // type list goes in as a Serializable ArrayList.
                arguments = Bundle().apply {
                    putBoolean(FILTER_ACTIVE, isFilterActive)
                    putBoolean(ENABLE_SORT, enableSort!!)
                    putString(FILTER_START_DATE, startDate)
                    putString(FILTER_END_DATE, endDate)
                    putInt(FILTER_SORT, sortBy!!)
                    putSerializable(SELECTED_TYPES_TO_FILTER, listOfSelectedTypes)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These defaults apply when the fragment has no arguments: an inactive filter, no dates,
        // sort index 0, sorting enabled and no selected types.
        var isActive = false
        var startDate: String? = null
        var endDate: String? = null
        var sortBy = 0
        var enableSort = true
        var listOfSelectedTypes = ArrayList<String>()
        arguments?.let {
            isActive = it.getBoolean(FILTER_ACTIVE)
            enableSort = it.getBoolean(ENABLE_SORT)
            // Dates and the sort index are read only for an active filter; otherwise they stay
            // null and 0 even if the bundle holds them.
            if (isActive) {
                startDate = it.getString(FILTER_START_DATE)
                endDate = it.getString(FILTER_END_DATE)
                sortBy = it.getInt(FILTER_SORT)
            }
            // On API levels up to TIRAMISU the untyped getSerializable is used, and above it the
            // class-typed overload; both results are cast to ArrayList<String>.
            listOfSelectedTypes = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(SELECTED_TYPES_TO_FILTER) as java.util.ArrayList<String>
            } else {
                it.getSerializable(SELECTED_TYPES_TO_FILTER, java.util.ArrayList::class.java) as java.util.ArrayList<String>
            }
        }
        // ViewModelProvider keeps one view model per fragment across configuration changes, so the
        // factory and these argument values take effect only the first time the view model is
        // created.
        viewModel = ViewModelProvider(
            this,
            FilterDigitalAlertsViewModel.FilterDigitalAlertsViewModelFactory(requireActivity().application,
                isActive, startDate, endDate, sortBy, enableSort, listOfSelectedTypes)
        ).get(FilterDigitalAlertsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFilterDigitalAlertsBinding.inflate(layoutInflater, null, false)
        // The data source must be attached before the observers and the types request below,
        // because each of them ends in a table reload that queries it.
        setAppTableViewSourceDataAndDelegate()
        initObservers()
        binding.clearAll.buttonTitle = resources.getString(R.string.filter_incidents_clear_all_text)
        binding.clearAll.setOnClickListener {
            viewModel.clearAllFilters(requireActivity())
        }
        binding.filterDigitalAlerts.buttonTitle = resources.getString(R.string.digital_alert_filter_digital_alerts_text)
        binding.filterDigitalAlerts.setOnClickListener {
            // Applying with no alert type selected (a null or empty list) only shows a toast, and
            // the view model is not asked to filter.
            if (viewModel.listOfTypesSelected.value.isNullOrEmpty()) {
                UIMessagesManager.showToast(requireContext(), getString(R.string.no_alert_types_selected))
            } else {
                viewModel.filterDigitalAlerts(requireContext(), requireActivity())
            }
        }
        // Requests the alert types; when typesList changes, its observer reloads the table, which
        // then gains the types section and its rows.
        viewModel.getListOfDigitalAlertsTypes(requireContext())
        return binding.root
    }

    private fun initObservers() {

        // The types list changes the number of sections and rows, so the whole table is reloaded
        // rather than one section.
        viewModel.typesList.observe(viewLifecycleOwner) {
            binding.appTableViewDigitalAlertsFilter.reloadData()
        }

        // Checkbox state is read from the view model when a row is bound, so a selection change
        // needs a reload to redraw the rows.
        viewModel.listOfTypesSelected.observe(viewLifecycleOwner) {
            binding.appTableViewDigitalAlertsFilter.reloadData()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dates appear only in section 0, so just that section is redrawn.
        viewModel.dateStart.observe(viewLifecycleOwner, Observer {
            binding.appTableViewDigitalAlertsFilter.reloadSection(0)
        })

        viewModel.dateEnd.observe(viewLifecycleOwner, Observer {
            binding.appTableViewDigitalAlertsFilter.reloadSection(0)
        })

        // The sort row lives in section 1 whenever sorting is enabled.
        viewModel.sortOptionSelected.observe(viewLifecycleOwner, Observer {
            binding.appTableViewDigitalAlertsFilter.reloadSection(1)
        })

        // Toggling sorting adds or removes the sort section and moves the types between sections 1
        // and 2, so the full table is rebuilt.
        viewModel.enableSort.observe(viewLifecycleOwner, Observer {
            binding.appTableViewDigitalAlertsFilter.reloadData()
        })
    }

    private fun setAppTableViewSourceDataAndDelegate() {
        binding.appTableViewDigitalAlertsFilter.appTableViewDataSourceAndDelegate = object :
            AppTableViewDataSourceAndDelegate {

            override fun numberOfSections(): Int {
                return getTableViewNumberOfSections()
            }

            override fun numberOfRowsInSection(section: Int): Int {
                return getTableViewNumberOfRowsInSection(section)
            }

            // With sorting disabled, section 1 holds the types and gets the type header. Section 2
            // appears only when sorting is enabled and always holds the types. Section 0 and the
            // sort section return null, so they have no header.
            override fun textsForHeaderInSection(section: Int): Pair<String, String>? {
                when (section) {
                    1 -> {
                        if (viewModel.enableSort.value == false) {
                            return Pair(requireActivity().resources.getString(R.string.digital_alert_type_txt), "")
                        }
                    }
                    2 -> {
                        return Pair(requireActivity().resources.getString(R.string.digital_alert_type_txt), "")
                    }
                }
                return null
            }

            override fun viewTypeFor(row: Int, section: Int): Int {
                return getTableViewTypeFor(row, section)
            }

            override fun createViewHolderForRow(parent: ViewGroup, type: Int) : AppTableViewBaseViewHolder {
                return if (type == DIGITAL_ALERT_TYPE) CheckBoxRowViewHolder.newInstance(parent) else TitleAndDetailRowViewHolder.newInstance(
                    parent
                )
            }

            override fun bindData(
                holder: AppTableViewBaseViewHolder,
                row: Int,
                section: Int
            ) {
                when (holder ) {
                    is TitleAndDetailRowViewHolder -> bindTitleDetailDateRowViewHolderData(holder, row, section)
                    is CheckBoxRowViewHolder -> bindCheckBoxRowViewHolder(holder, row, section)
                }
            }
        }
    }

    // Section 0 holds the dates, section 1 the sort option (or the alert types when sorting is disabled),
    // section 2 the alert types.
    private fun getTableViewTypeFor(row: Int, section: Int) : Int {
        // Example: with sorting disabled and 3 types, section 1 gives checkbox rows. With sorting
        // enabled, section 1 gives a title-detail sort row and section 2 gives checkboxes. Section
        // 0 is always title-detail.
        val defaultValue = TITLE_AND_DETAIL_TYPE
        when (section) {
            1 -> {
                if (viewModel.enableSort.value == false) {
                    if (!viewModel.typesList.value.isNullOrEmpty()) {
                        return DIGITAL_ALERT_TYPE
                    }
                }
            }
            2 -> {
                return DIGITAL_ALERT_TYPE
            }
        }
        return defaultValue
    }

    /**
     * Worked example: with sorting enabled and 4 types, sections 0 to 2 have 2, 1 and 4 rows. With
     * sorting disabled they have 2 and 4. If sorting is off and there are no types, section 1 has
     * 0 rows.
     */
    private fun getTableViewNumberOfRowsInSection(section: Int) : Int {
        when (section) {
            0 -> return 2
            1 -> {
                if (viewModel.enableSort.value == true) {
                    return 1
                }
            }
        }

        if ((section == 1 && !viewModel.typesList.value.isNullOrEmpty()) || section == 2) {
            return viewModel.typesList.value!!.size
        }

        return 0
    }

    private fun getTableViewNumberOfSections() : Int {
        // Section 0 (dates) always exists. One section is added for sorting when enableSort is
        // true and one for types when the list is non-empty, giving 1 to 3 sections.
        // getTableViewNumberOfRowsInSection reads typesList for section 2, which exists only when
        // both sections are added.
        var sections = 1
        if (viewModel.enableSort.value == true) sections += 1
        if (!viewModel.typesList.value.isNullOrEmpty()) sections += 1
        return sections
    }

    private fun bindTitleDetailDateRowViewHolderData(holder: TitleAndDetailRowViewHolder, row: Int, section: Int) {
        // Section 0 rows are the start date (row 0) and the end date (row 1). Any other section
        // bound here is the sort row, whose detail is the label at index sortOptionSelected in
        // sortByOptions.
        val title = if (section == 0) resources.getString(if (row == 0) R.string.filter_incidents_starts_at_text else R.string.filter_incidents_ends_at_text) else resources.getString(R.string.filter_incidents_sort_by_text)
        val detailText = if (section == 0) (if (row == 0) viewModel.dateStart.value else viewModel.dateEnd.value) else viewModel.sortByOptions.value!![viewModel.sortOptionSelected.value!!]
        holder.bindData(
            title,
            detailText,
            true,
            1,
            {
                // Tapping a date row opens the calendar for that row's index, and tapping the sort
                // row opens the sort dialog.
                if (section == 0) pickDateFromCalendar(row) else selectSortByOption()
            }
        )
    }

    private fun bindCheckBoxRowViewHolder(holder: CheckBoxRowViewHolder,
                                          row: Int,
                                          section: Int) {
        // Rows map one to one onto typesList by index. A type without an id is checked and toggled
        // under the literal text "null".
        val type = viewModel.typesList.value!!.get(row)
        val isTypeChecked = viewModel.isDigitalAlertTypeChecked(type.id ?: "null")
        holder.bindData(type.name!!, isTypeChecked, {
            viewModel.changeDigitalAlertTypeToFilterState(type.id ?: "null", it)
        })
    }
    
    /**
     * Index 0 edits the start date and any other value edits the end date. The dialog opens on the
     * current calendar for that bound and passes the picked value to setCalendar with the same
     * index.
     */
    private fun pickDateFromCalendar(index: Int) {
        val calendarDialog = AppCalendarDialog(requireContext())
        calendarDialog.setTitle(resources.getString(if (index == 0) R.string.filter_incidents_starts_at_text else R.string.filter_incidents_ends_at_text))
        calendarDialog.showCalendar({
            viewModel.setCalendar(index, it)
        }, if (index == 0) viewModel.calendarStart.value else viewModel.calendarEnd.value)
    }

    private fun selectSortByOption() {
        // The dialog lists sortByOptions and passes its selection to setSortOption. The resulting
        // sortOptionSelected change redraws section 1 through the observer in onViewCreated.
        val dialog = AppAlertDialog(
            resources.getString(R.string.filter_incidents_sort_by_text),
            null, null, null, viewModel.sortByOptions.value,
            {
                viewModel.setSortOption(it)
            }
        )
        dialog.show(requireActivity().supportFragmentManager, "appDialog")
    }
}
