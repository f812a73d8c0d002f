/*
 * Callbacks for a menu's close and bottom buttons; both default to doing nothing.
 */
package com.eldarel.ui.appmenu

interface AppMenuDelegate {
    fun onClose() {}

    fun onButtonClick() {}
}
