/*
 * Shared string constants, nested in objects that group them by feature.
 */
package com.eldarel.constants

object Constants {
    object AppShortcutKeys {
        const val APP_SHORTCUT_ID = "appShortcutID"
    }

}
