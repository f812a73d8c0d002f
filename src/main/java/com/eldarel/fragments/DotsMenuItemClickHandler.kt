/*
 * Dispatches a tap in the fragment's overflow menu. The selected index picks a label from
 * moreOptions, and that label is compared with each configured option string to choose an action.
 * Each action calls back into the fragment for navigation, directions, route toggling, location
 * validation, feedback or onboarding.
 */
package com.eldarel.fragments

import androidx.core.os.bundleOf
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.enums.NavigationApp
import com.eldarel.enums.SectionFragmentType
import com.eldarel.ir.R
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.map.MapCommandsHelper
import java.util.ArrayList

internal class DotsMenuItemClickHandler(

    private val moreOptions: ArrayList<String>,

    private val navigateGoogleMaps: String,

    private val fragment: IncidentMappingFragment,

    private val navigateWaze: String,

    private val viewDirections: String,

    private val hideOrShowRoute: String,

    private val validateLocation: String,

    private val sendFeedback: String,

    private val aboutIncidentMapBeta: String

) : Function1<Int, Unit>  {


    override fun invoke(selectedItem: Int) {

        // The index must lie within moreOptions, or the lookup throws. A label that matches none
        // of the option strings does nothing.
        val selectedOption = moreOptions[selectedItem]

        // Branches are tested from top to bottom, so if two option strings are equal, only the
        // first matching branch runs.
        when (selectedOption) {

            navigateGoogleMaps -> {

                fragment.navigate(NavigationApp.GoogleMaps)

            }

            navigateWaze -> {

                fragment.navigate(NavigationApp.Waze)

            }

            viewDirections -> {

                fragment.getDirectionsSteps()

            }

            hideOrShowRoute-> {

                // Toggling the route needs a destination; without one, the user is asked for a
                // valid address instead. For example, a shown route (true) leads to
                // toggleRouteDisplay(false).
                if (fragment.viewModel.destinationLocation != null) {
                    val isDisplayedRouteActive = fragment.viewModel.isDisplayRouteActive
                    fragment.toggleRouteDisplay(!isDisplayedRouteActive)
                } else {
                    UIMessagesManager.showToast(
                        fragment.requireContext(),
                        fragment.getString(R.string.enter_a_valid_address))
                }

            }

            validateLocation -> {

                // Building overlays are cleared before the validation command is sent to the map.
                // currentIncident must be non-null here, or the !! throws.
                fragment.callCleanHoneywellBuildingsCommand()

                fragment.binding.webView.evaluateJavascript(
                    MapCommandsHelper.getStartValidateLocationCommand(
                        fragment.viewModel.currentIncident!!,
                        SharedPreferencesManager.getMemberId().toLong()
                    ),
                    null
                )
                fragment.showIncidentVerification()
            }

            sendFeedback -> {

                fragment.startActivity(
                    BaseSectionActivity.createIntent(
                        fragment.requireContext(),
                        SectionFragmentType.INCIDENT_MAPPING_FEEDBACK,
                        bundleOf(
                            IncidentMappingFeedbackFragment.OPENED_FROM to "Incident Map"
                        )
                    )
                )

            }

            aboutIncidentMapBeta -> {

                fragment.openOnboarding()

            }

        }

    }

}
