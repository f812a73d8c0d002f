/*
 * Lists the actions a notification can offer and turns each into a localized label through Android
 * string resources.
 */
package com.eldarel.enums

import android.content.Context
import com.eldarel.ir.R

enum class NotificationAction {
    Open,
    ResponseClose,
    NowResponding,
    DefaultMap,
    Map,
    MapAndPlay,
    DefaultDetails,
    AttendingEvent,
    NotAttendingEvent,
    MaybeAttendingEvent,
    Ok;

    fun getDisplayText(context: Context): String {
        // The when covers all eleven constants with no else branch, so a new constant without a
        // branch fails to compile; some names map to differently worded resources, e.g.
        // ResponseClose uses the respond-without-open text and NowResponding the see-responders
        // text.
        val textResource = when (this) {
            Open -> R.string.notification_action_open
            ResponseClose -> R.string.notification_action_respond_without_open
            DefaultDetails -> R.string.notification_action_respond_and_details
            DefaultMap -> R.string.notification_action_respond_and_map
            NowResponding -> R.string.notification_action_see_responders
            Map -> R.string.notification_action_map
            MapAndPlay -> R.string.notification_action_map_and_play
            AttendingEvent -> R.string.notification_action_attending_event
            NotAttendingEvent -> R.string.notification_action_not_attending_event
            MaybeAttendingEvent -> R.string.notification_action_maybe_attending_event
            Ok -> R.string.notification_action_ok
        }
        // Resolves the label through the caller's Context, so the text follows that context's
        // resources and locale.
        return context.getString(textResource)
    }
}
