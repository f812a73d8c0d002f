/*
 * Pairs location text with an integer shutOff value; no range is enforced.
 */
package com.eldarel.beans.rp

data class MainShutOffLocation(
	val location: String,
	val shutOff: Int
)
