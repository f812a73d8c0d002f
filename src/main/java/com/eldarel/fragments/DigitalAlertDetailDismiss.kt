/*
 * Closes the digital alert detail panel. It clears the selected digital alert, removes the child
 * fragment tagged DigitalAlertDetailView, then picks where to go next. A non-null onBack takes
 * priority over the source. Otherwise the source chooses between the incident detail, the list on
 * its digital alerts tab, or the carousel.
 */
package com.eldarel.fragments

import com.eldarel.beans.SourcesThatOpenDigitalAlertDetail
import com.eldarel.ui.collapsiblecontainer.CollapsibleContainer

internal class DigitalAlertDetailDismiss(
    private val fragment: IncidentMappingFragment,
    private val onBack: (() -> Unit)?,
    private val source: SourcesThatOpenDigitalAlertDetail
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.currentSelectedDigitalAlertInfo = null

        val fragTransaction = fragment.childFragmentManager.beginTransaction()
        val digitalAlertDetailViewFragment =
            fragment.childFragmentManager.findFragmentByTag("DigitalAlertDetailView")
        fragTransaction.remove(digitalAlertDetailViewFragment!!).commit()

        if (onBack != null) {
            onBack()
        } else if (source == SourcesThatOpenDigitalAlertDetail.INCIDENT_DETAIL) {
            // Reopens the current incident in the default collapsible state, reusing the source
            // the incident detail was opened with; this throws if that incident info or its source
            // is null.
            fragment.openIncidentDetail(
                fragment.viewModel.currentIncident,
                collapsibleState = CollapsibleContainer.CollapsibleState.DEFAULT,
                source = fragment.viewModel.currentSelectedIncidentInfo!!.source!!
            )
        } else if (source == SourcesThatOpenDigitalAlertDetail.INCIDENTS_LIST) {
            fragment.openIncidentsList(false, IncidentListFragmentUX.IncidentsTab.DIGITAL_ALERTS) {
                fragment.goBackToIncidentsCarousel()
            }
        } else {
            fragment.goBackToIncidentsCarousel()
        }
    }
}
