/*
 * Pairs a checked flag with a description that may be null even when checked.
 */
package com.eldarel.beans.rp

data class MedicalEquipmentNotTransportable(
	val description: String?,
	val isChecked: Boolean
)
