/*
 * Sets the expand icon on the digital alert detail fragment; a null fragment throws.
 */
package com.eldarel.fragments

internal class ExpandDigitalAlertIconFromDetail(private val fragment: IncidentMappingFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.digitalAlertDetailFragment!!.setExpandIcon()
    }
}
