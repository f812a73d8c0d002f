/*
 * Shows the view model's audio incidents in a refreshable AppTableView, lets one row play audio at
 * a time, and handles picking an incident. Data flows from the audioIncidents LiveData to an
 * observer that reloads the table, and the table's data source then reads the list to size and
 * bind rows. The view model holds the shared state: the current player, the playing row (-1 for
 * none) and tabletListsListener. When tabletListsListener is set, a selection opens the tablet
 * dashboard; otherwise it is returned to the calling activity, which then finishes. Menu actions
 * refresh the list, open a search screen for a result, or show the filter dialog, and showLabel
 * drives the filter dot.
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
import com.eldarel.beans.Tools
import com.eldarel.enums.IncidentTypes
import com.eldarel.enums.SectionFragmentType
import com.eldarel.extensions.showDot
import com.eldarel.ir.R
import com.eldarel.ir.databinding.AudioIncidentListBinding
import com.eldarel.manager.DataManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.AudioIncidentRowViewHolder
import com.eldarel.viewmodel.AudioIncidentListViewModel

import java.io.Serializable

class AudioIncidentListFragment : BaseFragment() {
    private lateinit var binding: AudioIncidentListBinding
    private lateinit var dataManager: DataManager

    /**
     * Scoped to this fragment, so playback state and the listener outlive view recreation. It
     * throws if first read while the fragment has no activity.
     */
    private val viewModel: AudioIncidentListViewModel by lazy {
        val activity = this.activity
            ?: throw IllegalArgumentException("You can only access the viewModel after onActivityCreated()")
        ViewModelProvider(
            this,
            AudioIncidentListViewModel.Factory(activity.application)
        ).get(AudioIncidentListViewModel::class.java)
    }

    /**
     * The launcher is registered as a field, so it exists before the fragment is created, as the
     * Activity Result API requires. The same "audioIncidentSelected" key is read as a String id in
     * tablet mode and as a Serializable otherwise.
     */
    private val searchAudioIncidentResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                if (it.data!!.hasExtra("audioIncidentSelected")) {
                    if (viewModel.tabletListsListener != null) {
                        val audioIncidentId =
                            it.data?.extras?.getString("audioIncidentSelected")
                        val mainActivity: MainTabletContainerActivity? =
                            activity as? MainTabletContainerActivity
                        mainActivity?.openDashboardFromIncidentsTabletLists(
                            audioIncidentId,
                            IncidentTypes.AUDIO_INCIDENTS
                        )
                    } else {
                        // Outside tablet mode the search result is passed straight up to this
                        // fragment's caller.
                        val audioIncidentSelected =
                            it.data?.extras?.getSerializable("audioIncidentSelected")
                        openSelectedAudioIncident(audioIncidentSelected!!)
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataManager = DataManager.getInstance()
        // Options menu is forced on when TTD settings are allowed but incidents are disabled
        setHasOptionsMenu(
            if (Tools.isApparatus().not() && dataManager.isTTDSettingsAllowed() && dataManager.areIncidentsEnabled().not()) {
                true
            } else {
                // In every other case the options menu appears only on tablets.
                isTablet
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AudioIncidentListBinding.inflate(inflater, container, false)
        // On tablets the table gets 20dp side margins, and the section background is added only
        // when the fragment is hosted in the tablet lists.
        if (isTablet) {
            if (viewModel.tabletListsListener != null) {
                setBackgroundForTabletFromList()
            }
            binding.appTableViewAudioIncidents.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                val pixels = Tools.getPixelsFromDp(20, context)
                setMargins(pixels, 0, pixels, 0)
            }
        }
        binding.appTableViewAudioIncidents.setMessage(getString(R.string.txt_loading))
        binding.appTableViewAudioIncidents.appTableViewDataSourceAndDelegate = object :
            AppTableViewDataSourceAndDelegate {
            // Refreshing only starts the request and ends the spinner at once; the rows update
            // later through the audioIncidents observer.
            override fun didStartRefreshing(tableView: AppTableView) {
                viewModel.getAudioIncidents()
                tableView.endRefreshing()
            }

            // A list that has not loaded yet counts as zero rows, so bindData is never called for
            // it.
            override fun numberOfRowsInSection(section: Int) =
                viewModel.audioIncidents.value?.size ?: 0

            override fun createViewHolderForRow(
                parent: ViewGroup,
                viewType: Int
            ): AppTableViewBaseViewHolder {
                return AudioIncidentRowViewHolder.newInstance(parent)
            }

            override fun bindData(
                viewHolder: AppTableViewBaseViewHolder,
                row: Int,
                section: Int
            ) {
                // Any other holder type is left unbound.
                if (viewHolder is AudioIncidentRowViewHolder)
                    bindAudioIncidentViewHolderData(viewHolder, row)
            }

            override fun noContentMessage() = getString(R.string.empty_incidents_list_message)
        }
        return binding.root
    }

    private fun bindAudioIncidentViewHolderData(
        viewHolder: AudioIncidentRowViewHolder,
        row: Int
    ) {
        // Safe to dereference here because a null list yields zero rows.
        val alert = viewModel.audioIncidents.value!![row]
        viewHolder.bind(
            alert,
            row,
            { _ ->
                if (viewModel.tabletListsListener != null) {
                    val mainActivity: MainTabletContainerActivity? =
                        activity as? MainTabletContainerActivity
                    mainActivity?.openDashboardFromIncidentsTabletLists(
                        alert._id!!,
                        IncidentTypes.AUDIO_INCIDENTS
                    )
                } else {
                    openSelectedAudioIncident(
                        Tools.getJsonFromObject(alert) as Serializable
                    )
                }
            },
            { playState, player ->
                if (viewModel.currentRowPlaying != row) {
                    if (playState) {
                        viewModel.currentPlayer?.apply {
                            if (this.isPlaying) this.stop()
                        }
                        viewModel.currentPlayer = player
                        if (viewModel.currentRowPlaying > -1)
                            binding.appTableViewAudioIncidents.reloadRow(
                                viewModel.currentRowPlaying,
                                0
                            )
                        viewModel.currentRowPlaying = row
                    }
                }
            },
            viewModel.currentRowPlaying == row && viewModel.currentPlayer?.isPlaying ?: false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null emissions are ignored, which keeps the loading message on screen.
        viewModel.audioIncidents.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.appTableViewAudioIncidents.reloadData()
            }
        }
        // When a host callback is registered, the filter state goes to the host. Otherwise the
        // menu is invalidated so onPrepareOptionsMenu redraws the filter dot; the attached check
        // keeps requireActivity from throwing.
        viewModel.showLabel.observe(viewLifecycleOwner) {
            (if (viewModel.onRefreshFilterByIconMenu != null)
                viewModel.onRefreshFilterByIconMenu?.invoke(it)
            else run {
                if (isFragmentAttached())
                    requireActivity().invalidateOptionsMenu()
            })
        }
        // The progress indicator changes only on tablets. Any action other than the two request
        // states counts as a failure: the indicator is hidden and an error toast is shown on every
        // device type.
        viewModel.onAction.observe(viewLifecycleOwner) {
            when (it) {
                AudioIncidentListViewModel.OnAction.REQUEST_FINISHED -> {
                    if (isTablet)
                        showOrHideProgressDialog(false)
                }
                AudioIncidentListViewModel.OnAction.REQUEST_IN_PROGRESS -> {
                    if (isTablet)
                        showOrHideProgressDialog(true)
                }
                else -> {
                    this.showOrHideProgressDialog(false)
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
     * In tablet mode the host's loading indicator is used instead of this fragment's own dialog.
     */
    private fun showOrHideProgressDialog(show: Boolean) {
        if (viewModel.tabletListsListener != null)
            viewModel.tabletListsListener?.showOrHideLoading(show)
        else if (show)
            showProgressDialog()
        else
            this.hideProgressDialog()
    }

    override fun onPause() {
        super.onPause()
        // Stopping playback and resetting the row to -1 means no row is bound as playing when the
        // fragment resumes.
        viewModel.currentPlayer?.apply {
            if (this.isPlaying) {
                this.stop()
                viewModel.currentRowPlaying = -1
            }
        }
        hideProgressDialog()
    }

    fun enableOptionsMenu(enable: Boolean) {
        setHasOptionsMenu(enable)
    }

    /**
     * The list is scrolled back to the top as soon as the request starts, before the new data
     * arrives.
     */
    fun actionRefreshFromMenu() {
        viewModel.getAudioIncidents()
        binding.appTableViewAudioIncidents.setScrollPosition(0)
    }

    fun actionSearchFromMenu() {
        openIncidentSearch()
    }

    fun actionFilterByFromMenu() {
        viewModel.showFilterDialog(requireActivity(), requireActivity().supportFragmentManager)
    }

    fun setRefreshFilterByIconMenu(onRefreshFilterByIconMenu: ((Boolean) -> Unit)? = null) {
        viewModel.onRefreshFilterByIconMenu = onRefreshFilterByIconMenu
    }

    /**
     * Pushes the current showLabel value to the registered callback without waiting for a change,
     * and does nothing when no callback is registered.
     */
    fun refreshFilterByIconMenu() {
        viewModel.onRefreshFilterByIconMenu?.let {
            it(viewModel.showLabel.value!!)
        }
    }

    private fun setBackgroundForTabletFromList() {
        binding.audioIncidentsListLayout.background =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.tablet_section_container,
                null
            )
    }

    /**
     * Setting this switches selection, progress display and search launching to tablet behaviour
     * everywhere in this fragment.
     */
    fun setTabletListsListener(listener: TabletLists) {
        viewModel.tabletListsListener = listener
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first so that earlier items don't stay alongside the refresh, search
        // and filter items.
        menu.clear()
        inflater.inflate(R.menu.menu_refresh_search_filter, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The search dot is always off. The filter dot follows showLabel, and it is left untouched
     * while showLabel has no value.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_action_search)?.apply {
            showDot(requireContext(), false)
        }
        menu.findItem(R.id.menu_action_filter)?.apply {
            viewModel.showLabel.value?.apply {
                showDot(requireContext(), this)
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Handled items return true, and other items fall through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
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
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Used in phone mode: the incident is returned to the caller under the same key the search
     * result uses, and the hosting activity is finished.
     */
    private fun openSelectedAudioIncident(audioIncident: Serializable) {
        requireActivity().run {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("audioIncidentSelected", audioIncident)
            })
            finish()
        }
    }

    /**
     * Opens the search section. Its result comes back through searchAudioIncidentResultLauncher,
     * and in tablet mode the "audioIncidentsSearchOpenFrom" extra is set to false.
     */
    private fun openIncidentSearch(): Unit {
        searchAudioIncidentResultLauncher.launch(
            BaseSectionActivity.createIntent(
                requireContext(),
                SectionFragmentType.SEARCH_TTD_INCIDENTS
            ).apply {
                if (viewModel.tabletListsListener != null) {
                    putExtra("audioIncidentsSearchOpenFrom", false)
                }
            }
        )
    }
}
