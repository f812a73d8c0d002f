/*
 * Shows pager groups in two tabs, agency and shared, each backed by its own AppTableView. A user
 * with edit permission can toggle each group's pre-alert and alert flags and then save. onCreate
 * reads the permission, links tab selection to table visibility, gives each table a data source
 * that reads the matching list, and then starts the fetch. The fetch callback replaces and sorts
 * the lists, enables the save item and reloads both tables. Row toggles change the PagerGroup
 * objects inside those lists, so saving sends the edited objects to the local store and the
 * server, then closes the activity.
 */
package com.eldarel.activities

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.apollographql.apollo3.ApolloClient
import com.eldarel.beans.PagerGroup
import com.eldarel.ir.MyApp
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.requests.TTDRequests
import com.eldarel.ui.apptabbarview.AppTabBarView
import com.eldarel.ui.apptabbarview.AppTabData
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.PagerGroupRowViewHolder
import java.util.Locale

class TTDInformationActivity: BaseActionBarActivity() {

    /**
     * Reassigned by the fetch callback rather than filled in place, which is why the data sources
     * read this field on every call instead of keeping their own reference to a list.
     */
    private var agencyPagerGroups: ArrayList<PagerGroup> = ArrayList()
    private var sharedPagerGroups: ArrayList<PagerGroup> = ArrayList()
    /**
     * Read once in onCreate. It picks the title, tells each row whether it may be edited, and,
     * together with showSaveButton, decides whether the save item is shown.
     */
    private var hasPermissionToEdit = false

    /**
     * Stays false until at least one fetched list is non-null, so the save item is hidden while
     * loading and when both results come back null.
     */
    private var showSaveButton: Boolean = false

    private lateinit var apolloClient: ApolloClient

