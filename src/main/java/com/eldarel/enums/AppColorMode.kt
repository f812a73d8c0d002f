/*
 * Maps the stored integer colour-mode setting to System, Light or Dark, and gives null for any
 * other value.
 */
package com.eldarel.enums

enum class AppColorMode(val value: Int) {
	System(0),
	Light(1),
	Dark(2);

	companion object {
		@JvmStatic
		fun fromRawValue(value: Int): AppColorMode? {
			return when(value) {
				0 -> System
				1 -> Light
				2 -> Dark
				else -> null
			}
		}
	}
}
