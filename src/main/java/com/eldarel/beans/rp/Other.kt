/*
 * Pairs a checked flag with a description that is required even when unchecked.
 */
package com.eldarel.beans.rp

data class Other(
	val description: String,
	val isChecked: Boolean
)
