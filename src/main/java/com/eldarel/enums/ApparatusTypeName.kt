/*
 * Maps apparatus type labels to constants. fromValue needs an exact, case-sensitive match and
 * returns null when nothing matches.
 */
package com.eldarel.enums

enum class ApparatusTypeName(val value: String) {
	ApparatusPolice("Police"),
	ApparatusFire("Fire"),
	ApparatusEMS("EMS"),
	ApparatusOther("Other");
	companion object {
		@JvmStatic
		fun fromValue(value: String): ApparatusTypeName? {
			for (enum in values()) {
				if (enum.value == value) return  enum
			}
			return null
		}
	}
}
