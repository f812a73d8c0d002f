/*
 * Switches the digital alert detail fragment to its expand icon, throwing when it is null.
 */
package com.eldarel.fragments

internal class ExpandDigitalAlertIcon(private val fragment: IncidentMappingFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.digitalAlertDetailFragment!!.setExpandIcon()
    }
}
