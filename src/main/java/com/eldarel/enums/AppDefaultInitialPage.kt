/*
 * Lists the screens the app can open first, each with a stable integer for storage. fromRawValue
 * turns a stored value from 0 to 7 back into a page, or gives null for anything else.
 * getDescription resolves a localized label through the given Context.
 */
package com.eldarel.enums

import android.content.Context
import com.eldarel.ir.R

enum class AppDefaultInitialPage(val value: Int) {
	NowResponding(0),
	IncidentsList(1),
	MostRecentIncidentDetails(2),
	QuickShift(3),
	Chats(4),
	Messaging(5),
	AppMenu(6),
	IncidentMap(7);

	companion object {
		@JvmStatic
		fun fromRawValue(value: Int): AppDefaultInitialPage? {
			return when(value) {
				0 -> NowResponding
				1 -> IncidentsList
				2 -> MostRecentIncidentDetails
				3 -> QuickShift
				4 -> Chats
				5 -> Messaging
				6 -> AppMenu
				7 -> IncidentMap
				else -> null
			}
		}
	}

	fun getDescription(context: Context): String {
		// This when has no else branch, so adding a constant stops compilation until the new
		// constant gets a string resource here.
		val resourceId = when(this) {
			NowResponding -> R.string.default_page_now_responding
			IncidentsList -> R.string.default_page_incidents_list
			MostRecentIncidentDetails -> R.string.default_page_most_recent_incident
			QuickShift -> R.string.default_page_quick_shift
			Chats -> R.string.default_page_chats
			Messaging -> R.string.default_page_messaging
			AppMenu -> R.string.default_page_app_menu
			IncidentMap -> R.string.default_page_incident_map
		}
		return context.getString(resourceId)
	}
}
