/*
 * Boolean callback that opens the responders list only when the stored notification action is
 * NowResponding; other actions do nothing.
 */
package com.eldarel.fragments

import com.eldarel.enums.NotificationAction

internal class NotificationRespondersOpener(private val action: NotificationAction, private val fragment: IncidentMappingFragment) :
    (Boolean) -> Unit {
    override fun invoke(showExpanded: Boolean) {
        if (action === NotificationAction.NowResponding) {
            fragment.openRespondersList()
        }
    }
}
