/*
 * Pairs a checked flag with location text, which is non-null even when unchecked.
 */
package com.eldarel.beans.rp

data class HydrantNearTheProperty(
	val isChecked: Boolean,
	val location: String
)
