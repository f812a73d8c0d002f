/*
 * Builds and sends telemetry events about digital alerts. Each public method picks an event
 * identifier and message and gets a subscriber id and authorization token, then hands off to
 * createAndSendDigitalAlertEvent. That method runs two asynchronous DataSource lookups in order:
 * first the decrypted agency, which becomes the base field map, then the digital alert event
 * types, which supply a display name. TelemetryLogRequests.send is called only inside the
 * innermost callback, so an event goes out only after both lookups finish. If no agency is found,
 * nothing is sent and the caller is not told.
 */
package com.eldarel.manager

import android.content.Context

import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.DigitalAlertShownOnMap
import com.eldarel.beans.TrainDerailmentAlertData
import com.eldarel.database.DataSource
import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.enums.FireBaseAnalyticsEnums
import com.eldarel.requests.TelemetryLogRequests

/**
 * Holds no fields; every call reads the subscriber, token and device data fresh from
 * SharedPreferencesManager or DataSource.
 */
object TelemetryLogHelper {

    /**
     * Loads the agency for subscriberId and passes onComplete a map of identity fields, or null
     * when no agency is found. The map is mutable so that createAndSendDigitalAlertEvent can add
     * alert-specific keys to it.
     */
    private fun getAdditionalDataDic(
        context: Context,
        subscriberId: Long,
        onComplete: (data: HashMap<String, String>?) -> Unit
    ) {
        DataSource(context).getDecryptedAgency(subscriberId) { agency ->
            if (agency != null) {
                // Numeric ids are turned into strings because every value in the map is a String.
                // The dispatcher fields are always sent as empty strings.
                val additionalDataDic = hashMapOf(
                    "subscriberId" to agency.subscriberId.toString(),
                    "subscriberName" to agency.longName,
                    "memberId" to agency.memberId.toString(),
                    "memberName" to agency.displayName,
                    "userTypeId" to agency.userType.toString(),
                    "dispatcherId" to "",
                    "dispatcherName" to "",
                    "deviceId" to agency.deviceId.toString(),
                    "deviceToken" to SharedPreferencesManager.getDeviceToken(context)
                )
                onComplete(additionalDataDic)
            } else {
                onComplete(null)
            }
        }
    }

    /**
     * Adds the alert fields to the agency map and sends the result as one event of the given type,
     * which defaults to EVENT. Location and incident id are optional; when they are missing, their
     * keys are still sent with empty values.
     */
    private fun createAndSendDigitalAlertEvent(
        context: Context,
        type: TelemetryLogRequests.EventType = TelemetryLogRequests.EventType.EVENT,
        eventIdentifier: String,
        message: String,
        subscriberId: Long,
        authorizationToken: String,
        digitalAlertId: String,
        digitalAlertEventType: String,
        alertId: String?,
        userLatitude: Double? = null,
        userLongitude: Double? = null,
        incidentId: Long? = null
    ) {
        getAdditionalDataDic(context, subscriberId) { additionalDataDic ->
            if (additionalDataDic != null) {
                additionalDataDic["digitalAlertId"] = digitalAlertId
                additionalDataDic["eventType"] = digitalAlertEventType
                // A null alertId is sent as an empty string, so the key is always present.
                additionalDataDic["alertId"] = alertId ?: ""
                // This key is non-empty only when the event type equals the train derailment NS
                // value; every other type gets "".
                additionalDataDic["systemIarEvent"] =
                    if (digitalAlertEventType == DigitalAlertEventType.TRAIN_DERAILMENT_NS.value) {
                        FireBaseAnalyticsEnums.SystemIarEventType.VALUE_TRAIN_ALERT_NS.value
                    } else {
                        ""
                    }

                // Both coordinates are needed. For example, 40.5 and -3.7 give "40.5, -3.7", while
                // a null in either one gives "".
                val userLocation = if (userLatitude != null && userLongitude != null) {
                    "$userLatitude, $userLongitude"
                } else {
                    ""
                }
                additionalDataDic["userLocation"] = userLocation

                // For example, 1234 becomes "1234", and null becomes "".
                additionalDataDic["incidentId"] = if (incidentId != null) {
                    incidentId.toString()
                } else {
                    ""
                }

                // This is a second asynchronous lookup, so the send happens inside its callback.
                // An event type id that has no match in the list gives an empty eventTypeName.
                DataSource(context).getDigitalAlertEventTypes { types ->
                    val eventTypeName = types.find { type -> type.id == digitalAlertEventType }?.name ?: ""
                    additionalDataDic["eventTypeName"] = eventTypeName
                    // The `type` passed here is the function parameter. The `type` in the find
                    // lambda above exists only inside that lambda.
                    TelemetryLogRequests.send(authorizationToken, type, eventIdentifier = eventIdentifier, message = message, additionalData = additionalDataDic)
                }
            }
        }
    }

