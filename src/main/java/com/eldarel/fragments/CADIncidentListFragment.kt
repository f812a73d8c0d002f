/*
 * Shows a paginated incident list with one incident per section, picking a structured or CAD row
 * view holder for each, and keeps it current from realtime events. The list, the filter state, the
 * excluded dispatcher aliases and the menu-icon callbacks live in CADIncidentListViewModel; the
 * fragment observes its LiveData and reloads the table or the options menu. A tap either opens the
 * incident on the tablet dashboard, when a tablet lists listener is set, or returns its id to the
 * calling activity and finishes it. Realtime receivers are registered in onStart and removed in
 * onStop, so events are handled only while the fragment is started, and filter screen results come
 * back through an activity result launcher.
 */
package com.eldarel.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

import com.eldarel.activities.BaseSectionActivity
import com.eldarel.activities.MainTabletContainerActivity
import com.eldarel.beans.NewIncidentEventData
import com.eldarel.beans.Tools
import com.eldarel.beans.structuredincident.StructuredIncidentUpdateEventData
import com.eldarel.enums.IncidentTypes
import com.eldarel.enums.SectionFragmentType
import com.eldarel.enums.StructuredIncidentMainDataEnum
import com.eldarel.extensions.showDot
import com.eldarel.extensions.toDate
import com.eldarel.extensions.toFormattedDate
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R
import com.eldarel.ir.databinding.CadIncidentListBinding
import com.eldarel.manager.DataManager
import com.eldarel.manager.RealtimeDataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.model.Incident
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.paginatedapptableview.PaginatedAppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.CADIncidentRowViewHolder
import com.eldarel.viewholders.StructuredIncidentRowViewHolder
import com.eldarel.viewmodel.CADIncidentListViewModel

import java.io.Serializable

class CADIncidentListFragment: BaseFragment(), RealtimeDataManager.OnRealtimeEventListener {

    companion object {

        /**
         * Extra keys for the result intent set when a row is tapped without a tablet lists
         * listener.
         */
        const val ALIAS_TO_EXCLUDE = "aliasesToExclude"
        const val SELECTED_INCIDENT_ID_ARG = "selectedIncidentId"
        const val IS_SELECTED_INCIDENT = "isSelectedIncident"

        /**
         * View types returned by viewTypeFor and matched again in createViewHolderForRow; the two
         * must stay in step.
         */
        const val VIEW_TYPE_CAD_INCIDENT = 0
        const val VIEW_TYPE_STRUCTURED_INCIDENT = 1
    }

    /**
     * Assigned in onCreate, before any menu or view callback reads it.
     */
    private lateinit var dataManager: DataManager

    //View Models
    private val viewModel: CADIncidentListViewModel by lazy {
        // requireNotNull throws if the view model is first read while the fragment has no
        // activity; the lazy block runs only once, on that first read.
        val activity = requireNotNull(this.activity) {
            "You can only access the viewModel after onActivityCreated()"
        }
        val vmFactory = CADIncidentListViewModel.Factory(activity.application)
        // Scoped to this fragment, so list, filter and listener state outlive view re-creation.
        ViewModelProvider(this, vmFactory)[CADIncidentListViewModel::class.java]
    }

