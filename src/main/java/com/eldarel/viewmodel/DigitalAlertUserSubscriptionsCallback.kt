package com.eldarel.viewmodel

import com.eldarel.beans.Tools
import com.eldarel.beans.UserDigitalAlertSubscriptions
import com.eldarel.map.MapCommandsHelper

private/**
 * Callback for handling the results of user digital alert subscriptions retrieval.
 *
 * This callback is responsible for processing the user's digital alert subscriptions.
 * It converts the subscription data into a JSON string and then generates a map command
 * for displaying the digital alerts on the map.
 *
 * @param onFinished An optional callback to be invoked when processing is complete.
 */
class DigitalAlertUserSubscriptionsCallback(private val onFinished: ((String?) -> Unit)?) :
    ((UserDigitalAlertSubscriptions?, Boolean) -> Unit) {

    /**
     * Invokes the callback with the retrieved user digital alert subscriptions.
     *
     * This method processes the provided [UserDigitalAlertSubscriptions] object, converts it
     * to a JSON string, and then invokes the [onFinished] callback with the generated map
     * command.
     *
     * @param userDigitalAlertSubscriptions The [UserDigitalAlertSubscriptions] object to process, or null if none are found.
     * @param isInitialLoad This parameter is unused.
     */
    override fun invoke(
        userDigitalAlertSubscriptions: UserDigitalAlertSubscriptions?,
        isInitialLoad: Boolean
    ) {
        // Null subscriptions produce a null command rather than a command built from empty JSON.
        // isInitialLoad has no effect on the result.
        if (userDigitalAlertSubscriptions != null) {
            val setDigitalAlertsJson =
                Tools.getJsonFromObject(userDigitalAlertSubscriptions)
            // The command string wraps the whole subscriptions object serialized as JSON.
            onFinished?.invoke(
                MapCommandsHelper.getDigitalAlertUserSubscriptionCommand(
                    setDigitalAlertsJson
                )
            )
        } else {
            onFinished?.invoke(null)
        }
    }
}
