/*
 * Shows a paginated, searchable and filterable list of digital alerts held by
 * DigitalAlertsListViewModel. The table view reads its counts and items from the view model's
 * listOfDigitalAlerts, one alert per section, and hands refresh and load-more requests back to it.
 * LiveData observers reload the table and switch pull-to-refresh and the progress indicator as the
 * view model's state changes. A separate filter screen gets the current filter state as intent
 * extras, and its result applies or clears the filter. When a tablet lists listener is set,
 * loading and row taps go to the tablet container; otherwise a tap returns the alert id to the
 * calling activity.
 */
package com.eldarel.fragments

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.activities.MainTabletContainerActivity
import com.eldarel.beans.Tools
import com.eldarel.enums.IncidentTypes
import com.eldarel.enums.SectionFragmentType
import com.eldarel.extensions.showDot
import com.eldarel.ir.R
import com.eldarel.ir.databinding.DigitalAlertListBinding
import com.eldarel.manager.DataManager
import com.eldarel.manager.TelemetryLogHelper
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.paginatedapptableview.PaginatedAppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.DigitalAlertRowViewHolder
import com.eldarel.viewmodel.DigitalAlertsListViewModel

class DigitalAlertsListFragment : BaseFragment() {

    private lateinit var binding: DigitalAlertListBinding

    private lateinit var dataManager: DataManager

    /**
     * Created lazily on first use and scoped to this fragment; requireNotNull throws
     * IllegalStateException if it is first touched before the fragment has an activity, and the
     * first access here is in onCreateView.
     */
    private val viewModel: DigitalAlertsListViewModel by lazy {
        ViewModelProvider(
            this,
            DigitalAlertsListViewModel.Factory(
                requireNotNull(activity) {
                    "You can only access the viewModel after onActivityCreated()"
                }.application
            )
        )[DigitalAlertsListViewModel::class.java]
    }