    /**
     * Registered at field initialisation, which the Activity Result API requires before the
     * fragment is started; it receives the reply from the screen opened by openIncidentsFilter.
     */
    private val incidentFilterResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if(it.resultCode == Activity.RESULT_OK) {
            val isFilterOn = it.data?.extras?.getBoolean("isIncidentFilterActive")
            if(isFilterOn!!) {
                // A filter-on reply is expected to carry both dates and the sort value, which are
                // forced non-null below.
                val startDate = it.data?.extras?.getString("incidentFilterStartDate")
                val endDate = it.data?.extras?.getString("incidentFilterEndDate")
                val sortByOptionValue = it.data?.extras?.getInt("incidentFilterSort")

                viewModel.applyIncidentsFilter(requireContext(), isFilterOn, startDate!!, endDate!!, sortByOptionValue!!)
            } else {
                viewModel.clearIncidentsFilter()
            }
        }
    }

    private lateinit var binding: CadIncidentListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataManager = DataManager.getInstance()

        // Menu is shown for apparatus; otherwise, when TTD settings are allowed, it follows
        // areIncidentsEnabled; in every other case it is shown.
        val showOptionsMenu = if(Tools.isApparatus()) true else if(dataManager.isTTDSettingsAllowed()) dataManager.areIncidentsEnabled() else true
        setHasOptionsMenu(showOptionsMenu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CadIncidentListBinding.inflate(inflater, container, false)

        // Tablet layout: the section background is applied only if a listener was set before the
        // view is created, and the table gets 20 dp side margins.
        if(isTablet) {
            if(viewModel.tabletListsListener != null)
                setBackgroundForTabletFromList()

            binding.appTableViewCADIncidents.apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    val margin = Tools.getPixelsFromDp(20, this@CADIncidentListFragment.context)
                    setMargins(margin, 0, margin, 0)
                }
            }
        }

        // Shown until the first incidents arrive and the table is reloaded.
        binding.appTableViewCADIncidents.setMessage(getString(R.string.txt_loading))
        binding.appTableViewCADIncidents.appTableViewDataSourceAndDelegate = object :
            PaginatedAppTableViewDataSourceAndDelegate {
            override fun numberOfSections(): Int {
                // Each incident is its own section with exactly one row, so a section index is
                // also the incident's index in viewModel.incidents; a null list gives 0 sections.
                return viewModel.incidents.value?.size ?: 0
            }

            override fun numberOfRowsInSection(section: Int): Int {
                return 1
            }

            override fun viewTypeFor(row: Int, section: Int): Int {
                var isStructured = false
                viewModel.incidents.value?.let {
                    // A null entry counts as not structured, so it gets a CAD row.
                    isStructured = it[section]?.isStructured == true
                }
                return if (isStructured) VIEW_TYPE_STRUCTURED_INCIDENT else VIEW_TYPE_CAD_INCIDENT
            }

            override fun createViewHolderForRow(
                viewGroup: ViewGroup,
                viewType: Int
            ): AppTableViewBaseViewHolder {
                return if (viewType == VIEW_TYPE_STRUCTURED_INCIDENT)
                    StructuredIncidentRowViewHolder.newInstance(viewGroup)
                else
                    CADIncidentRowViewHolder.newInstance(viewGroup)
            }

            override fun bindData(
                viewHolder: AppTableViewBaseViewHolder,
                row: Int,
                section: Int
            ) {
                // Forced non-null because sections are counted from this same list.
                val incident = viewModel.incidents.value!![section]

                // A tap opens the incident on the tablet's dashboard, or hands it back to the
                // screen that opened this list.
                val onIncidentClick: () -> Unit = {
                    if(viewModel.tabletListsListener != null) {
                        (activity as? MainTabletContainerActivity)?.openDashboardFromIncidentsTabletLists(
                            incident.id.toString(),
                            IncidentTypes.INCIDENTS)
                    } else {
                        // Hands the selection back with the current excluded aliases so the caller
                        // can keep the same alias filter.
                        activity?.setResult(
                            Activity.RESULT_OK,
                            Intent().apply {
                                putExtra(IS_SELECTED_INCIDENT, true)
                                putExtra(SELECTED_INCIDENT_ID_ARG, incident.id)
                                putExtra(ALIAS_TO_EXCLUDE, viewModel.dispatchersToExclude.value as Serializable?)
                            }
                        )

                        // Finished right after setResult so the caller receives the result.
                        activity?.finish()
                    }
                }

                if (viewHolder is StructuredIncidentRowViewHolder) {
                    viewHolder.bindData(
                        incident,
                        onItemClick = onIncidentClick,
                        showMoreDetailsClick = onIncidentClick
                    )
                } else if (viewHolder is CADIncidentRowViewHolder) {
                    // Status 1 or 3 marks the address verified; any other value, for example 2,
                    // does not.
                    val verified =
                        incident.verifiedAddressStatus == 1L || incident.verifiedAddressStatus == 3L

                    viewHolder.bind(
                        requireContext(),
                        incidentId = incident.id,
                        direction = incident.body,
                        date = incident.arrivedOn,
                        verified = verified,
                        onItemClick = onIncidentClick
                    )
                }
            }

            override fun noContentMessage(): String {
                // When aliases are excluded, the empty message names the alias filter instead of
                // the plain empty-list text.
                return if (!viewModel.dispatchersToExclude.value.isNullOrEmpty())
                    getString(R.string.respond_now_no_incidents_with_current_alias_filter)
                else
                    getString(R.string.empty_incidents_list_message)
            }

            override fun didStartRefreshing(tableView: AppTableView) {
                // Reloads as many incidents as are currently loaded, using the current excluded
                // aliases; the spinner is ended at once, without waiting for the fetch.
                viewModel.getIncidentsWithAliasesFilter(viewModel.numberOfIncidents, viewModel.dispatchersToExclude.value)
                tableView.endRefreshing()
            }

            override fun didStartLoadingMoreData() {
                // Asks the view model for the next page; endReached, set from
                // existsMoreIncidentsToBeLoaded, stops further calls.
                viewModel.loadMoreIncidents(requireContext())
            }

        }

        return binding.root
    }

    /**
     * Only NEW_INCIDENT and UPDATE_INCIDENT_STRUCTURED are acted on, the same two events
     * registered in onStart.
     */
    override fun onRealtimeEventReceived(event: RealtimeDataManager.Event, data: Map<String, Any>?) {
        if (event == RealtimeDataManager.Event.NEW_INCIDENT && !data.isNullOrEmpty()) {
            // The untyped map is round-tripped through JSON to get a typed event bean.
            val receivedIncident = Tools.getObjectFromJson(Tools.getJsonFromObject(data), NewIncidentEventData::class.java)
            if (receivedIncident.dispatchMessages != null) {
                val isFilterOn = viewModel.isFilterOn.value!!

                // With the filter on and sort option 1, the creation time is cut to a day and
                // dropped if later than the filter end date; for example, created 03/15 with end
                // 03/14 is ignored, while any time on 03/14 passes.
                if (isFilterOn && viewModel.sortByOptionSelected == 1) {
                    val date = receivedIncident.createdAt?.toFormattedDate(
                        InterfaceIaR.formatsDateTime[15],
                        "MM/dd/yyyy"
                    )?.toDate("MM/dd/yyyy")

                    // Incidents created after the filter end date are not shown
                    if (date!! > viewModel.filterEndDate.toDate("MM/dd/yyyy"))
                        return
                }

                // Keeps only dispatch messages for this subscriber, comparing ids as Long;
                // messages with a null subscriberId are dropped.
                receivedIncident.dispatchMessages.filter {
                    it.subscriberId?.let { subscriberId ->
                        subscriberId.toLong() == SharedPreferencesManager.getSubscriberId().toLong()
                    } == true
                }.let {
                    if (!it.isNullOrEmpty()) {
                        // Each matching message triggers its own detail fetch, and the incident is
                        // inserted from the callback only if its destination address is not
                        // excluded.
                        it.forEach { newIncident ->
                            newIncident.incidentId?.toLong()?.let { incidentId ->
                                viewModel.getIncidentDetailById(requireContext(), incidentId) { incident ->
                                    incident?.let {
                                        //Check if Dispatch Address is not in the list of address ids selected in filter
                                        if (viewModel.dispatchersToExclude.value?.contains(it.dispatchDestinationAddressId) != true) {
                                            if (it.isStructured) {
                                                // Structured incidents get their main and counter
                                                // data before insertion; empty results leave those
                                                // fields as fetched.
                                                viewModel.getStructuredIncidentMainData(requireContext(), incidentId) { mainData, counterData ->
                                                    if (!mainData.isNullOrEmpty())
                                                        it.setMainData(mainData)
                                                    if (!counterData.isNullOrEmpty())
                                                        it.counterData = counterData

                                                    //Add Incident to List and notify
                                                    insertNewIncidentFromRealTimeEvent(it)
                                                }
                                            } else
                                                insertNewIncidentFromRealTimeEvent(it)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (event == RealtimeDataManager.Event.UPDATE_INCIDENT_STRUCTURED && !viewModel.incidents.value.isNullOrEmpty() && !data.isNullOrEmpty()) {
            // The scan does not stop at a match, so the last incident with the same id wins.
            var sIncident: Incident? = null
            var sIndex = -1
            val receivedIncident =
                Tools.getObjectFromJson(Tools.getJsonFromObject(data), StructuredIncidentUpdateEventData::class.java)

            viewModel.incidents.value?.forEachIndexed { index, incident ->
                if (receivedIncident.incidentId == incident.id) {
                    sIncident = incident
                    sIndex = index
                }
            }

            if (sIncident != null) {
                // Closed incidents ignore every later update.
                if (sIncident?.closed == true)
                    return

                // New info means a non-empty change list or any counter data.
                val isNewInfo = !receivedIncident.changes.isNullOrEmpty() || receivedIncident.counterData != null

                // Closing marks the incident closed and redraws its row; otherwise new info sets
                // the new-info flag.
                if (receivedIncident.incidentStatusClosed == true) {
                    sIncident!!.closed = true
                    binding.appTableViewCADIncidents.reloadSection(sIndex)
                } else if (isNewInfo)
                    sIncident!!.setNewInfoAvailable(true)

                if (isNewInfo) {
                    if (receivedIncident.counterData != null)
                        // Counter data is stored as its JSON string.
                        sIncident!!.setCounterData(Tools.getJsonFromObject(receivedIncident.counterData))

                    // If the changes touch any main-data property, main data is refetched
                    // asynchronously. By the callback, insertions at index 0 may have shifted the
                    // row, so its position is found again; for example, sIndex 2 becomes 3 after
                    // one new incident arrives.
                    if (receivedIncident.containsProperty(StructuredIncidentMainDataEnum.getAllValues())) {
                        viewModel.getStructuredIncidentMainData(requireContext(), viewModel.incidents.value?.get(sIndex)?.id) { mainData, counterData ->
                            if (!mainData.isNullOrEmpty()) {
                                sIncident!!.setMainData(mainData)
                                val currentIndex = viewModel.incidents.value?.lastIndexOf(sIncident!!) ?: -1
                                if (currentIndex >= 0)
                                    binding.appTableViewCADIncidents.reloadSection(currentIndex)
                            }
                        }
                    }

                    // Redraws at once with the counter data and flag, without waiting for the
                    // main-data fetch.
                    binding.appTableViewCADIncidents.reloadSection(sIndex)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.existsMoreIncidentsToBeLoaded.observe(viewLifecycleOwner) {
            // The table stops requesting more pages when the view model reports none remain.
            binding.appTableViewCADIncidents.endReached = !it
        }

        // Every non-null emission reloads the whole table.
        viewModel.incidents.observe(viewLifecycleOwner) {
            it?.let {
                binding.appTableViewCADIncidents.reloadData()
            }
        }

        // The filter icon dot is refreshed through the outside callback when one is set; otherwise
        // the menu is invalidated so onPrepareOptionsMenu runs again, and isFragmentAttached
        // guards requireActivity.
        viewModel.dispatchersToExclude.observe(viewLifecycleOwner) {
            if(viewModel.onRefreshFilterByIconMenu != null)
                viewModel.onRefreshFilterByIconMenu?.invoke(!viewModel.dispatchersToExclude.value.isNullOrEmpty())
            else {
                if(isFragmentAttached())
                    requireActivity().invalidateOptionsMenu()
            }
        }

        viewModel.isFilterOn.observe(viewLifecycleOwner) {
            if(viewModel.onRefreshSearchIconMenu != null)
                viewModel.onRefreshSearchIconMenu?.invoke(viewModel.isFilterOn.value!!)
            else {
                if(isFragmentAttached())
                    requireActivity().invalidateOptionsMenu()
            }

            // Pull-to-refresh is off while the date filter is on, and the list scrolls back to the
            // top on each change.
            binding.appTableViewCADIncidents.enablePullToRefresh = !viewModel.isFilterOn.value!!
            binding.appTableViewCADIncidents.setScrollPosition(0)
        }

        viewModel.onAction.observe(viewLifecycleOwner) {

            // In-progress and finished toggle the loading indicator; any other action hides it and
            // shows an error toast.
            when (it) {
                CADIncidentListViewModel.OnAction.REQUEST_IN_PROGRESS -> showOrHideProgressDialog(true)

                CADIncidentListViewModel.OnAction.REQUEST_FINISHED -> showOrHideProgressDialog(false)

                else -> {
                    showOrHideProgressDialog(false)
                    UIMessagesManager.showToast(
                        requireContext(),
                        getString(R.string.error_sending_response),
                        UIMessagesManager.ToastDuration.SHORT
                    )
                }
            }
        }
    }

    /**
     * Shows or hides the loading indicator.
     * With a tablet lists listener the loading is delegated to it,
     * otherwise the progress dialog is shown or hidden.
     * @param enabled boolean on or off
     */
    private fun showOrHideProgressDialog(enabled: Boolean) {
        // With a tablet lists listener, loading is shown by that listener instead of this
        // fragment's dialog.
        if(viewModel.tabletListsListener != null)
            viewModel.tabletListsListener?.showOrHideLoading(enabled)
        else {
            if(enabled)
                showProgressDialog()
            else
                hideProgressDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregisterReceiver in onStop.
        RealtimeDataManager.registerReceiver(
            this@CADIncidentListFragment, listOf(
                RealtimeDataManager.Event.NEW_INCIDENT,
                RealtimeDataManager.Event.UPDATE_INCIDENT_STRUCTURED
            )
        )
    }

    override fun onStop() {
        super.onStop()
        RealtimeDataManager.unregisterReceiver(this)
    }

    /*============================
       Actionbar menu
    ============================*/
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so the inflated items are not added on top of existing ones.
        menu.clear()
        inflater.inflate(R.menu.menu_refresh_search_filter, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val menuSearchItem = menu.findItem(R.id.menu_action_search)
        val isFilterOn = viewModel.isFilterOn.value
        // Each dot is drawn only when its LiveData value and menu item exist; the search dot
        // follows the date filter and the filter dot any excluded alias.
        isFilterOn?.let { itIsFilterOn ->
            menuSearchItem?.let {
                it.showDot(requireContext(), itIsFilterOn)
            }
        }

        val menuFilterItem = menu.findItem(R.id.menu_action_filter)
        val dispatchersSelected = viewModel.dispatchersToExclude.value
        dispatchersSelected?.let { itDispatchersSelected ->
            menuFilterItem?.let {
                it.showDot(requireContext(), itDispatchersSelected.isEmpty().not())
            }
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each known item is handled here and reported as consumed by returning true.
        return when (item.itemId) {
            R.id.menu_action_refresh -> {
                actionRefreshFromMenu()
                true
            }
            R.id.menu_action_search -> {
                actionSearchFromMenu()
                true
            }
            R.id.menu_action_filter -> {
                actionFilterByFromMenu()
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Lets a container turn this fragment's menu on or off after onCreate.
     */
    fun enableOptionsMenu(enabled: Boolean) {
        setHasOptionsMenu(enabled)
    }

    fun actionRefreshFromMenu() {
        // Refresh from the menu clears the date filter through the view model.
        viewModel.clearIncidentsFilter()
    }

    fun actionSearchFromMenu() {
        openIncidentsFilter()
    }

    fun actionFilterByFromMenu() {
        // The filter dialog is shown with the activity's fragment manager.
        viewModel.showFilterDialog(requireActivity(), requireActivity().supportFragmentManager)
    }

    /**
     * Sets the callbacks that refresh the Search and Filter menu icons
     * when they are handled outside this fragment.
     */
    fun setRefreshIconsMenu(onRefreshSearchIconMenu: ((Boolean) -> Unit)? = null, onRefreshFilterByIconMenu: ((Boolean) -> Unit)? = null) {
        // When set, the observers call these instead of invalidating the activity menu.
        viewModel.onRefreshSearchIconMenu = onRefreshSearchIconMenu
        viewModel.onRefreshFilterByIconMenu = onRefreshFilterByIconMenu
    }

    /**
     * Refreshes the dots in the Search and/or Filter icons
     */
    fun refreshIconsMenu() {
        // Each callback is invoked only if set; the search one expects isFilterOn to hold a value.
        viewModel.onRefreshSearchIconMenu?.invoke(viewModel.isFilterOn.value!!)
        viewModel.onRefreshFilterByIconMenu?.invoke(!viewModel.dispatchersToExclude.value.isNullOrEmpty())
    }

    private fun setBackgroundForTabletFromList() {
        binding.cadIncidentsListLayout.background = ResourcesCompat.getDrawable(resources, R.drawable.tablet_section_container, null)
    }

    fun setTabletListsListener(tabletListsListener: TabletLists) {
        // The listener changes the click target, loading display and, if set before onCreateView,
        // the tablet background.
        viewModel.tabletListsListener = tabletListsListener
    }

    /*============================
        Filter Methods
    ============================*/
    private fun openIncidentsFilter() {
        // The filter screen gets the current state; dates and sort are added only while the filter
        // is on, so it can preload them.
        val intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.FILTER_INCIDENTS)
        intent.putExtra("isIncidentFilterActive", viewModel.isFilterOn.value as Serializable?)
        intent.putExtra("incidentFilterEnableSort", true)

        if (viewModel.isFilterOn.value!!) {
            intent.putExtra("incidentFilterStartDate", viewModel.filterStartDate)
            intent.putExtra("incidentFilterEndDate", viewModel.filterEndDate)
            intent.putExtra("incidentFilterSort", viewModel.sortByOptionSelected)
        }
        incidentFilterResultLauncher.launch(intent)
    }

    /*==========================================================
        Real Time event Actions
    ===========================================================*/
    private fun insertNewIncidentFromRealTimeEvent(newIncidentData: Incident) {
        // The list is changed in place, which does not trigger the incidents observer, so the
        // table is told directly: a full reload when this is the only item, replacing the empty
        // message, otherwise a single insert at the top.
        viewModel.incidents.value?.add(0, newIncidentData)
        if ((viewModel.incidents.value?.size == 1)) {
            binding.appTableViewCADIncidents.reloadData()
        } else {
            binding.appTableViewCADIncidents.insertItemAtIndex(0)
        }
    }
}
