/*
 * Builds the tablet side-drawer entries in display order for the base drawer fragment. Entries are
 * filtered by Tools.isApparatus(), by DataManager permissions and by the agency settings of the
 * logged-in user. TitleRow entries with no icon split the list into notifications, account and
 * about groups. Building the list also sets AlertListFragment.makeRequest as a side effect.
 */
package com.eldarel.fragments

import com.eldarel.beans.SideMenuItem
import com.eldarel.beans.Tools
import com.eldarel.enums.MenuItemsEnum
import com.eldarel.ir.R

class TabletNavigationDrawerFragment : NavigationDrawerBaseFragment() {

    override fun createMenuItems(): ArrayList<SideMenuItem> {
        // Replaces the inherited list on every call; the order of the add calls below is the order
        // shown in the drawer.
        list = ArrayList()

        list.add(SideMenuItem(getString(R.string.menu_dashboard), R.drawable.ic_mnu_dashboard, MenuItemsEnum.IncidentMapping))
        list.add(SideMenuItem(getString(R.string.menu_shifts), R.drawable.ic_clock, MenuItemsEnum.Shifts))

        if (!Tools.isApparatus()) {
            list.add(SideMenuItem(getString(R.string.menu_avail), R.drawable.ic_note, MenuItemsEnum.SpecialShifts, 0, true))
        }

        if (canManageHydrantsOrMarkers()) {
            list.add(SideMenuItem(getString(R.string.menu_hydrants), R.drawable.ic_map_pin_regular, MenuItemsEnum.HydrantsMarkers))
        }

        list.add(SideMenuItem(getString(R.string.menu_lists), R.drawable.ic_list, MenuItemsEnum.Lists))

        // Non-apparatus users always see Messaging; apparatus users see it only when
        // isCanSendMessages is true.
        if (!Tools.isApparatus() || dataManager.isCanSendMessages) {
            list.add(SideMenuItem(getString(R.string.menu_messaging), R.drawable.ic_mail, MenuItemsEnum.Messaging))
        }

        if (!Tools.isApparatus()) {
            list.add(SideMenuItem.chatsMenuItem(requireContext()))
        }

        // Heading row with no icon; the items after it up to the next TitleRow form the
        // notifications group.
        list.add(SideMenuItem(getString(R.string.notifications_txt), null, MenuItemsEnum.TitleRow, 0, false, false, true))
        list.add(SideMenuItem.alertsAnnouncementsItem(requireContext(), newAnnouncementsContentAvailable))
        list.add(SideMenuItem.alertsMenuItem(requireContext(), newAlertsContentAvailable))
        // Set each time the menu is built, independent of which items were added.
        AlertListFragment.makeRequest = true
        if (!Tools.isApparatus()) {
            list.add(SideMenuItem.regionalNoticesMenuItem(requireContext(), newRegionalNoticesContentAvailable))
        }

        // Uses the agency settings stored for the current login id to decide whether the secret
        // list appears.
        if (dataSource.getDBAgencySettings(dataManager.idLogin).isShowSecretList()) {
            list.add(SideMenuItem.secretListMenuItem(requireContext(), newSecretListContentAvailable))
        }

        list.add(SideMenuItem(getString(R.string.notifications_text), R.drawable.ic_bell, MenuItemsEnum.Notifications))

        list.add(SideMenuItem(getString(R.string.account_txt), null, MenuItemsEnum.TitleRow, 0, false, false, true))
        list.add(SideMenuItem.trainingMenuItem(requireContext(), newTrainingAndTipsContentAvailable))

        if (dataManager.showEmergencyContact()) {
            list.add(SideMenuItem(getString(R.string.menu_emergencycontacts), R.drawable.ic_contact_book, MenuItemsEnum.EmergencyContact))
        }

        if (!Tools.isApparatus() && dataManager.isAllowMyLSManagement && dataManager.isAllowMyLS) {
            list.add(SideMenuItem(getString(R.string.menu_myls_management), R.drawable.ic_out_link, MenuItemsEnum.MyLSManagement))
        }

        // Needs MyLS enabled plus either the alert or the management permission. A non-apparatus
        // user with isAllowMyLS and isAllowMyLSManagement true gets both the management and the
        // alert entries. With only isAllowMyLSAlert true, that user gets just the alert entry.
        if (!Tools.isApparatus() && dataManager.isAllowMyLS && (dataManager.isAllowMyLSAlert || dataManager.isAllowMyLSManagement)) {
            list.add(SideMenuItem(getString(R.string.menu_myls_alert), R.drawable.ic_out_link, MenuItemsEnum.MyLSAlert))
        }

        list.add(SideMenuItem(getString(R.string.menu_resources), R.drawable.ic_link, MenuItemsEnum.ResourceLinks))

        list.add(SideMenuItem(getString(R.string.menu_settings), R.drawable.lst_mnu_gear, MenuItemsEnum.Settings))
        list.add(SideMenuItem(getString(R.string.about_txt), null, MenuItemsEnum.TitleRow, 0, false, false, true))
        list.add(SideMenuItem(getString(R.string.help_center_txt), R.drawable.ic_support, MenuItemsEnum.TechSupport))

        if (!Tools.isApparatus()) {
            list.add(SideMenuItem(getString(R.string.menu_freebenefits), R.drawable.ic_star, MenuItemsEnum.Referral))
        }
        list.add(SideMenuItem(getString(R.string.menu_iarlinks), R.drawable.ic_link, MenuItemsEnum.Links))
        list.add(SideMenuItem(getString(R.string.menu_share_app), R.drawable.ic_share, MenuItemsEnum.ShareApp))
        list.add(SideMenuItem(getString(R.string.about_iar_txt), R.drawable.ic_info, MenuItemsEnum.HelpInfo))

        return list
    }
}
