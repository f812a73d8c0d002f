/*
 * Shows a paginated list of incidents as radio options inside a single table row and saves the one
 * the user picks. newInstance stores a list of aliases to exclude in the arguments, and onCreate
 * passes that list to the view model factory. onCreateView wires the table and the save button.
 * onViewCreated observes the view model's LiveData to reload the table, enable saving, refetch
 * when the alias exclusion changes and show progress or errors. The options menu offers refresh,
 * an alias filter dialog and a search screen, and the search screen's result applies or clears the
 * date/sort filter.
 */
package com.eldarel.fragments

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.beans.StructuredIncidentCardData
import com.eldarel.enums.SectionFragmentType
import com.eldarel.extensions.showDot
import com.eldarel.extensions.toFormattedDate
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R
import com.eldarel.ir.databinding.FragmentRespondNowIncidentPickerBinding
import com.eldarel.manager.StructuredIncidentHelper
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.paginatedapptableview.PaginatedAppTableViewDataSourceAndDelegate
import com.eldarel.ui.structuredIncidentCardView.StructuredIncidentCardView
import com.eldarel.viewholders.RespondNowRadioGroupViewHolder
import com.eldarel.viewmodel.RespondNowIncidentPickerViewModel

/**
 * viewModel is set in onCreate and binding in onCreateView, so the menu callbacks, observers and
 * table callbacks that read them must only run after those two steps.
 */
class RespondNowIncidentPickerFragment : BaseFragment() {

    private lateinit var binding: FragmentRespondNowIncidentPickerBinding
    private lateinit var viewModel: RespondNowIncidentPickerViewModel

