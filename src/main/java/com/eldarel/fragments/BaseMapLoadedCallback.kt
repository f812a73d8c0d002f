/*
 * Runs after the base map reports it has loaded. It fetches the user's digital alert subscription
 * command and then, if the fragment is still attached, sends the alert and orientation commands to
 * the web view and clears the loading state.
 */
package com.eldarel.fragments

import android.content.res.Configuration
import com.eldarel.map.MapCommandsHelper

internal class BaseMapLoadedCallback(

    private val fragment: IncidentMappingFragment

) : Function1<String?, Unit> {


    override fun invoke(commandDigitalAlertTypesForBaseMaps: String?) {
        if (fragment.isFragmentAttached()) {
            // Attachment is checked again inside the callback because the subscription fetch
            // finishes later, and the fragment may have been detached by then.
            fragment.viewModel.getDigitalAlertUserSubscriptionsForBaseMaps(fragment.requireContext()) { commandDigitalAlertUserSubscriptionsForBaseMaps ->
                if(fragment.isFragmentAttached()) {

                    // apply the digital alert types command when alerts are set in the base map
                    if (commandDigitalAlertTypesForBaseMaps != null && fragment.viewModel.digitalAlertsSettedInBaseMap) {
                        fragment.binding.webView.loadUrl(commandDigitalAlertTypesForBaseMaps)
                    }

                    commandDigitalAlertUserSubscriptionsForBaseMaps?.let {
                        fragment.binding.webView.loadUrl(it)
                    }

                    // sync the screen orientation with the app orientation
                    fragment.binding.webView.loadUrl(
                        MapCommandsHelper.getSwitchScreenOrientation(
                            fragment.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                        )
                    )

                    // These three steps run only when the fragment is still attached after the
                    // fetch returns, and mapLoaded is the last call.
                    fragment.viewModel.stopHandlerToReloadMap()
                    fragment.hideProgressDialog()
                    fragment.mapLoaded()
                }
            }
        }
    }

}
