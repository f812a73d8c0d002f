/*
 * Loads audio alerts for the logged-in member, hides those whose pager group the user deselected,
 * and drives the filter dialog and the filter label. One in-memory list of pager group filters is
 * shared by every method. It is loaded from DataSource, extended with pager groups found in alerts
 * or subscriptions, written back, and reloaded, so each method's result depends on what the
 * previous one stored. Request progress goes out through onAction, the filtered alerts through
 * audioIncidents, and the label state through showLabel.
 */
package com.eldarel.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.apollographql.apollo3.ApolloClient
import com.google.android.exoplayer2.Player
import com.eldarel.GetTTDAlertsQuery
import com.eldarel.activities.TTDInformationActivity
import com.eldarel.beans.PagerGroup
import com.eldarel.beans.PagerGroupFilter
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.fragments.TabletLists
import com.eldarel.ir.MyApp
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.requests.TTDRequests
import com.eldarel.ui.AudioIncidentsFilterDialog
import java.util.Locale

class AudioIncidentListViewModel(application: Application) : AndroidViewModel(application) {
    private val dataManager: DataManager = DataManager.getInstance()
    private val apolloClient: ApolloClient = getApplication<MyApp>().apolloClient
    private var dataSource: DataSource
    /**
     * Shared working copy of the stored filters. Several methods replace it wholesale with the
     * stored list, which drops any changes not yet written.
     */
    private var pagerGroupFilters = arrayListOf<PagerGroupFilter>()
    /**
     * Read once in init. If the key is absent, it holds the empty string.
     */
    private var deviceToken: String? = null
    private val _isFilterOn = MutableLiveData(false)
    val isFilterOn: LiveData<Boolean> = _isFilterOn
    private val _showLabel = MutableLiveData(false)
    val showLabel: LiveData<Boolean> = _showLabel

    // Audio Player Initiate
    val player = MediaPlayer()
    /**
     * Starts at -1, which matches no list index.
     */
    var currentRowPlaying = -1
    var currentPlayer: Player? = null
    val onAction = MutableLiveData<OnAction>()
    val stopPlayer = MutableLiveData(false)

    /**
     * Null until the first request that returns alerts. After that it holds only the alerts that
     * passed the filters.
     */
    private val _audioIncidents = MutableLiveData<List<GetTTDAlertsQuery.Alert>?>(null)
    var audioIncidents: LiveData<List<GetTTDAlertsQuery.Alert>?> = _audioIncidents
    
    // Listeners
    var tabletListsListener: TabletLists? = null
    var onRefreshFilterByIconMenu: ((show: Boolean) -> Unit)? = null

    //Init
    init {
        dataSource = DataSource(getApplication<MyApp>().applicationContext)
        val prefs = getApplication<MyApp>().applicationContext
            .getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
        deviceToken = prefs.getString("deviceToken", "")

        // Request audio incidents
        if (dataManager.isTTDSettingsAllowed && !Tools.isApparatus()) {
            // The stored filters are loaded only under the same condition that gates the request;
            // otherwise the list stays empty.
            pagerGroupFilters = dataSource.getPagerGroupFiltersForAgencyId(dataManager.getIdLogin())
        }
        getAudioIncidents()
    }


    /**
     * Does nothing unless TTD settings are allowed and the device is not an apparatus. Otherwise
     * it signals REQUEST_IN_PROGRESS, and the callback always signals REQUEST_FINISHED. If alerts
     * is null, audioIncidents keeps its previous value.
     */
    fun getAudioIncidents() {
        if (dataManager.isTTDSettingsAllowed && !Tools.isApparatus()) {
            onAction.setValue(OnAction.REQUEST_IN_PROGRESS)
            TTDRequests.getAlerts(
                apolloClient,
                SharedPreferencesManager.getMemberId().toInt(),
                SharedPreferencesManager.getSubscriberId().toInt(),
                deviceToken!!
            ) { alerts:
                List<GetTTDAlertsQuery.Alert?>? ->
                if (alerts != null) {

                    // update Audio Incidents
                    val filteredAlerts = mutableListOf<GetTTDAlertsQuery.Alert>()
                    // Null entries are skipped. Example: with filters A (selected) and B
                    // (deselected) and alerts for A, B and C, the alerts for A and C are kept. C
                    // also gets a new selected filter, because no filter matched its name.
                    for (alert in alerts) {
                        if (alert != null) {
                            var didFindPagerGroupFilter = false
                            var shouldFilterAlert = false
                            // Filters match by name against alert.pagerGroup. An alert is hidden
                            // only when a matching filter is deselected, so alerts from groups
                            // with no filter are shown.
                            for (filter in pagerGroupFilters) {
                                val filterName = filter.name

                                // Check filter & save hide boolean
                                val isFilterSelected = filter.isSelected

                                // Check and save that we found a pagerGroup
                                if (filterName == alert.pagerGroup) {
                                    didFindPagerGroupFilter = true
                                    if (!isFilterSelected) {
                                        shouldFilterAlert = true
                                    }
                                }
                            }

                            // Filter the order
                            if (!shouldFilterAlert) {
                                filteredAlerts.add(alert)
                            }

                            // Update filters with edited list
                            if (!didFindPagerGroupFilter) {
                                // New groups default to selected. A second alert from the same new
                                // group adds no further filter, because the first one is already
                                // in the list.
                                pagerGroupFilters.add(
                                    PagerGroupFilter(
                                        alert.pagerGroupId!!,
                                        alert.pagerGroup,
                                        true
                                    )
                                )
                            }
                        }
                    }
                    // This must run before updateFilterLabel. That call replaces the list with the
                    // stored one, so filters added above survive only if this call writes them
                    // back.
                    getPagerGroupSubscriptions()

                    // Update filter label
                    updateFilterLabel()
                    _audioIncidents.value = filteredAlerts
                }
                onAction.setValue(OnAction.REQUEST_FINISHED)
            }
        }
    }

