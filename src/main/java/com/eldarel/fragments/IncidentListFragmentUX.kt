/*
 * Hosts three child list screens (CAD incidents, audio incidents, digital alerts) in stacked
 * containers and shows one at a time under a tab bar. Each child is created and committed
 * synchronously the first time the view is built, or looked up by tag after the fragment is
 * recreated. Once the view exists, subscriber preferences are loaded asynchronously. Their
 * callback decides which tabs exist and which one starts selected, then builds the tab bar and
 * applies the choice through setTabData. setTabData toggles container visibility, decides which
 * child owns the options menu and, in tablet-list mode, points the section bar buttons at the
 * visible child.
 */
package com.eldarel.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldarel.activities.BaseMainContainerActivity
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.ui.apptabbarview.AppTabBarView
import com.eldarel.ui.apptabbarview.AppTabData
import com.eldarel.ui.tabletsectionbar.TabletSectionBar
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton

/**
 * Shows type option for incidents.
 * Option is selected with a tab bar.
 */
class IncidentListFragmentUX : BaseFragment() {

    /**
     * Bundle keys shared by newInstance and the argument reads in onCreate and onViewCreated.
     */
    companion object {
        private const val IS_FROM_TABLET_LIST = "isFromTabletList"
        const val INITIAL_TAB = "initialTab"

        /**
         * A null initialTab stores no usable tab, so the selection in onViewCreated falls back to
         * its own rules.
         */
        @JvmStatic
        fun newInstance(
            initialTab: IncidentsTab? = null,
            fromTabletLists: Boolean = false
        ) = IncidentListFragmentUX().apply {
            arguments = bundleOf(
                INITIAL_TAB to initialTab,
                IS_FROM_TABLET_LIST to fromTabletLists
            )
        }

    }

    enum class IncidentsTab {
        CAD_INCIDENTS,
        AUDIO_INCIDENTS,
        DIGITAL_ALERTS
    }

    /**
     * These are assigned in onCreateView, and setTabData dereferences them with !!, so setTabData
     * must not run before the view is created.
     */
    private var cadIncidentsListView: FrameLayout? = null
    private var audioIncidentsListView: FrameLayout? = null
    private var digitalAlertsListView: FrameLayout? = null

    private lateinit var tabBar: AppTabBarView

    private lateinit var dataManager: DataManager
    private lateinit var dataSource: DataSource

    private lateinit var tabletSectionBar: TabletSectionBar
    private lateinit var incidentsSearchButton: TabletSectionBarImageButton
    private lateinit var incidentsFilterButton: TabletSectionBarImageButton
    private var isFromTabletLists = false
    /**
     * CAD_INCIDENTS is only a placeholder until the preferences callback picks the real tab.
     */
    private var selectedTab: IncidentsTab = IncidentsTab.CAD_INCIDENTS
    private var tabletListsListener: TabletLists? = null

    /**
     * On a fresh start these hold the children committed in onCreateView; after recreation they
     * hold the instances the child FragmentManager restored under the same tags.
     */
    private var cadIncidentsListFragment: CADIncidentListFragment? = null
    private var audioIncidentsListFragment: AudioIncidentListFragment? = null
    private var digitalAlertsListFragment: DigitalAlertsListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataManager = DataManager.getInstance()
        dataSource = DataSource(requireContext())
        // Missing arguments or a missing key both yield false, so plain embedding is the default.
        isFromTabletLists = arguments?.getBoolean(IS_FROM_TABLET_LIST) ?: false

        FirebaseAnalytics.getInstance(requireContext())
            .setCurrentScreen(requireActivity(), javaClass.simpleName, javaClass.simpleName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.incidentlist_ux, container, false)

        // On phones only the activity title is set; on tablets the section background is applied
        // only when a tablet-lists listener was supplied.
        if (!isTablet) {
            (requireActivity() as? BaseMainContainerActivity)?.setActionBarTitle(getString(R.string.incidents))
        } else tabletListsListener?.let {
            binding.root.findViewById<LinearLayout>(R.id.incidents_layout_root).background = ResourcesCompat.getDrawable(resources, R.drawable.tablet_section_container, null)
        }

        cadIncidentsListView = binding.root.findViewById(R.id.cadIncidentsContainer)
        audioIncidentsListView = binding.root.findViewById(R.id.audioIncidentsContainer)
        digitalAlertsListView = binding.root.findViewById(R.id.digitalAlertsContainer)

        tabletSectionBar = binding.root.findViewById(R.id.tabletSectionBar)
        incidentsSearchButton = binding.root.findViewById(R.id.incidentsSearchButton)
        incidentsFilterButton = binding.root.findViewById(R.id.incidentsFilterButton)
        tabBar = binding.root.findViewById(R.id.tabBar)

        // commitNow attaches the child before this method continues, so
        // initFragmentsForTabletLists below configures an attached fragment. On recreation the tag
        // must match the one used here.
        cadIncidentsListFragment = if (savedInstanceState  == null)  {
            CADIncidentListFragment().also {
                childFragmentManager.beginTransaction().replace(R.id.cadIncidentsContainer, it, "cadIncidentsListView").commitNow()
            }
        } else childFragmentManager.findFragmentByTag("cadIncidentsListView") as CADIncidentListFragment

