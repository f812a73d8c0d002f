/*
 * Names the shortcut actions by integer id. fromRawValue accepts a nullable id and returns null
 * for null or for any value outside 0 to 4.
 */
package com.eldarel.enums

enum class AppShortcutAction(val value: Int) {
	OpenLatestIncident(0),
	MapLatestIncident(1),
	OpenIncidentsList(2),
	OpenNowResponding(3),
	OpenIncidentMap(4);

	companion object {
		@JvmStatic
		fun fromRawValue(value: Int?): AppShortcutAction? {
			return when (value) {
				0 -> OpenLatestIncident
				1 -> MapLatestIncident
				2 -> OpenIncidentsList
				3 -> OpenNowResponding
				4 -> OpenIncidentMap
				else -> null
			}
		}
	}
}