    /**
     * Appends a selected filter for each subscribed pager group whose name has no filter yet. The
     * whole list is then written only when it has more entries than the stored list for this
     * login, so selection changes alone are not saved here.
     */
    private fun getPagerGroupSubscriptions() {
        // Save pager group subscriptions
        for (pagerGroupsSubscription in dataManager.pagerGroupSubscriptions) {
            var didFindPagerGroupFilter = false
            for (pagerGroupFilter in pagerGroupFilters) {
                if (pagerGroupsSubscription.pagerGroupName == pagerGroupFilter.name) {
                    didFindPagerGroupFilter = true
                }
            }
            if (!didFindPagerGroupFilter) {
                pagerGroupFilters.add(
                    PagerGroupFilter(
                        pagerGroupsSubscription.pagerGroupId,
                        pagerGroupsSubscription.pagerGroupName,
                        true
                    )
                )
            }
        }
        if (pagerGroupFilters.size
                > dataSource.getPagerGroupFiltersForAgencyId(dataManager.getIdLogin()).size
        ) {
            dataSource.updatePagerGroupFiltersForAgencyId(dataManager.getIdLogin(), pagerGroupFilters)
        }
    }

    /*-----------------------------------------------------------*/
    // Filtering
    /*-----------------------------------------------------------*/
    fun showFilterDialog(activity: Activity, fragmentManager: FragmentManager) {

        // Sort alphabetically
        pagerGroupFilters.sortWith { object1: PagerGroupFilter,
                                     object2: PagerGroupFilter ->
            object1.name.uppercase(Locale.getDefault()).compareTo(
                object2.name.uppercase(Locale.getDefault())
            )
        }
        // Filters are split by the subscription whose id matches theirs. A filter with no such
        // subscription goes into neither list and does not appear in the dialog.
        val sharedFilters: ArrayList<PagerGroupFilter> = ArrayList()
        val ownFilters: ArrayList<PagerGroupFilter> = ArrayList()

        // Check all enabled filters
        for (filter in pagerGroupFilters) {
            val subscription: PagerGroup? =
                dataManager.pagerGroupSubscriptions.firstOrNull { filter.id ==  it.pagerGroupId }
            if (subscription != null) {
                // A filter is enabled only when its subscription has preAlert or alert turned on.
                filter.isEnabled = (subscription.preAlert || subscription.alert)
                if (subscription.isSharedPagerGroup) {
                    sharedFilters.add(filter)
                } else {
                    ownFilters.add(filter)
                }
            }
        }
        // onSave writes the shared list and requests the alerts again, which reapplies the
        // filters. onSubscriptions and onCancel reload the stored list and discard unsaved
        // in-memory changes; onSubscriptions then opens TTDInformationActivity.
        val audioIncidentsFilterDialog = AudioIncidentsFilterDialog(
            ownFilters,
            sharedFilters,
            onSave = {
                dataSource.updatePagerGroupFiltersForAgencyId(dataManager.getIdLogin(), pagerGroupFilters)
                getAudioIncidents()
            },
            onSubscriptions = {
                pagerGroupFilters =
                    dataSource.getPagerGroupFiltersForAgencyId(dataManager.getIdLogin())
                val intent = Intent(activity, TTDInformationActivity::class.java)
                activity.startActivity(intent)
            },
            onCancel = {
                pagerGroupFilters =
                    dataSource.getPagerGroupFiltersForAgencyId(dataManager.getIdLogin())
            }
        )
        audioIncidentsFilterDialog.show(fragmentManager, "audioIncidentsFilterByDialog")
    }

    /**
     * Sets showLabel true when at least one stored filter is deselected. It is false when all
     * filters are selected or the list is empty.
     */
    private fun updateFilterLabel() {
        pagerGroupFilters = dataSource.getPagerGroupFiltersForAgencyId(
            dataManager.getIdLogin()
        )

        // Show the label when any filter is deselected
        _showLabel.value = false
        for (filter in pagerGroupFilters) {
            if (!filter.isSelected) {
                _showLabel.value = true
                break
            }
        }
    }

    override fun onCleared() {
        // This ViewModel owns the MediaPlayer and releases it when it is cleared.
        player.release()
        super.onCleared()
    }

    enum class OnAction {
        REQUEST_IN_PROGRESS,
        REQUEST_FINISHED
    }

    /**
     * Builds this ViewModel with an Application. Requesting any other class throws
     * IllegalArgumentException.
     */
    class Factory(val app: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(AudioIncidentListViewModel::class.java)) {
                return AudioIncidentListViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }
}
