/*
 * Has the same shape as Other, a checked flag and a required description, but is a separate type.
 */
package com.eldarel.beans.rp

data class OtherReason(
	val description: String,
	val isChecked: Boolean
)