    /**
     * Returns an alert id only for train derailment NS events whose payload is
     * TrainDerailmentAlertData; in every other case it returns "". The `!!` throws if eventType is
     * null.
     */
    private fun getAlertIdFromPayload (digitalAlertData: DigitalAlertData): String {
        return when (digitalAlertData.eventType!!) {
            DigitalAlertEventType.TRAIN_DERAILMENT_NS.value -> {
                val payload = digitalAlertData.payloadObject
                // A payload of any other type becomes null here instead of failing on a cast, so
                // the result falls back to "".
                val trainDerailmentData = if (payload is TrainDerailmentAlertData) { payload } else { null }
                trainDerailmentData?.alertId ?: ""
            }
            else -> {
                ""
            }
        }
    }

    //#region Digital Alert Analytics
    fun sendDigitalAlertExpandedEvent(context: Context, digitalAlertData: DigitalAlertData) {
        // The subscriber id and token come from preferences, not from the alert. The eventType
        // `!!` below throws before any lookup starts if the alert has no type.
        val subscriberId = SharedPreferencesManager.getSubscriberId().toLong()
        val authorizationToken = SharedPreferencesManager.getToken()
        val eventIdentifier = FireBaseAnalyticsEnums.CustomEvents.EVENT_DIGITAL_ALERT_LIST_MORE_DETAILS.eventName
        val message = "Digital alert list more details"
        val digitalAlertId = digitalAlertData.id
        val digitalAlertEventType = digitalAlertData.eventType!!

        createAndSendDigitalAlertEvent(
            context = context,
            eventIdentifier = eventIdentifier,
            message = message,
            subscriberId = subscriberId,
            authorizationToken = authorizationToken,
            digitalAlertId = digitalAlertId,
            digitalAlertEventType = digitalAlertEventType,
            alertId = getAlertIdFromPayload(digitalAlertData)
        )
    }

    /**
     * Same flow as the expanded event, but it also sends the user's location when both coordinates
     * are given.
     */
    fun sendDigitalAlertDetailsEvent(context: Context, digitalAlertData: DigitalAlertData, userLatitude: Double?, userLongitude: Double?) {
        val subscriberId = SharedPreferencesManager.getSubscriberId().toLong()
        val authorizationToken = SharedPreferencesManager.getToken()
        val eventIdentifier = FireBaseAnalyticsEnums.CustomEvents.EVENT_DA_DIGITAL_ALERT_DETAILS.eventName
        val message = "Digital Alert detail open"
        val digitalAlertId = digitalAlertData.id
        val digitalAlertEventType = digitalAlertData.eventType!!

        createAndSendDigitalAlertEvent(
            context = context,
            eventIdentifier = eventIdentifier,
            message = message,
            subscriberId = subscriberId,
            authorizationToken = authorizationToken,
            digitalAlertId = digitalAlertId,
            digitalAlertEventType = digitalAlertEventType,
            alertId = getAlertIdFromPayload(digitalAlertData),
            userLatitude = userLatitude,
            userLongitude = userLongitude
        )
    }

    @JvmStatic
    fun sendDigitalAlertPushEvent(context: Context, digitalAlertId: String, eventType: String, subscriberId: Long, alertId: String) {
        DataSource(context).getDecryptedAgency(subscriberId) { agency ->
            val eventIdentifier = FireBaseAnalyticsEnums.CustomEvents.EVENT_DIGITAL_ALERT_NOTIFICATION.eventName
            // The raw event type string is embedded in the message text.
            val message = "Digital Alert - $eventType Pop up push notifications"
            // When the agency or its token is null, this leaves only the callback, and no event is
            // sent.
            val authorizationToken = agency?.token ?: return@getDecryptedAgency

            createAndSendDigitalAlertEvent(
                context = context,
                eventIdentifier = eventIdentifier,
                message = message,
                subscriberId = subscriberId,
                authorizationToken = authorizationToken,
                digitalAlertId = digitalAlertId,
                digitalAlertEventType = eventType,
                alertId = alertId
            )
        }
    }

