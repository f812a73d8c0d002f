/*
 * Holds a digital alert event type and its alerts so that calling it later opens that provider's
 * digital alerts list with exactly those values.
 */
package com.eldarel.fragments

import com.eldarel.beans.DigitalAlertData
import com.eldarel.enums.DigitalAlertEventType

internal class OpenProviderDigitalAlertsList(
    private val fragment: IncidentMappingFragment,
    private val eventType: DigitalAlertEventType,
    private val alerts: List<DigitalAlertData>,
) : () -> Unit {
    override fun invoke() {
        fragment.openProviderDigitalAlertsList(eventType, alerts)
    }
}
