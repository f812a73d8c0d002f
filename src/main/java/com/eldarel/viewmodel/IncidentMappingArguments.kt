/*
 * Bundles the optional notification, shortcut action and initial detail data given when incident
 * mapping opens; any of them may be null.
 */
package com.eldarel.viewmodel

import com.eldarel.beans.InitialDetailData
import com.eldarel.beans.NotificationData
import com.eldarel.enums.AppShortcutAction

data class IncidentMappingArguments(var notificationData: NotificationData?,
                               var shortcutAction: AppShortcutAction?,
                               var initialDetailData: InitialDetailData?)