    /**
     * Same flow as the expanded event, with no location or incident id.
     */
    fun sendDigitalAlertListSelectEvent(context: Context, digitalAlertData: DigitalAlertData) {
        val subscriberId = SharedPreferencesManager.getSubscriberId().toLong()
        val authorizationToken = SharedPreferencesManager.getToken()
        val eventIdentifier = FireBaseAnalyticsEnums.CustomEvents.EVENT_DIGITAL_ALERT_LIST_SELECT.eventName
        val message = "Digital alert list item selected"
        val digitalAlertId = digitalAlertData.id
        val digitalAlertEventType = digitalAlertData.eventType!!

        createAndSendDigitalAlertEvent(
            context = context,
            eventIdentifier = eventIdentifier,
            message = message,
            subscriberId = subscriberId,
            authorizationToken = authorizationToken,
            digitalAlertId = digitalAlertId,
            digitalAlertEventType = digitalAlertEventType,
            alertId = getAlertIdFromPayload(digitalAlertData)
        )
    }

    /**
     * This is the only DigitalAlertData sender that passes an incident id along with the user's
     * location.
     */
    fun sendDigitalAlertClickMarkerEvent(context: Context, digitalAlertData: DigitalAlertData, userLatitude: Double?, userLongitude: Double?, incidentId: Long?) {
        val subscriberId = SharedPreferencesManager.getSubscriberId().toLong()
        val authorizationToken = SharedPreferencesManager.getToken()
        val eventIdentifier = FireBaseAnalyticsEnums.CustomEvents.EVENT_DA_GENERIC_CLICK_MARKER.eventName
        val message = "Digital Alert by incident proximity selected in the map"
        val digitalAlertId = digitalAlertData.id
        val digitalAlertEventType = digitalAlertData.eventType!!

        createAndSendDigitalAlertEvent(
            context = context,
            eventIdentifier = eventIdentifier,
            message = message,
            subscriberId = subscriberId,
            authorizationToken = authorizationToken,
            digitalAlertId = digitalAlertId,
            digitalAlertEventType = digitalAlertEventType,
            alertId = getAlertIdFromPayload(digitalAlertData),
            userLatitude = userLatitude,
            userLongitude = userLongitude,
            incidentId = incidentId
        )
    }

    /**
     * Reads the ids and event type straight from DigitalAlertShownOnMap, so there is no `!!` and
     * no payload lookup.
     */
    fun sendDigitalAlertMarkerShownEvent(context: Context, digitalAlertData: DigitalAlertShownOnMap, userLatitude: Double?, userLongitude: Double?, incidentId: Long?) {
        val subscriberId = SharedPreferencesManager.getSubscriberId().toLong()
        val authorizationToken = SharedPreferencesManager.getToken()
        val eventIdentifier = FireBaseAnalyticsEnums.CustomEvents.EVENT_DIGITAL_ALERT_MARKER_SHOWN.eventName
        val message = "Digital alert marker by incident proximity shown in the map"

        createAndSendDigitalAlertEvent(
            context = context,
            eventIdentifier = eventIdentifier,
            message = message,
            subscriberId = subscriberId,
            authorizationToken = authorizationToken,
            digitalAlertId = digitalAlertData.digitalAlertId,
            digitalAlertEventType = digitalAlertData.eventType,
            alertId = digitalAlertData.alertId,
            userLatitude = userLatitude,
            userLongitude = userLongitude,
            incidentId = incidentId
        )
    }

    /**
     * Sends the user's location but no incident id; otherwise it matches the details event.
     */
    fun sendDigitalAlertProximityListEvent(context: Context, digitalAlertData: DigitalAlertData, userLatitude: Double?, userLongitude: Double?) {
        val subscriberId = SharedPreferencesManager.getSubscriberId().toLong()
        val authorizationToken = SharedPreferencesManager.getToken()
        val eventIdentifier = FireBaseAnalyticsEnums.CustomEvents.EVENT_DIGITAL_ALERT_PROXIMITY_LIST.eventName
        val message = "Digital alert list by incident proximity, item selected in the partner list"
        val digitalAlertId = digitalAlertData.id
        val digitalAlertEventType = digitalAlertData.eventType!!

        createAndSendDigitalAlertEvent(
            context = context,
            eventIdentifier = eventIdentifier,
            message = message,
            subscriberId = subscriberId,
            authorizationToken = authorizationToken,
            digitalAlertId = digitalAlertId,
            digitalAlertEventType = digitalAlertEventType,
            alertId = getAlertIdFromPayload(digitalAlertData),
            userLatitude = userLatitude,
            userLongitude = userLongitude
        )
    }
    //#endregion
}
