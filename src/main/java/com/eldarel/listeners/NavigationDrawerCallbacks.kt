package com.eldarel.listeners

import android.os.Bundle

import com.eldarel.enums.MenuItemsEnum

interface NavigationDrawerCallbacks {
    /**
     * The selected item comes with its Bundle data, which may be null. The section now shown is
     * returned, or null when the selection changed nothing.
     */
    fun onNavigationDrawerItemSelected(item: MenuItemsEnum, data: Bundle?): MenuItemsEnum?
}