    companion object {

        /**
         * Key for the integer list of excluded aliases, written by newInstance and read in
         * onCreate.
         */
        const val ALIAS_TO_EXCLUDE = "aliasesToExclude"

        // Filters
        const val FILTER_ACTIVE = "isIncidentFilterActive"
        /**
         * These keys are shared in both directions: openIncidentSearch writes them into the
         * outgoing intent, and the result launcher reads them back from the returned extras.
         */
        const val FILTER_START_DATE = "incidentFilterStartDate"
        const val FILTER_END_DATE = "incidentFilterEndDate"
        const val FILTER_SORT = "incidentFilterSort"

        @JvmStatic
        fun newInstance(aliasesToExclude: ArrayList<Int>?): RespondNowIncidentPickerFragment {
            val fragment = RespondNowIncidentPickerFragment()
            val args = Bundle()
            // A null list is stored as an empty list, so the key is always present for instances
            // built here.
            args.putIntegerArrayList(ALIAS_TO_EXCLUDE, aliasesToExclude ?: arrayListOf())
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true)
        val args = arguments
        val dispatchersToExclude =
            if (args != null) args.getIntegerArrayList(ALIAS_TO_EXCLUDE)!! else arrayListOf()
        val viewModelFactory = RespondNowIncidentPickerViewModel.RespondNowIncidentPickerViewModelFactory(
            requireActivity().application, requireContext(), dispatchersToExclude
        )
        // The provider is scoped to this fragment, so the factory, and the exclusion list it
        // carries, is only used when no view model exists yet for this fragment, for example on
        // first creation rather than after a configuration change.
        viewModel = ViewModelProvider(
            this, viewModelFactory
        )[RespondNowIncidentPickerViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {

        binding = FragmentRespondNowIncidentPickerBinding.inflate(inflater, container, false)

        // The data source is set before onViewCreated registers observers, because those observers
        // call reloadData, and the table queries this source when they do.
        setAppTableViewSourceDataAndDelegate()

        binding.saveIncidentSelection.apply {
            buttonTitle = resources.getString(R.string.respond_now_incident_picker_button_text)
            // Saving hands the host activity to the view model; progress and failure come back
            // through the onAction observer.
            binding.saveIncidentSelection.setOnClickListener {
                viewModel.saveSelectedIncident(requireActivity())
            }
        }

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes any items already in the menu before this fragment's
        // refresh/search/filter menu is inflated.
        menu.clear()
        inflater.inflate(R.menu.menu_refresh_search_filter, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The search icon's dot follows isFilterOn and the filter icon's dot shows when at least
        // one alias is excluded; a null LiveData value leaves that icon's dot unchanged.
        menu.findItem(R.id.menu_action_search)?.let {
            viewModel.isFilterOn.value?.let { hasFilterSet ->
                it.showDot(requireContext(), hasFilterSet)
            }
        }
        menu.findItem(R.id.menu_action_filter)?.let { item ->
            viewModel.dispatchersToExclude.value?.let {
                item.showDot(requireContext(), it.isNotEmpty())
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns true for the three handled items so the event is consumed; other items go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_action_search -> {
            openIncidentSearch()
            true
        }
        R.id.menu_action_refresh -> {
            // Reset the scroll position to 0
            binding.appTableViewRespondNowIncidentPickerIncidentsList.setScrollPosition(0)
            // Refresh clears the date/sort filter rather than reloading the current filtered view.
            viewModel.clearIncidentsFilter(requireContext())
            true
        }
        R.id.menu_action_filter -> {
            // The fragment does not read a result here; it reacts to any state changes through the
            // LiveData observers.
            viewModel.showFilterDialog(requireActivity(), requireActivity().supportFragmentManager)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe if the user has scrolled down to the end of the list to load more incidents / resources
        viewModel.existsMoreIncidentsToBeLoaded.observe(viewLifecycleOwner) { hasMoreIncidents ->
            // The end has been reached when there are no more items to be loaded
            binding.appTableViewRespondNowIncidentPickerIncidentsList.endReached = !hasMoreIncidents
        }

        // Observe the update when the list of incidents is fully loaded / reloaded
        viewModel.incidents.observe(viewLifecycleOwner) { incidents ->
            incidents?.let {
                // Enable the save button only when there are incidents to pick from
                binding.saveIncidentSelection.isEnabled = incidents.isNotEmpty()
                // The table rebuilds its single radio-group row from the new list, so the
                // selection highlight and card contents are recomputed.
                binding.appTableViewRespondNowIncidentPickerIncidentsList.reloadData()
            }
        }

        // Observe if the alias filter is on/off, in order to display correctly the filter icon
        viewModel.dispatchersToExclude.observe(viewLifecycleOwner) {
            // Refreshes the filter icon's dot, which depends on whether the exclusion list is
            // empty.
            requireActivity().invalidateOptionsMenu()
            // LiveData delivers its current value when an observer is registered, so this branch
            // also performs the initial fetch if dispatchersToExclude already holds a value. When
            // the date filter is on, the dates and sort must all be non-null.
            if (viewModel.isFilterOn.value == true) {
                viewModel.applyIncidentsFilter(
                    requireContext(), true,
                    viewModel.filterStartDate.value!!, viewModel.filterEndDate.value!!,
                    viewModel.sortByOptionSelected.value!!,
                )
            } else {
                // If no incident count is known yet, 50 incidents are requested.
                viewModel.getIncidentsWithAliasesFilter(
                    requireContext(), viewModel.numberOfIncidents.value ?: 50
                )
            }
        }

        // Observe if the incident filter is on/off
        viewModel.isFilterOn.observe(viewLifecycleOwner) {
            // Invalidate the options menu so the search icon dot reflects the filter state
            requireActivity().invalidateOptionsMenu()
            // Reset the scroll position to 0
            binding.appTableViewRespondNowIncidentPickerIncidentsList.setScrollPosition(0)
        }

        // Only the two listed actions are treated as non-errors; any other value hides the
        // progress dialog and shows the send-failure toast.
        viewModel.onAction.observe(viewLifecycleOwner) { action ->
            when (action) {
                RespondNowIncidentPickerViewModel.OnAction.REQUEST_IN_PROGRESS -> {
                    // Show progress dialog
                    showProgressDialog()
                }
                RespondNowIncidentPickerViewModel.OnAction.REQUEST_FINISHED -> {
                    // Hide progress dialog
                    hideProgressDialog()
                }
                else -> {
                    // Show error message failing to send Respond Now response
                    hideProgressDialog()
                    val message = getString(R.string.error_sending_response)
                    UIMessagesManager.showToast(
                        requireContext(), message, UIMessagesManager.ToastDuration.SHORT
                    )
                }
            }
        }
    }

    // region AppTable View setup

    private fun setAppTableViewSourceDataAndDelegate() {
        // The paginated table asks this object for its structure and rows, and calls back when the
        // user scrolls to its end.
        binding.appTableViewRespondNowIncidentPickerIncidentsList.appTableViewDataSourceAndDelegate =
            object : PaginatedAppTableViewDataSourceAndDelegate {

                override fun createViewHolderForRow(parent: ViewGroup, viewType: Int):
                        AppTableViewBaseViewHolder = RespondNowRadioGroupViewHolder.newInstance(parent)

                // All incidents share one row, which is why this returns 1 rather than the list
                // size: with 12 incidents the table has 1 section with 1 row holding 12 radio
                // options. An empty list gives 0, so the table falls back to noContentMessage.
                override fun numberOfRowsInSection(section: Int): Int =
                    if (viewModel.incidents.value!!.isNotEmpty()) 1 else 0

                override fun numberOfSections(): Int =
                    if (viewModel.incidents.value!!.isNotEmpty()) 1 else 0

                override fun noContentMessage(): String {
                    // With at least one alias excluded, the empty state explains that the alias
                    // filter hid the incidents; otherwise it shows the plain empty-list message.
                    return if (!viewModel.dispatchersToExclude.value.isNullOrEmpty()) {
                        resources.getString(R.string.respond_now_no_incidents_with_current_alias_filter)
                    } else {
                        resources.getString(R.string.respond_now_send_response_empty_incident_list_message)
                    }
                }

                // The table learns that there are no more pages through endReached, which the
                // existsMoreIncidentsToBeLoaded observer sets.
                override fun didStartLoadingMoreData() {
                    viewModel.loadMoreIncidents(requireContext())
                }

                // Only RespondNowRadioGroupViewHolder rows are bound; any other holder type is
                // left as is.
                override fun bindData(
                    holder: AppTableViewBaseViewHolder, indexPath: Int, section: Int,
                ) = when (holder) {
                    is RespondNowRadioGroupViewHolder -> bindIncidentRadioGroupRowViewHolderData(holder)
                    else -> Unit
                }
            }
    }

    /**
     * Structured incident card inflater.
     */
    private fun inflateStructuredIncidentCard(indexPath: Int): View {
        // Builds a card for a structured incident. It shows only the body text when the incident
        // has neither usable main data nor any coordinate.
        val cardView = StructuredIncidentCardView(requireContext())
        val incident = viewModel.incidents.value!![indexPath]
        val data = StructuredIncidentCardData().apply {
            incidentDataValue = incident.mainData
            incidentBodyTextValue = incident.body
            incidentCounterDataValue = incident.counterData
            incidentClosed = incident.closed
            isNewInfoAvailable = incident.isNewInfoAvailable
            arrivedOn = incident.arrivedOn
            isApproximatedLocation = incident.isApproximatedLocation
            incidentExtraInformation = incident.incidentExtraInformation
        }
        val incidentLat = data.incidentExtraInformation?.incidentLat
        val incidentLong = data.incidentExtraInformation?.incidentLong
        // Main data counts only if the raw value is non-empty and the helper also finds content in
        // its map; the map check runs only after the raw value passes.
        var hasMainData = !data.incidentDataValue.isNullOrEmpty()
        if (hasMainData) {
            hasMainData = !StructuredIncidentHelper.isMainDataNullOrEmpty(data.incidentDataMap!!)
        }
        // Neither main data nor a location is available for this incident
        val showBodyOnly = !hasMainData && incidentLat == null && incidentLong == null
        // The card is highlighted when its index equals the view model's selected index.
        cardView.setData(
            incidentData = data,
            highlightCard = indexPath == viewModel.selectedIncidentIndex.value!!,
            showBodyPlainText = showBodyOnly
        )
        return cardView
    }

    /**
     * Classic Incident Data Card inflater.
     */
    private fun inflateCADIncidentCard(indexPath: Int): View {
        // Builds the classic card for a non-structured incident, setting its date, body,
        // verified-address icon and selection background.
        val cardView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.incident_card, null, false)

        val incident = viewModel.incidents.value!![indexPath]

        // Views from the incidents card
        val dateTextView = cardView.findViewById<TextView>(R.id.date_label)
        val contentTextView = cardView.findViewById<TextView>(R.id.content)
        val verifiedIconImageView = cardView.findViewById<ImageView>(R.id.verified_icon)

        val incidentCardMainLayout = cardView.findViewById<ConstraintLayout>(R.id.incident_card_main_layout)

        // Set different background to the incident card selected
        if (indexPath == viewModel.selectedIncidentIndex.value!!) {
            // Only the selected card gets the selected background; other cards keep the layout's
            // default.
            incidentCardMainLayout.background = ResourcesCompat.getDrawable(
                resources, R.drawable.incident_card_radio_selected_style, null
            )
        }

        // Adjust the icon color depending on its verified address status
        if (incident.verifiedAddressStatus == 1L) {
            // Only a status of exactly 1 shows the verified icon and colour; any other value, 0
            // included, shows the not-verified pair.
            verifiedIconImageView.apply {
                setImageDrawable(
                    AppCompatResources.getDrawable(requireContext(), R.drawable.ic_verified)
                )
                imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.incident_card_verified_color)
                )
            }
        } else {
            verifiedIconImageView.apply {
                setImageDrawable(
                    AppCompatResources.getDrawable(requireContext(), R.drawable.ic_not_verified)
                )
                imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(), R.color.incident_card_not_verified_color
                    )
                )
            }
        }

        // While the date filter is on, arrivedOn is shown as received. Otherwise it is converted
        // with toFormattedDate from formatsDateTime entry 4 to entry 6.
        val dateText = if (viewModel.isFilterOn.value!!) {
            incident.arrivedOn
        } else {
            incident.arrivedOn.toFormattedDate(
                InterfaceIaR.formatsDateTime[4],
                InterfaceIaR.formatsDateTime[6]
            )
        }

        dateTextView.text = dateText
        contentTextView.text = incident.body
        return cardView
    }

    private fun bindIncidentRadioGroupRowViewHolderData(holder: RespondNowRadioGroupViewHolder) {
        // The holder gets the option count and a builder it calls with each index to produce that
        // option's card. It also gets the current selection and a callback that stores a newly
        // picked index in the view model.
        holder.bindData(
            numberOfOptions = viewModel.incidents.value!!.size,
            viewForRadioButton = { index ->
                if (viewModel.incidents.value!![index].isStructured) {
                    // The card type is chosen per incident by its isStructured flag.
                    inflateStructuredIncidentCard(index)
                } else {
                    inflateCADIncidentCard(index)
                }
            },
            selectedIndex = viewModel.selectedIncidentIndex.value!!,
            onRadioSelected = { index ->
                viewModel.setSelectedIncident(index)
            }
        )
    }

    // endregion

    // region Incident filter functions
    private val incidentFilterResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any result other than RESULT_OK, such as a cancelled search, leaves the filter
            // untouched. The launcher is registered in a property initializer, which runs during
            // construction, before the fragment is created.
            if (it.resultCode == Activity.RESULT_OK) {
                // Bundle.getBoolean returns false for a missing key, so a result without
                // FILTER_ACTIVE clears the filter; the assertion only throws if the result has no
                // intent data or extras at all.
                val isFilterActive = it.data?.extras?.getBoolean(FILTER_ACTIVE)!!
                if (isFilterActive) {
                    val startDate = it.data?.extras?.getString(FILTER_START_DATE)
                    val endDate = it.data?.extras?.getString(FILTER_END_DATE)
                    // getInt returns 0 when the sort key is absent, so a missing sort option
                    // becomes 0 rather than null.
                    val sortBy = it.data?.extras?.getInt(FILTER_SORT)
                    viewModel.applyIncidentsFilter(
                        requireContext(), isFilterActive, startDate!!, endDate!!, sortBy!!
                    )
                } else {
                    viewModel.clearIncidentsFilter(requireContext())
                }
            }
        }

    /**
     * Opens the incident filter screen, pre-filled with the current filter when one is active; its
     * answer arrives in incidentFilterResultLauncher.
     */
    private fun openIncidentSearch() {
        val intent = BaseSectionActivity.createIntent(
            requireContext(), SectionFragmentType.FILTER_INCIDENTS
        )
        intent.apply {
            // The active flag is always sent, and the dates and sort are added only when the
            // filter is on, matching what the result handler expects back.
            putExtra(FILTER_ACTIVE, viewModel.isFilterOn.value)
            if (viewModel.isFilterOn.value!!) {
                putExtra(FILTER_START_DATE, viewModel.filterStartDate.value)
                putExtra(FILTER_END_DATE, viewModel.filterEndDate.value)
                putExtra(FILTER_SORT, viewModel.sortByOptionSelected.value)
            }
        }
        // The outcome is handled by incidentFilterResultLauncher, which applies or clears the
        // filter in the view model.
        incidentFilterResultLauncher.launch(intent)
    }

    // endregion
}
