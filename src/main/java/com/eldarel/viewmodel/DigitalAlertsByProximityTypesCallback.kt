package com.eldarel.viewmodel

import android.content.Context
import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.DigitalAlertPreferencesData
import com.eldarel.beans.DigitalAlertType
import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.requests.DigitalAlertRequests

/**
 * Callback for handling digital alert types and retrieving digital alerts by proximity.
 *
 * This callback is responsible for processing the list of available digital alert types,
 * filtering them based on user preferences and event types, and then initiating a
 * request to retrieve digital alerts based on the user's current location and search radius.
 *
 * @property onComplete A callback function to be invoked when processing is complete.
 * It receives a list of [DigitalAlertData] objects or null.
 * @property context The application context.
 * @property latitude The user's current latitude.
 * @property longitude The user's current longitude.
 * @property preferencesData The [DigitalAlertPreferencesData] representing the user's preferences.
 * @property viewModel The [IncidentMappingViewModel] instance for accessing data and configuration.
 */
class DigitalAlertsByProximityTypesCallback(
    private val onComplete: (List<DigitalAlertData>?) -> Unit,
    private val context: Context,
    private val latitude: Double,
    private val longitude: Double,
    private val preferencesData: DigitalAlertPreferencesData,
    private val viewModel: IncidentMappingViewModel
) : ((List<DigitalAlertType>?) -> Unit) {

    /**
     * Invokes the callback with the retrieved digital alert types.
     *
     * This method processes the provided list of [DigitalAlertType] objects, filters them
     * based on user preferences, and initiates a request to retrieve digital alerts
     * based on the user's current location and search radius.
     *
     * @param digitalAlertTypes A list of [DigitalAlertType] objects to process, or null if none are found.
     */
    override fun invoke(digitalAlertTypes: List<DigitalAlertType>?) {
        // Null or empty types end the chain with null, and no alerts request is made.
        if (!digitalAlertTypes.isNullOrEmpty()) {
            // Only train derailment alerts are requested
            val mainSubscriptionsTypes = digitalAlertTypes.filter {
                // Types that don't match this event type are discarded. If none match, the request
                // is still sent with an empty list.
                it.id == DigitalAlertEventType.TRAIN_DERAILMENT_NS.value
            }.map { it.id }
            // This is the largest distance among the preferences. For example, distances 5 and 20
            // give 20. It is null when types is null or empty.
            val maxDistance = preferencesData.types?.maxOfOrNull { it.distance }

            // The arguments are positional, so their order must match the request's parameter
            // list. The alerts are limited to those dated from seven days ago.
            DigitalAlertRequests.getDigitalAlerts(
                context,
                mainSubscriptionsTypes,
                null, null,
                null, latitude, longitude, maxDistance,
                50, null, true,
                viewModel.getDateFromSevenDaysAgo(),
                DigitalAlertsByProximityResponseCallback(onComplete)
            )
        } else {
            onComplete(null)
        }
    }
}