        audioIncidentsListFragment = if (savedInstanceState  == null)  {
            AudioIncidentListFragment().also {
                childFragmentManager.beginTransaction().replace(R.id.audioIncidentsContainer, it, "audioIncidentsListView").commitNow()
            }
        } else childFragmentManager.findFragmentByTag("audioIncidentsListView") as AudioIncidentListFragment

        digitalAlertsListFragment = if (savedInstanceState  == null)  {
            DigitalAlertsListFragment().also {
                childFragmentManager.beginTransaction().replace(R.id.digitalAlertsContainer, it, "digitalAlertsListView").commitNow()
            }
        } else childFragmentManager.findFragmentByTag("digitalAlertsListView") as DigitalAlertsListFragment

        // In tablet-list mode the section bar replaces the children's own options menus, so each
        // child is wired to it here.
        if (isFromTabletLists) {
            tabletSectionBar.visibility = View.VISIBLE
            initFragmentsForTabletLists()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback can arrive after the fragment has been detached, so it returns before
        // touching views or resources.
        dataSource.getDigitalAlertsSubscriberPreferences(dataManager.idLogin, true) { subscription ->
            if (!isFragmentAttached()) return@getDigitalAlertsSubscriberPreferences
            val ttdEnabled = dataManager.isTTDSettingsAllowed && !Tools.isApparatus()
            // True only when the subscription lists at least one type; both null and empty lists
            // count as no digital alerts.
            val digitalAlerts = subscription.types.isNullOrEmpty().not()
            // CAD is always the first tab. For example, audio disabled with alerts subscribed
            // gives [CAD_INCIDENTS, DIGITAL_ALERTS], so the bar shows two tabs.
            val tabs: MutableList<IncidentsTab> = mutableListOf(IncidentsTab.CAD_INCIDENTS).apply {
                if (ttdEnabled) add(IncidentsTab.AUDIO_INCIDENTS)
                if (digitalAlerts) add(IncidentsTab.DIGITAL_ALERTS)
            }

            // API 33 and above uses the typed getSerializable; older versions cast and get null
            // for a missing or foreign value.
            val initialTab = arguments?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getSerializable(INITIAL_TAB, IncidentsTab::class.java)
                else it.getSerializable(INITIAL_TAB) as? IncidentsTab
            }
            // Each branch can only pick a tab that is in tabs, so indexOf below never returns -1.
            // Example: initialTab DIGITAL_ALERTS with no subscription, audio enabled and incidents
            // disabled falls to the second branch and selects AUDIO_INCIDENTS.
            selectedTab = when {
                digitalAlerts && initialTab == IncidentsTab.DIGITAL_ALERTS -> {
                    IncidentsTab.DIGITAL_ALERTS
                }
                ttdEnabled -> {
                    if (initialTab == IncidentsTab.AUDIO_INCIDENTS) IncidentsTab.AUDIO_INCIDENTS
                    else if (dataManager.areIncidentsEnabled()) IncidentsTab.CAD_INCIDENTS else IncidentsTab.AUDIO_INCIDENTS
                }
                else -> IncidentsTab.CAD_INCIDENTS
            }
            tabBar.initTabs(
                tabs.map {
                    AppTabData(
                        when (it) {
                            IncidentsTab.CAD_INCIDENTS -> getString(R.string.cad_incidents)
                            IncidentsTab.AUDIO_INCIDENTS -> getString(R.string.audio_incidents)
                            IncidentsTab.DIGITAL_ALERTS -> getString(R.string.digital_alerts)
                        },
                        null
                    )
                },
                tabs.indexOf(selectedTab)
            )
            // When neither condition holds, tabMode keeps whatever value the view already had.
            if (tabletListsListener != null) tabBar.tabMode = 1
            else if (ttdEnabled) tabBar.tabMode = 2
            // Bar positions map back through the same tabs list, so index i always means tabs[i].
            tabBar.onTabSelected = { setTabData(tabs[it]) }
            // The initial selection is applied explicitly so that container visibility and menu
            // ownership match the chosen tab.
            setTabData(selectedTab)
        }
    }

    /**
     * Uses tabletListsListener with !!, so setTabletListsListener must be called before
     * onCreateView whenever fromTabletLists is true.
     */
    private fun initFragmentsForTabletLists() {
        cadIncidentsListFragment?.apply {
            setTabletListsListener(tabletListsListener!!)
            // The first lambda switches the search button image between the active and plain
            // filter icons. The trailing lambda updates the filter button through
            // refreshFilterByIconInMenu.
            setRefreshIconsMenu(
                {
                    incidentsSearchButton.imageResource =
                        ContextCompat.getDrawable(this@IncidentListFragmentUX.requireContext(),
                            if (it) R.drawable.ic_action_filter_active else R.drawable.ic_action_filter
                        )
                },
            ) {
                refreshFilterByIconInMenu(it)
            }
        }
        audioIncidentsListFragment?.apply {
            setTabletListsListener(tabletListsListener!!)
            setRefreshFilterByIconMenu {
                refreshFilterByIconInMenu(it)
            }
        }
        digitalAlertsListFragment?.apply {
            setTabletListsListener(tabletListsListener!!)
            setRefreshFilterByIconMenu {
                refreshFilterByIconInMenu(it)
            }
        }
    }

    /**
     * Children call this with their filter state, so the section bar's filter icon mirrors the
     * child that reported last.
     */
    private fun refreshFilterByIconInMenu(isActive: Boolean) {
        incidentsFilterButton.imageResource = ContextCompat.getDrawable(requireContext(),if (isActive) R.drawable.filter_lines_with_dot_active else R.drawable.filter_lines_with_dot)
    }

    /**
     * Runs for the initial selection and for every tab click. Only the visible child may show its
     * own options menu, and only outside tablet-list mode. In tablet-list mode, onBarButtonClick
     * is replaced on each call, so bar buttons always drive the visible child.
     */
    internal fun setTabData(tab: IncidentsTab) {
        selectedTab = tab
        when (tab) {
            IncidentsTab.CAD_INCIDENTS -> {
                digitalAlertsListView!!.visibility = View.GONE
                audioIncidentsListView!!.visibility = View.GONE
                cadIncidentsListView!!.visibility = View.VISIBLE
                digitalAlertsListFragment?.enableOptionsMenu(false)
                cadIncidentsListFragment?.enableOptionsMenu(!isFromTabletLists)
                audioIncidentsListFragment?.enableOptionsMenu(false)

                if (isFromTabletLists) {
                    // Asks the CAD child to re-report its state, so the search button icon
                    // reflects CAD's filter rather than the previous tab's.
                    cadIncidentsListFragment?.refreshIconsMenu()
                    incidentsSearchButton.visibility = View.VISIBLE
                    tabletSectionBar.onBarButtonClick = {
                        when (it.id) {
                            R.id.incidentsSearchButton -> cadIncidentsListFragment?.actionSearchFromMenu()
                            R.id.incidentsRefreshButton -> cadIncidentsListFragment?.actionRefreshFromMenu()
                            R.id.incidentsFilterButton -> cadIncidentsListFragment?.actionFilterByFromMenu()
                        }
                    }
                }
            }
            IncidentsTab.AUDIO_INCIDENTS -> {
                digitalAlertsListView!!.visibility = View.GONE
                cadIncidentsListView!!.visibility = View.GONE
                audioIncidentsListView!!.visibility = View.VISIBLE
                digitalAlertsListFragment?.enableOptionsMenu(false)
                cadIncidentsListFragment?.enableOptionsMenu(false)
                audioIncidentsListFragment?.enableOptionsMenu(!isFromTabletLists)

                if (isFromTabletLists) {
                    audioIncidentsListFragment?.refreshFilterByIconMenu()
                    incidentsSearchButton.visibility = View.VISIBLE
                    // Resets the image that the CAD callback may have left in its active state.
                    incidentsSearchButton.imageResource = ContextCompat.getDrawable(requireContext(),R.drawable.ic_action_filter)
                    tabletSectionBar.onBarButtonClick = {
                        when (it.id) {
                            R.id.incidentsSearchButton -> audioIncidentsListFragment?.actionSearchFromMenu()
                            R.id.incidentsRefreshButton -> audioIncidentsListFragment?.actionRefreshFromMenu()
                            R.id.incidentsFilterButton -> audioIncidentsListFragment?.actionFilterByFromMenu()
                        }
                    }
                }
            }
            IncidentsTab.DIGITAL_ALERTS -> {
                cadIncidentsListView!!.visibility = View.GONE
                audioIncidentsListView!!.visibility = View.GONE
                digitalAlertsListView!!.visibility = View.VISIBLE
                cadIncidentsListFragment?.enableOptionsMenu(false)
                audioIncidentsListFragment?.enableOptionsMenu(false)
                digitalAlertsListFragment?.enableOptionsMenu(!isFromTabletLists)
                if (isFromTabletLists) {
                    digitalAlertsListFragment?.refreshFilterByIconMenu()
                    // The digital alerts handler below has no search branch, so the search button
                    // is hidden rather than left inert.
                    incidentsSearchButton.visibility = View.GONE
                    tabletSectionBar.onBarButtonClick = {
                        when (it.id) {
                            R.id.incidentsFilterButton -> digitalAlertsListFragment?.actionFilterByFromMenu()
                            R.id.incidentsRefreshButton -> digitalAlertsListFragment?.actionRefreshFromMenu()
                        }
                    }
                }
            }
        }
        // Rebuilds the activity menu so that the enableOptionsMenu changes above take effect. It
        // is skipped when the fragment is not attached, because requireActivity would throw.
        if (isFragmentAttached()) requireActivity().invalidateOptionsMenu()
    }

    /**
     * Only stored here; it takes effect when onCreateView runs initFragmentsForTabletLists and
     * when onViewCreated chooses tabMode.
     */
    fun setTabletListsListener(listener: TabletLists){
        tabletListsListener = listener
    }
}
