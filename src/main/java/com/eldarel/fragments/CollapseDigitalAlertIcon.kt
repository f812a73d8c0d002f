/*
 * Switches the digital alert detail fragment to its collapse icon, throwing when no such fragment
 * is set.
 */
package com.eldarel.fragments

internal class CollapseDigitalAlertIcon(private val fragment: IncidentMappingFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.digitalAlertDetailFragment!!.setCollapseIcon()
    }
}
