/*
 * Counts stories above and below ground as plain Ints, with no range checks.
 */
package com.eldarel.beans.rp

data class NumberOfStories(
	val aboveGround: Int,
	val belowGround: Int
)
