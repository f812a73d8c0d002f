/*
 * Base for the main container activity, which swaps section fragments in response to navigation
 * drawer selections. onCreate loads the shared DataManager and a DataSource, applies the dark-mode
 * color only on first creation, and saves subscriber data. onStart and onStop start or stop the
 * view model's periodic requests depending on its foreground state. onNavigationDrawerItemSelected
 * asks the overridable onMenuItemSelected for a MenuSelection, stores the chosen section in the
 * view model and replaces the container fragment.
 */
package com.eldarel.activities

import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.eldarel.database.DataSource
import com.eldarel.enums.MenuItemsEnum
import com.eldarel.enums.NotificationAction
import com.eldarel.fragments.AlertListFragment
import com.eldarel.fragments.BaseFragment
import com.eldarel.fragments.ChatsListFragment
import com.eldarel.fragments.EmergencyContactFragment
import com.eldarel.fragments.IncidentMappingFragment
import com.eldarel.fragments.MarkersFragment
import com.eldarel.fragments.MyLSWebViewFragment
import com.eldarel.fragments.NavigationDrawerBaseFragment
import com.eldarel.fragments.ResourceLinksFragment
import com.eldarel.fragments.SecretListFragment
import com.eldarel.fragments.SpecialShiftFragment
import com.eldarel.fragments.TipsFeaturesFragment
import com.eldarel.fragments.WhiteBoardFragment
import com.eldarel.ir.R
import com.eldarel.listeners.NavigationDrawerCallbacks
import com.eldarel.manager.BroadcastMessageHelper
import com.eldarel.manager.DarkModeManager
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.ui.AppAlertDialog
import com.eldarel.viewmodel.MainContainerViewModel

open class BaseMainContainerActivity : BaseActionBarActivity(), NavigationDrawerCallbacks {
    protected lateinit var dataManager: DataManager
    protected lateinit var dataSource: DataSource
    /**
     * Read once when the instance is constructed, so a later change to the stored subscriber id is
     * not seen by this activity.
     */
    private var subscriberId: Long = SharedPreferencesManager.getSubscriberId().toLong()

    @JvmField
    protected var isDispatch = false

    @JvmField
    protected var notificationMessageId: String? = null

    /**
     * Created on first access, and ViewModelProvider scopes it to this activity, so it survives
     * configuration changes and onStart and onStop share one instance.
     */
    protected val viewModel: MainContainerViewModel by lazy {
        val activity = requireNotNull(this) {
            "You can only access the viewModel after onActivityCreated()"
        }
        ViewModelProvider(this, MainContainerViewModel.Factory(activity.application))
            .get(MainContainerViewModel::class.java)
    }

    protected lateinit var mNavigationDrawerFragment: NavigationDrawerBaseFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataManager = DataManager.getInstance()
        dataSource = DataSource(this)

        // Only on a fresh start; after recreation, such as rotation, the color and night-mode flag
        // are not reapplied here.
        if (savedInstanceState == null) {
            DarkModeManager.setSelectedAppColor(this)
            dataManager.isNightModeActive = DarkModeManager.isAppInDarkMode(this)
        }

