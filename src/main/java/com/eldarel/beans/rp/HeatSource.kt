/*
 * Groups natural gas and propane flags with a shut-off location and free-text details.
 */
package com.eldarel.beans.rp

data class HeatSource(
	val mainShutOffLocation: MainShutOffLocation,
	val naturalGas: Boolean,
	val other: String,
	val propane: Boolean,
	val propaneTankLocation: String
)
