/*
 * Maps the stored AppColorMode choice onto AppCompatDelegate's default night mode.
 * saveAndSetColorMode saves through SharedPreferencesManager before applying. toggleDarkMode
 * applies without saving, so its choice is replaced whenever setSelectedAppColor reapplies the
 * stored value.
 */
package com.eldarel.manager

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.eldarel.enums.AppColorMode

object DarkModeManager {

    @JvmStatic
    fun setSelectedAppColor(context: Context) {
        val selectedAppColor = getStoredAppColorMode(context)
        // When no mode has been stored, the app follows the system setting.
        applyAppColor(selectedAppColor ?: AppColorMode.System)
    }

    @JvmStatic
    fun isAppInDarkMode(context: Context): Boolean {
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) return true
        // Only an explicit Dark choice, or following the system while the device is dark, counts
        // as dark; MODE_NIGHT_NO and any other mode return false.
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && isSystemDarkModeActive(context)
    }

    @JvmStatic
    fun toggleDarkMode(context: Context) {
        applyAppColor(
            if (isAppInDarkMode(context)) AppColorMode.Light else AppColorMode.Dark
        )
    }

    @JvmStatic
    fun saveAndSetColorMode(context: Context, mode: AppColorMode) {
        SharedPreferencesManager.saveSelectedAppColorMode(context, mode)
        applyAppColor(mode)
    }

    @JvmStatic
    private fun applyAppColor(colorMode: AppColorMode) {
        val mode = when (colorMode) {
            AppColorMode.System -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            AppColorMode.Light -> AppCompatDelegate.MODE_NIGHT_NO
            AppColorMode.Dark -> AppCompatDelegate.MODE_NIGHT_YES
        }
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    @JvmStatic
    private fun isSystemDarkModeActive(context: Context): Boolean =
        context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun getStoredAppColorMode(context: Context): AppColorMode? =
        SharedPreferencesManager.getSelectedAppColorMode(context)
}
