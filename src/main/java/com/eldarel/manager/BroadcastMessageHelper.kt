/*
 * Wraps LocalBroadcastManager so that in-app events travel as intents whose action string comes
 * from the Action enum. Senders attach an optional Bundle keyed by DataKeys. Receivers register
 * against a single Action and are removed by passing the same receiver instance to
 * unregisterReceiver.
 */
package com.eldarel.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.eldarel.enums.MenuItemsEnum

object BroadcastMessageHelper {

    /**
     * These are the extra keys that receivers of NewContentAvailable and TrackingStatusChange read
     * back, so a sender and its receiver must use the same key.
     */
    object DataKeys {
        const val TRACKING_STATUS_KEY = "trackingStatus"
        const val NEW_CONTENT_AVAILABLE_KEY = "newContentAvailable"
        const val MENU_ITEM_TYPE_KEY = "menuItemType"
    }

    /**
     * Each value is used as both the intent action and the IntentFilter action, so the strings
     * must stay distinct for receivers to tell events apart.
     */
    enum class Action(val value: String) {
        NewContentAvailable("newContentAvailable"),
        TrackingStatusChange("trackingStatusChange"),
        ClearNowResponding("clearNowResponding"),
        UserResponseSent("userResponseSent"),
        AgencySettingsChanged("agencySettingsChanged"),
    }

    @JvmStatic
    fun registerReceiver(context: Context, broadcastReceiver: BroadcastReceiver, action: Action) {
        // The filter matches only one Action, so a receiver that needs several events must be
        // registered once for each Action.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(broadcastReceiver, IntentFilter(action.value))
    }

    @JvmStatic
    fun unregisterReceiver(context: Context, broadcastReceiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver)
    }

    @JvmStatic
    fun sendAgencySettingsChangedBroadcast(context: Context) {
        sendBroadcast(context = context, action = Action.AgencySettingsChanged)
    }

    @JvmStatic
    fun sendNewContentAvailableBroadcast(
        context: Context,
        contentAvailable: Boolean,
        section: MenuItemsEnum
    ) {
        sendBroadcast(
            context, Action.NewContentAvailable, Bundle().apply {
                putBoolean(DataKeys.NEW_CONTENT_AVAILABLE_KEY, contentAvailable)
                // The section is stored with putSerializable, so a receiver has to read it back
                // with getSerializable and cast it to MenuItemsEnum.
                putSerializable(DataKeys.MENU_ITEM_TYPE_KEY, section)
            }
        )
    }

    @JvmStatic
    fun sendTrackingStatusChangeBroadcast(context: Context, trackingStatus: Boolean) {
        sendBroadcast(
            context, Action.TrackingStatusChange, Bundle().apply {
                putBoolean(DataKeys.TRACKING_STATUS_KEY, trackingStatus)
            }
        )
    }

    @JvmStatic
    fun sendUserResponseSentBroadcast(context: Context) {
        sendBroadcast(
            context,
            Action.UserResponseSent
        )
    }

    @JvmStatic
    fun sendClearRespondNow(context: Context) {
        sendBroadcast(
            context = context,
            action = Action.ClearNowResponding
        )
    }

    private fun sendBroadcast(context: Context, action: Action, data: Bundle? = null) {
        Intent(action.value)
            .apply {
                // Actions sent without a payload go out as an intent with no extras.
                data?.let { putExtras(data) }
            }
            .also {
                LocalBroadcastManager.getInstance(context).sendBroadcast(it)
            }
    }
}
