/*
 * Pairs a checked flag with description and location texts, both required even when unchecked.
 */
package com.eldarel.beans.rp

data class OtherMaterial(
	val description: String,
	val isChecked: Boolean,
	val location: String
)