    private lateinit var agencyAppTableView: AppTableView
    private lateinit var sharedAppTableView: AppTableView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.ttdinformation)

        hasPermissionToEdit = DataManager.getInstance().isAllowEditOwnProfile

        if (!hasPermissionToEdit) {
            setCenteredTitle(R.string.ttd_userprofile_row_view_only)
        } else {
            setCenteredTitle(R.string.ttd_userprofile_row)
        }

        enableBackButton()

        val appTabBarView = findViewById<AppTabBarView>(R.id.ttdTabBarView)
        val data = arrayOf(
            AppTabData(getString(R.string.txt_agency_pager_groups), null),
            AppTabData(getString(R.string.txt_shared_pager_groups), null)
        )

        appTabBarView.initTabs(data.toList())

        // Tab 0 shows the agency table and any other position shows the shared table.
        appTabBarView.onTabSelected = { tabPosition: Int ->
            setCurrentContent(tabPosition)
        }

        apolloClient = (application as MyApp).apolloClient

        agencyAppTableView = findViewById(R.id.agencyTableView)
        sharedAppTableView = findViewById(R.id.sharedTableView)

        agencyAppTableView.appTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {

            override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                val pagerGroup = agencyPagerGroups[row]
                val pagerGroupRowViewHolder = holder as PagerGroupRowViewHolder
                // The two callbacks write the new pre-alert and alert states straight into the
                // PagerGroup held in agencyPagerGroups, so savePagerGroup sees the edits without a
                // separate copy; a null status throws here.
                pagerGroupRowViewHolder.bindData(pagerGroup, hasPermissionToEdit, { status -> pagerGroup.preAlert = status!! } , { status ->  pagerGroup.alert = status!!})
            }

            override fun createViewHolderForRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder {
                return PagerGroupRowViewHolder.newInstance(parent)
            }

            override fun numberOfSections(): Int {
                return if (agencyPagerGroups.size == 0) 0 else 1
            }

            override fun numberOfRowsInSection(section: Int): Int {
                return agencyPagerGroups.size
            }

            override fun noContentMessage(): String {
                return getString(R.string.txt_agency_pager_groups_empty_table)
            }
        }

        sharedAppTableView.appTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {

            override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                val pagerGroup = sharedPagerGroups[row]
                val pagerGroupRowViewHolder = holder as PagerGroupRowViewHolder
                // Same as the agency table, but edits land in the objects held by
                // sharedPagerGroups.
                pagerGroupRowViewHolder.bindData(pagerGroup, hasPermissionToEdit, { status -> pagerGroup.preAlert = status!! } , { status ->  pagerGroup.alert = status!!})
            }

            override fun createViewHolderForRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder {
                return PagerGroupRowViewHolder.newInstance(parent)
            }

            override fun numberOfSections(): Int {
                return if (sharedPagerGroups.size == 0) 0 else 1
            }

            override fun numberOfRowsInSection(section: Int): Int {
                return sharedPagerGroups.size
            }

            override fun noContentMessage(): String {
                return getString(R.string.txt_shared_pager_groups_empty_table)
            }
        }

        // The fetch starts only after both data sources are set, so the reloads in its callback
        // find them in place.
        callIncidentDestinations()

    }

    private fun setCurrentContent(tabPosition: Int) {
        if (tabPosition == 0) {
            agencyAppTableView.visibility = View.VISIBLE
            sharedAppTableView.visibility = View.GONE
        } else {
            sharedAppTableView.visibility = View.VISIBLE
            agencyAppTableView.visibility = View.GONE
        }
    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Before the fetch returns, showSaveButton is false and no items are inflated.
        // invalidateOptionsMenu in the fetch callback makes this method run again once a list has
        // arrived.
        if (hasPermissionToEdit && showSaveButton) {
            menuInflater.inflate(R.menu.menu_save, menu)
            return super.onCreateOptionsMenu(menu)
        } else {
            return true
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_action_save -> {
                savePagerGroup()
                // These reloads run right after the save request is sent, without waiting for its
                // callback.
                agencyAppTableView.reloadData()
                sharedAppTableView.reloadData()
                true
            } else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun callIncidentDestinations() {
        showProgressDialog()
        TTDRequests.getPagerGroupsSubscriptions(apolloClient, SharedPreferencesManager.getMemberId().toInt(), SharedPreferencesManager.getSubscriberId().toInt()) { agencyPagerGroupsResponse: List<PagerGroup>?, sharedPagerGroupsResponse: List<PagerGroup>?  ->
            hideProgressDialog()
            if (agencyPagerGroupsResponse != null) {
                agencyPagerGroups = ArrayList(agencyPagerGroupsResponse)
                // Names are compared in upper case, so case is ignored. For example, "beta",
                // "Alpha" and "alpha2" compare as BETA, ALPHA and ALPHA2, which orders them Alpha,
                // alpha2, beta.
                agencyPagerGroups.sortWith( Comparator { o1: PagerGroup, o2: PagerGroup ->
                    o1.pagerGroupName.uppercase(Locale.ROOT).compareTo(o2.pagerGroupName.uppercase(Locale.ROOT))
                })
                // A null response leaves the previous list unchanged, and either list arriving is
                // enough to offer saving.
                showSaveButton = true
            }

            if (sharedPagerGroupsResponse != null) {
                sharedPagerGroups = ArrayList(sharedPagerGroupsResponse)
                sharedPagerGroups.sortWith { o1: PagerGroup, o2: PagerGroup -> o1.pagerGroupName.uppercase(Locale.ROOT).compareTo(o2.pagerGroupName.uppercase(Locale.ROOT))
                }

                showSaveButton = true
            }

            // Rebuilds the menu so the new showSaveButton value takes effect.
            invalidateOptionsMenu()
            agencyAppTableView.reloadData()
            sharedAppTableView.reloadData()
        }
    }

    private fun savePagerGroup() {
        showProgressDialog()
        // The combined list puts agency groups first, then shared groups. A failure in the local
        // store is only printed and does not stop the server update below.
        val allPagerGroups = ArrayList<PagerGroup>()
        allPagerGroups.addAll(agencyPagerGroups)
        allPagerGroups.addAll(sharedPagerGroups)

        try {
            DataManager.getInstance().setPagerGroupSubscriptions(allPagerGroups)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Builds a second combined list in the same agency-then-shared order for the request.
        TTDRequests.updatePagerGroupsSubscriptions(apolloClient, SharedPreferencesManager.getMemberId().toInt(), SharedPreferencesManager.getSubscriberId().toInt(), agencyPagerGroups + sharedPagerGroups) { status: Boolean ->
            Log.d("PagerGroups: ", if (status) "UPDATED" else "FAILED")
            hideProgressDialog()
            // The activity closes whether the update succeeded or failed; the status is only
            // logged.
            finish()
        }
    }

}
