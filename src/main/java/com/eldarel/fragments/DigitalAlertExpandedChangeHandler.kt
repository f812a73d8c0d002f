/*
 * Reacts to an expand or collapse request for the digital alert detail panel.
 */
package com.eldarel.fragments

internal class DigitalAlertExpandedChangeHandler(private val fragment: IncidentMappingFragment) :
    (Boolean) -> Unit {
    override fun invoke(expand: Boolean) {
        // On phones the flag is ignored and the container toggles itself. On tablets the icon and
        // height follow the flag: true gives the maximum height, false the tablet default.
        if (!fragment.isTablet) {
            fragment.binding.collapsibleContainer.expandOrResetToDefaultState()
        } else {
            if (expand) {
                fragment.digitalAlertDetailFragment!!.setCollapseIcon()
            } else {
                fragment.digitalAlertDetailFragment!!.setExpandIcon()
            }
            fragment.binding.collapsibleContainer.resizeHeight(if (expand) fragment.getMaxHeightForCollapsible() else fragment.defaultHeightForCollapsibleInTablet)
        }
    }
}
