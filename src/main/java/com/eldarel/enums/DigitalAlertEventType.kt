/*
 * Maps raw event-type strings to alert kinds by exact match, and returns null for unrecognized
 * types.
 */
package com.eldarel.enums

enum class DigitalAlertEventType(val value: String) {
	SIRIUS_XM("vehicleeventsxm"),
	TRAIN_DERAILMENT_NS("trainalertns");

	companion object {
		fun fromRawValue(value: String): DigitalAlertEventType? {
			for (enum in values()) {
				if (enum.value == value) {
					return enum
				}
			}
			return null
		}
	}
}
