/*
 * Builds entries for the side menu, each pairing a localized label, an icon drawable and a
 * MenuItemsEnum type. The companion factories resolve the label through the passed Context, so
 * they need a Context that can read string resources. Callers may later change unreadCounter,
 * hasNewContent and isTitleSection, since those are vars.
 */
package com.eldarel.beans

import android.content.Context

import com.eldarel.enums.MenuItemsEnum
import com.eldarel.ir.R

data class SideMenuItem @JvmOverloads constructor(val text : String, val imageDrawableId : Int?, val type : MenuItemsEnum, var unreadCounter : Int = 0,
                        val isSubSection : Boolean = false, var hasNewContent : Boolean = false, var isTitleSection : Boolean = false
)
{
    companion object
    {
        // Without @JvmOverloads on these factories, Java callers must pass hasNewContent
        // explicitly, because only Kotlin sees the default false.
        @JvmStatic
        fun alertsAnnouncementsItem(context: Context, hasNewContent: Boolean = false) : SideMenuItem
        {
            return SideMenuItem(context.getString(R.string.announcements_txt), R.drawable.ic_bell, MenuItemsEnum.Announcements, hasNewContent = hasNewContent)
        }

        @JvmStatic
        fun alertsMenuItem(context: Context, hasNewContent: Boolean = false) : SideMenuItem
        {
            return SideMenuItem(context.getString(R.string.system_alerts), R.drawable.ic_iar, MenuItemsEnum.Alerts, hasNewContent = hasNewContent)
        }

        @JvmStatic
        fun trainingMenuItem(context: Context, hasNewContent: Boolean = false) : SideMenuItem
        {
            return SideMenuItem(context.getString(R.string.menu_webinars), R.drawable.ic_lightbulb, MenuItemsEnum.TipsAndFeatures, hasNewContent = hasNewContent)
        }


        // Unlike the other factories, this one takes no hasNewContent flag, so the item starts
        // with false.
        @JvmStatic
        fun chatsMenuItem(context: Context) : SideMenuItem
        {
            return SideMenuItem(context.getString(R.string.menu_chats), R.drawable.ic_chat, MenuItemsEnum.Chats)
        }

        @JvmStatic
        fun secretListMenuItem(context: Context, hasNewContent: Boolean = false) : SideMenuItem
        {
            return SideMenuItem(context.getString(R.string.menu_secretlist), R.drawable.ic_padlock, MenuItemsEnum.SecretList, hasNewContent = hasNewContent)
        }

        @JvmStatic
        fun regionalNoticesMenuItem(context: Context, hasNewContent: Boolean = false) : SideMenuItem
        {
            return SideMenuItem(context.getString(R.string.menu_whiteboard), R.drawable.ic_map_pin_small, MenuItemsEnum.Whiteboard, hasNewContent = hasNewContent)
        }

    }
}
