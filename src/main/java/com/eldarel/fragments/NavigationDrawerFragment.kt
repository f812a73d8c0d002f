/*
 * Builds the ordered entries of the navigation drawer's side menu by overriding createMenuItems
 * from NavigationDrawerBaseFragment. Entries are appended in display order and grouped under three
 * title rows for notifications, account and about. Which entries appear depends on apparatus mode
 * from Tools.isApparatus, on permission flags in dataManager, and on agency settings read through
 * dataSource. Several entries come from SideMenuItem factory methods that take the context and a
 * new-content flag held outside this class. Because it calls getString and requireContext, the
 * fragment must be attached to a context when the menu is built.
 */
package com.eldarel.fragments

import com.eldarel.beans.SideMenuItem
import com.eldarel.beans.Tools
import com.eldarel.enums.MenuItemsEnum
import com.eldarel.ir.R

class NavigationDrawerFragment : NavigationDrawerBaseFragment() {
    /**
     * Each call starts with a new list and assigns it to the inherited list field, then returns
     * that same object, so the field and the result always match. The order of the add calls is
     * the order of the rows. requireContext throws IllegalStateException if the fragment is not
     * attached.
     */
    override fun createMenuItems(): ArrayList<SideMenuItem?> {
        list = ArrayList<SideMenuItem?>()

        list.add(
            SideMenuItem(
                getString(R.string.menu_dashboard),
                R.drawable.ic_mnu_dashboard,
                MenuItemsEnum.Dashboard
            )
        )
        list.add(
            SideMenuItem(
                getString(R.string.menu_new_incident_ux),
                R.drawable.ic_flame,
                MenuItemsEnum.IncidentMapping
            )
        )

        list.add(
            SideMenuItem(
                getString(R.string.menu_incidents),
                R.drawable.ic_flame,
                MenuItemsEnum.Incidents,
                0,
                true
            )
        )

        list.add(
            SideMenuItem(
                getString(R.string.menu_onduty),
                R.drawable.ic_briefcase,
                MenuItemsEnum.OnDuty,
                0,
                false
            )
        )

        list.add(
            SideMenuItem(
                getString(R.string.menu_shifts),
                R.drawable.ic_clock,
                MenuItemsEnum.Shifts
            )
        )

        // Apparatus mode hides the special-shifts entry; in every other mode it is shown.
        if (Tools.isApparatus() == false) {
            list.add(
                SideMenuItem(
                    getString(R.string.menu_avail),
                    R.drawable.ic_note,
                    MenuItemsEnum.SpecialShifts,
                    0,
                    true
                )
            )
        }

        list.add(
            SideMenuItem(
                getString(R.string.menu_mapping),
                R.drawable.ic_mnu_mapping,
                MenuItemsEnum.Mapping
            )
        )

        // The hydrants entry depends on canManageHydrantsOrMarkers from the base class.
        if (this.canManageHydrantsOrMarkers()) {
            list.add(
                SideMenuItem(
                    getString(R.string.menu_hydrants),
                    R.drawable.ic_map_pin_regular,
                    MenuItemsEnum.HydrantsMarkers
                )
            )
        }

        list.add(
            SideMenuItem(
                getString(R.string.menu_apparatus),
                R.drawable.ic_wheel,
                MenuItemsEnum.Apparatus,
                0,
                false
            )
        )

        // Messaging is hidden only in apparatus mode without send permission. For example,
        // apparatus mode with isCanSendMessages true shows it, apparatus mode with false hides it,
        // and outside apparatus mode it always appears.
        if (Tools.isApparatus() == false || dataManager.isCanSendMessages) {
            list.add(
                SideMenuItem(
                    getString(R.string.menu_messaging),
                    R.drawable.ic_mail,
                    MenuItemsEnum.Messaging
                )
            )
        }

        // messaging
        if (!Tools.isApparatus()) {
            // The chats entry is built by a factory method from the context. Unlike Messaging
            // above, no permission can add it back in apparatus mode.
            val context = this.requireContext()
            list.add(SideMenuItem.chatsMenuItem(context))
        }

        // Title rows have a null icon and the TitleRow enum value. This one opens the
        // notifications group that follows.
        list.add(
            SideMenuItem(
                getString(R.string.notifications_txt),
                null,
                MenuItemsEnum.TitleRow,
                0,
                false,
                false,
                true
            )
        )
        // alerts
        list.add(
            SideMenuItem.alertsAnnouncementsItem(this.requireContext(), newAnnouncementsContentAvailable)
        )

        // Every build sets the static makeRequest flag on AlertListFragment, whatever else the
        // menu ends up holding.
        list.add(SideMenuItem.alertsMenuItem(this.requireContext(), newAlertsContentAvailable))
        AlertListFragment.makeRequest = true

        // regional notices
        if (!Tools.isApparatus()) {
            list.add(
                SideMenuItem.regionalNoticesMenuItem(
                    this.requireContext(),
                    newRegionalNoticesContentAvailable
                )
            )
        }

        // Agency settings are looked up by the current login id on every build. The secret list
        // entry is added only when those settings enable it.
        val agencySettings = this.dataSource.getDBAgencySettings(dataManager.getIdLogin())
        if (agencySettings.isShowSecretList()) {
            list.add(
                SideMenuItem.secretListMenuItem(
                    this.requireContext(),
                    this.newSecretListContentAvailable
                )
            )
        }
        // end alerts
        list.add(
            SideMenuItem(
                getString(R.string.notifications_text),
                R.drawable.ic_bell,
                MenuItemsEnum.Notifications
            )
        )

        // This title row opens the account group, which runs until the about row.
        list.add(
            SideMenuItem(
                getString(R.string.account_txt),
                null,
                MenuItemsEnum.TitleRow,
                0,
                false,
                false,
                true
            )
        )

        list.add(
            SideMenuItem(
                getString(R.string.menu_events),
                R.drawable.ic_calendar,
                MenuItemsEnum.UpcomingEvents
            )
        )

        // training/tips and tricks
        list.add(SideMenuItem.trainingMenuItem(this.requireContext(), newTrainingAndTipsContentAvailable))
        // end training/tips/tricks

        if (dataManager.showEmergencyContact()) {
            // The emergency contacts entry is added only when dataManager.showEmergencyContact()
            // returns true.
            list.add(
                SideMenuItem(
                    getString(R.string.menu_emergencycontacts),
                    R.drawable.ic_contact_book,
                    MenuItemsEnum.EmergencyContact
                )
            )
        }

        if (Tools.isApparatus() == false) {
            // The MyLS management entry needs both the management flag and the MyLS flag.
            if (dataManager.isAllowMyLSManagement() && dataManager.isAllowMyLS()) {
                list.add(
                    SideMenuItem(
                        getString(R.string.menu_myls_management),
                        R.drawable.ic_out_link,
                        MenuItemsEnum.MyLSManagement
                    )
                )
            }

            // The MyLS alert entry needs MyLS plus either the alert flag or the management flag.
            // With MyLS true, management true and alert false, both this row and the management
            // row appear. With MyLS false, neither appears.
            if (dataManager.isAllowMyLS() && (dataManager.isAllowMyLSAlert() || dataManager.isAllowMyLSManagement())) {
                list.add(
                    SideMenuItem(
                        getString(R.string.menu_myls_alert),
                        R.drawable.ic_out_link,
                        MenuItemsEnum.MyLSAlert
                    )
                )
            }
        }

        list.add(
            SideMenuItem(
                getString(R.string.menu_resources),
                R.drawable.ic_link,
                MenuItemsEnum.ResourceLinks
            )
        )

        list.add(
            SideMenuItem(
                getString(R.string.menu_settings),
                R.drawable.ic_action_settings,
                MenuItemsEnum.Settings
            )
        )

        // This title row opens the about group, which runs to the end of the list.
        list.add(
            SideMenuItem(
                getString(R.string.about_txt),
                null,
                MenuItemsEnum.TitleRow,
                0,
                false,
                false,
                true
            )
        )

        list.add(
            SideMenuItem(
                getString(R.string.help_center_txt),
                R.drawable.ic_support,
                MenuItemsEnum.TechSupport
            )
        )

        // The referral entry is added only outside apparatus mode.
        if (!Tools.isApparatus()) {
            val freeBenefits = SideMenuItem(
                getString(R.string.menu_freebenefits),
                R.drawable.ic_star,
                MenuItemsEnum.Referral
            )
            list.add(freeBenefits)
        }

        list.add(
            SideMenuItem(
                getString(R.string.menu_iarlinks),
                R.drawable.ic_link,
                MenuItemsEnum.Links
            )
        )

        list.add(
            SideMenuItem(
                getString(R.string.menu_share_app),
                R.drawable.ic_share,
                MenuItemsEnum.ShareApp
            )
        )

        list.add(
            SideMenuItem(
                getString(R.string.about_iar_txt),
                R.drawable.ic_info,
                MenuItemsEnum.HelpInfo
            )
        )
        // The same list that was assigned to the field is returned, so later changes to either are
        // seen by both.
        return list
    }
}