        DataManager.getAndSaveSubscriberData(this, dataManager.idLogin, dataSource)
    }

    override fun onStart() {
        super.onStart()
        // Requests start only when the view model reports the app in the foreground.
        if (viewModel.isAppInForeground()) {
            viewModel.startPeriodicRequests()
        }
    }

    override fun onStop() {
        super.onStop()
        // A stop while the app still counts as in the foreground leaves the periodic requests
        // running.
        if (!viewModel.isAppInForeground()) {
            viewModel.stopPeriodicRequests()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNavigationDrawerItemSelected(itemSelected: MenuItemsEnum, data: Bundle?): MenuItemsEnum? {
        // Reselecting the current section does nothing and returns null. For example, choosing
        // Chats with chat disabled shows a dialog, leaves selectedMenuSection and the fragment
        // unchanged, and also returns null.
        return if (itemSelected != viewModel.selectedMenuSection) {
            val sectionSelected = onMenuItemSelected(itemSelected, data)

            sectionSelected.selectedMenuOption?.let { viewModel.selectedMenuSection = it }
            sectionSelected.fragment?.let {
                // The fragment is tagged SECTION_FRAGMENT_TAG so it can be found later, and commit
                // applies the change asynchronously.
                supportFragmentManager.beginTransaction().replace(R.id.container, it, SECTION_FRAGMENT_TAG)
                    .commit()
            }

            sectionSelected.selectedMenuOption
        } else {
            null
        }
    }

    /**
     * A null option means the item was refused or is unhandled; a null fragment means no
     * transaction happens. Content sections also call the matching DataSource update with true and
     * send a new-content broadcast with false.
     */
    protected open fun onMenuItemSelected(itemSelected: MenuItemsEnum, data: Bundle?): MenuSelection {
        var selectedMenuOption: MenuItemsEnum? = itemSelected
        var selectedfragment: BaseFragment? = null

        when (itemSelected) {
            MenuItemsEnum.Alerts -> {
                selectedfragment = AlertListFragment.newInstance(false)
                dataSource.updateAlert(null, "Alert", true, subscriberId)
                BroadcastMessageHelper.sendNewContentAvailableBroadcast(this, false, MenuItemsEnum.Alerts)
            }

            MenuItemsEnum.Announcements -> {
                selectedfragment = AlertListFragment.newInstance(true)
                dataSource.updateAnnouncements(null, true, subscriberId)
                BroadcastMessageHelper.sendNewContentAvailableBroadcast(this, false, MenuItemsEnum.Announcements)
            }

            MenuItemsEnum.TipsAndFeatures -> {
                selectedfragment = TipsFeaturesFragment()
                dataSource.updateTips(null, true, subscriberId)
                dataSource.updateFeatures(null, true, subscriberId)
                BroadcastMessageHelper.sendNewContentAvailableBroadcast(this, false, MenuItemsEnum.TipsAndFeatures)
            }

            MenuItemsEnum.Whiteboard -> {
                selectedfragment = WhiteBoardFragment()
                dataSource.updateRegionalNoticeAlert(null, true, subscriberId)
                BroadcastMessageHelper.sendNewContentAvailableBroadcast(this, false, MenuItemsEnum.Whiteboard)
            }

            MenuItemsEnum.SecretList -> {
                selectedfragment = SecretListFragment()
                dataSource.updateSecretAlert(null, true, subscriberId)
                BroadcastMessageHelper.sendNewContentAvailableBroadcast(this, false, MenuItemsEnum.SecretList)
            }

            MenuItemsEnum.EmergencyContact -> selectedfragment = EmergencyContactFragment()

            MenuItemsEnum.IncidentMapping -> {
                selectedfragment = IncidentMappingFragment.newInstance()
                // Drawer data, if any, becomes the incident map fragment's arguments.
                data?.let { selectedfragment.arguments = it }
            }

            MenuItemsEnum.HydrantsMarkers -> selectedfragment = MarkersFragment()
            MenuItemsEnum.ResourceLinks -> selectedfragment = ResourceLinksFragment()
            MenuItemsEnum.MyLSAlert -> selectedfragment = MyLSWebViewFragment.newInstance(true)
            MenuItemsEnum.MyLSManagement -> selectedfragment = MyLSWebViewFragment.newInstance(false)

            MenuItemsEnum.SpecialShifts -> {
                // Gated by the DataManager flag; when it is off, a dialog explains and the
                // selection is cleared.
                if (dataManager.isAllowSpecialShifts) selectedfragment = SpecialShiftFragment()
                else {
                    showSingleAlertDialog(
                        getString(R.string.feature_disabled_message),
                        "DisabledSpecialShiftsDialog"
                    )
                    selectedMenuOption = null
                }
            }

            MenuItemsEnum.Chats -> {
                // Both the global chat setting and the account flag must be on. The message shows
                // maintenance when the global setting is off, and feature disabled when only the
                // account flag is off.
                if (dataManager.chatSettings.isEnableChatFeatureGlobally && dataManager.isEnableChatFeature) {
                    selectedfragment = ChatsListFragment()
                    // When a notification message id is set, the chat list gets the notification
                    // type and action from the intent.
                    notificationMessageId?.let { selectedfragment.arguments = getNotificationBundle() }
                } else {
                    showSingleAlertDialog(
                        getString(
                            if (!dataManager.chatSettings.isEnableChatFeatureGlobally) {
                                R.string.chat_in_maintenance_message
                            } else {
                                R.string.feature_disabled_message
                            }
                        ),
                        "DisabledChatsDialog"
                    )
                    selectedMenuOption = null
                }
            }

            else -> selectedMenuOption = null
        }

        return MenuSelection(selectedMenuOption, selectedfragment)
    }

    protected open fun getNotificationBundle() =
        bundleOf(
            "NotificationType" to intent?.getStringExtra("Notification"),
            "NotificationAction" to
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent?.getSerializableExtra("NotificationAction", NotificationAction::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent?.getSerializableExtra("NotificationAction") as? NotificationAction
                }
        )

    /**
     * Shows a single OK-button dialog, and the tag names the dialog fragment in
     * supportFragmentManager.
     */
    private fun showSingleAlertDialog(message: String, tag: String) {
        AppAlertDialog(
            message = message,
            buttons = listOf(AppAlertDialog.Button(getString(R.string.ok)))
        ).show(supportFragmentManager, tag)
    }

    fun setActionBarTitle(title: String) {
        setTitle(title)
    }

    /**
     * Both fields default to null, meaning no section change and no fragment to show.
     */
    protected data class MenuSelection @JvmOverloads constructor(
        var selectedMenuOption: MenuItemsEnum? = null,
        var fragment: BaseFragment? = null
    )

    companion object {
        /**
         * Tag for the section fragment placed in R.id.container.
         */
        const val SECTION_FRAGMENT_TAG = "sectionFragment"
    }
}
