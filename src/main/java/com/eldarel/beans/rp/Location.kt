/*
 * Holds a list of coordinates with a type label; nothing checks the list's length.
 */
package com.eldarel.beans.rp

data class Location(
	val coordinates: List<Double>,
	val type: String
)