    /**
     * Registered as a property initializer so registration happens before the fragment reaches
     * CREATED, as the Activity Result API requires. Only RESULT_OK is handled, so backing out of
     * the filter screen leaves the current filter unchanged.
     */
    private val digitalAlertsFilterResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // When the filter screen reports the filter as on, it must also return both dates, a
            // sort option and the type list, because the non-null assertions and the cast below
            // throw without them.
            val isFilterOn = result.data?.extras?.getBoolean("isDigitalAlertsFilterActive")!!
            if (isFilterOn) {
                val startDate = result.data?.extras?.getString("digitalAlertsFilterStartDate")
                val endDate = result.data?.extras?.getString("digitalAlertsFilterEndDate")
                val sortByOptionSelected = result.data?.extras?.getInt("digitalAlertsFilterSort")
                // Up to API 33 the deprecated untyped getSerializable is used; above it, the
                // overload that takes the expected class.
                val listOfSelectedTypes: java.util.ArrayList<String> =
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                        @Suppress("DEPRECATION")
                        result.data?.extras?.getSerializable("selectedTypesToFilter") as java.util.ArrayList<String>
                    } else {
                        result.data?.extras?.getSerializable("selectedTypesToFilter", java.util.ArrayList::class.java) as java.util.ArrayList<String>
                    }
                viewModel.applyDigitalAlertsFilter(requireContext(), isFilterOn, startDate!!, endDate!!, sortByOptionSelected!!, listOfSelectedTypes)
            } else {
                viewModel.clearDigitalAlertsFilter(requireContext())
            }
            // The search box is emptied after every accepted result, whether the filter was
            // applied or cleared.
            binding.searchBarFilterByText.setText("")
        }
    }

    companion object {
        /**
         * Extra key under which the tapped alert's id is returned to the calling activity.
         */
        const val SELECTED_ALERT_ID_ARG = "selectedAlertId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataManager = DataManager.getInstance()
        // The options menu is offered if any one of the three conditions holds: apparatus mode,
        // TTD settings not allowed, or incidents enabled.
        setHasOptionsMenu(Tools.isApparatus() || !dataManager.isTTDSettingsAllowed || dataManager.areIncidentsEnabled())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DigitalAlertListBinding.inflate(inflater, container, false)

        // The tablet background is applied only if the tablet listener was set on the view model
        // before the view is created.
        if (isTablet && viewModel.tabletListsListener != null) {
            setBackgroundForTabletFromList()
        }

        binding.appTableViewDigitalAlerts.setMessage(getString(R.string.txt_loading))

        // Each alert is its own section with exactly one row, so the section index selects the
        // alert and the row index is always 0.
        binding.appTableViewDigitalAlerts.appTableViewDataSourceAndDelegate = object : PaginatedAppTableViewDataSourceAndDelegate {

            // The refresh spinner is ended right away; progress for the request is shown through
            // the onAction observer instead.
            override fun didStartRefreshing(tableView: AppTableView) {
                viewModel.getDigitalAlertsBySubscriberProximity(requireContext())
                tableView.endRefreshing()
            }

            override fun didStartLoadingMoreData() {
                viewModel.loadMoreDigitalAlerts(requireContext())
            }

            override fun numberOfSections(): Int {
                return viewModel.listOfDigitalAlerts.value?.size ?: 0
            }

            override fun numberOfRowsInSection(section: Int): Int {
                return 1
            }

            override fun createViewHolderForRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder {
                return DigitalAlertRowViewHolder.newInstance(parent)
            }

            override fun bindData(baseViewHolder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                bindDigitalAlertData(baseViewHolder as DigitalAlertRowViewHolder, row, section)
            }

            override fun noContentMessage(): String {
                return viewModel.getNoContentMessage(requireContext())
            }
        }

        // Each text change is passed to the view model, which updates the list and
        // isFilteringByText.
        binding.searchBarFilterByText.onTextChanged = { newText -> viewModel.filterDigitalAlertsByText(newText, requireContext()) }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The table's endReached is set to the inverse of the view model flag.
        viewModel.existsMoreIncidentsToBeLoaded.observe(viewLifecycleOwner) { existsMoreIncidentsToBeLoaded ->
            binding.appTableViewDigitalAlerts.endReached = !existsMoreIncidentsToBeLoaded
        }

        // If the host registered a filter-icon callback, the new state is pushed to it. Otherwise
        // the options menu is invalidated so onPrepareOptionsMenu redraws the filter dot. The !!
        // below needs isFilterOn to have a value whenever it emits.
        viewModel.isFilterOn.observe(viewLifecycleOwner) {
            if (viewModel.onRefreshFilterByIconMenu != null) {
                refreshFilterByIconMenu()
            } else if (isFragmentAttached()) {
                requireActivity().invalidateOptionsMenu()
            }

            binding.appTableViewDigitalAlerts.enablePullToRefresh = !viewModel.isFilterOn.value!!
            binding.appTableViewDigitalAlerts.setScrollPosition(0)
        }

        viewModel.isFilteringByText.observe(viewLifecycleOwner) { isFilteringByText ->
            if (isFilteringByText != null) {
                binding.appTableViewDigitalAlerts.setScrollPosition(0)
                binding.appTableViewDigitalAlerts.reloadData()
            }
            // Pull-to-refresh is on only when both flags are exactly false; a null flag keeps it
            // off. The alerts observer below uses the same rule.
            binding.appTableViewDigitalAlerts.enablePullToRefresh = isFilteringByText == false && viewModel.isFilterOn.value == false
        }

        viewModel.alerts.observe(viewLifecycleOwner) { alertList ->
            if (alertList != null) {
                binding.appTableViewDigitalAlerts.reloadData()
            }
            binding.appTableViewDigitalAlerts.enablePullToRefresh = viewModel.isFilterOn.value == false && viewModel.isFilteringByText.value == false
        }

        // Any action other than the two request states is treated as a failure: the indicator is
        // hidden and a generic error toast is shown.
        viewModel.onAction.observe(viewLifecycleOwner) { onAction ->
            when (onAction) {
                DigitalAlertsListViewModel.OnAction.REQUEST_IN_PROGRESS -> {
                    showOrHideProgressDialog(true)
                }

                DigitalAlertsListViewModel.OnAction.REQUEST_FINISHED -> {
                    showOrHideProgressDialog(false)
                }

                else -> {
                    showOrHideProgressDialog(false)
                    UIMessagesManager.showToast(requireContext(), getString(R.string.generic_error), UIMessagesManager.ToastDuration.SHORT)
                }
            }
        }
    }

    /**
     * The loading indicator goes to the tablet listener when one is set, and otherwise to this
     * fragment's own progress dialog.
     */
    private fun showOrHideProgressDialog(show: Boolean) {
        if (viewModel.tabletListsListener != null) {
            viewModel.tabletListsListener?.showOrHideLoading(show)
        } else {
            if (show) showProgressDialog() else hideProgressDialog()
        }
    }

    fun enableOptionsMenu(enable: Boolean) {
        setHasOptionsMenu(enable)
    }

    fun actionRefreshFromMenu() {
        viewModel.clearDigitalAlertsFilter(requireContext())
    }

    fun actionFilterByFromMenu() {
        openDigitalAlertsFilter()
    }

    /**
     * The callback is stored on the view model, so it lives as long as the view model rather than
     * this fragment's view.
     */
    fun setRefreshFilterByIconMenu(onRefreshFilterByIconMenu: ((Boolean) -> Unit)? = null) {
        viewModel.onRefreshFilterByIconMenu = onRefreshFilterByIconMenu
    }

    fun refreshFilterByIconMenu() {
        viewModel.onRefreshFilterByIconMenu?.invoke(viewModel.isFilterOn.value!!)
    }

    private fun setBackgroundForTabletFromList() {
        binding.digitalAlertListLayout.background =
            ResourcesCompat.getDrawable(resources, R.drawable.tablet_section_container, null)
    }

    fun setTabletListsListener(listener: TabletLists) {
        viewModel.tabletListsListener = listener
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items from an earlier inflation or from the host from appearing
        // twice.
        menu.clear()
        inflater.inflate(R.menu.menu_refresh_and_filter, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The dot on the filter item shows whether the filter is on; nothing is drawn while
        // isFilterOn has no value.
        menu.findItem(R.id.menu_action_filter)?.let { item ->
            viewModel.isFilterOn.value?.let { item.showDot(requireContext(), it) }
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_action_filter -> {
                actionFilterByFromMenu()
                true
            }

            R.id.menu_action_refresh -> {
                actionRefreshFromMenu()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Dates and sort are sent only while the filter is on. The type list and the sort-enabled flag
     * are always sent, so the filter screen always opens with sorting available.
     */
    private fun openDigitalAlertsFilter() {
        val intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.FILTER_DIGITAL_ALERTS)
        intent.putExtra("isDigitalAlertsFilterActive", viewModel.isFilterOn.value)
        intent.putExtra("digitalAlertsFilterEnableSort", true)
        if (viewModel.isFilterOn.value!!) {
            intent.putExtra("digitalAlertsFilterStartDate", viewModel.filterStartDate)
            intent.putExtra("digitalAlertsFilterEndDate", viewModel.filterEndDate)
            intent.putExtra("digitalAlertsFilterSort", viewModel.sortByOptionSelected)
        }
        intent.putExtra("selectedTypesToFilter", viewModel.listOfSelectedTypes)
        digitalAlertsFilterResultLauncher.launch(intent)
    }

    private fun bindDigitalAlertData(digitalAlertRowViewHolder: DigitalAlertRowViewHolder, row: Int, section: Int) {
        // The alert is looked up by section, because each section holds one alert; row is kept
        // only for reloadRow in the selection callback.
        val digitalAlert = viewModel.listOfDigitalAlerts.value!![section]

        digitalAlertRowViewHolder.bind(
            requireContext(),
            digitalAlert,
            viewModel.alertTypesList.value,
            {
                // In tablet mode, a tap opens the dashboard only when the host is
                // MainTabletContainerActivity; any other host ignores the tap. In phone mode, the
                // selection is logged, the id goes back with RESULT_OK, and the activity finishes.
                if (viewModel.tabletListsListener != null) {
                    if (activity is MainTabletContainerActivity) {
                        (activity as MainTabletContainerActivity).openDashboardFromIncidentsTabletLists(digitalAlert.id, IncidentTypes.DIGITAL_ALERTS)
                    }
                } else {
                    viewModel.sendDigitalAlertListSelect(digitalAlert.eventType, requireContext())
                    TelemetryLogHelper.sendDigitalAlertListSelectEvent(requireContext(), digitalAlert)

                    activity?.let {
                        val intent = Intent()
                        intent.putExtra(SELECTED_ALERT_ID_ARG, digitalAlert.id)
                        it.setResult(Activity.RESULT_OK, intent)
                    }
                    activity?.finish()
                }
            },
            { isSelected ->
                if (isSelected) {
                    // The more-details event is sent only when a row becomes selected, not when it
                    // is deselected.
                    viewModel.sendDigitalAlertListMoreDetails(digitalAlert, requireContext())
                }
                // The selection is stored on the alert object itself, so reloadRow rebinds the row
                // with the new state.
                digitalAlert.isSelected = isSelected
                binding.appTableViewDigitalAlerts.reloadRow(row, section)
            }
        )
    }
}
