package com.eldarel.listeners

import android.os.Bundle

import com.eldarel.enums.MenuItemsEnum

interface NavigationDrawerCallbacks {
    /**
     * The selected item comes with its Bundle data, and a MenuItemsEnum is returned.
     */
    fun onNavigationDrawerItemSelected(item: MenuItemsEnum, data: Bundle): MenuItemsEnum
}
