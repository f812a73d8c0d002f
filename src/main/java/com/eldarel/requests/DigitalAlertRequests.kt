package com.eldarel.requests

import android.content.Context

import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.DigitalAlertType
import com.eldarel.beans.DigitalAlertTypesPaginatedListResponse
import com.eldarel.beans.DigitalAlertsPaginatedListResponse
import com.eldarel.beans.DummyDigitalAlertData
import com.eldarel.beans.ErgGuideData
import com.eldarel.beans.ErgGuideList
import com.eldarel.beans.Tools
import com.eldarel.beans.UserDigitalAlertSubscriptions
import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.enums.HttpType
import com.eldarel.enums.RequestApi
import com.eldarel.enums.RequestResult
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.implementations.ServerCommunicationV2

import kotlin.jvm.JvmStatic

object DigitalAlertRequests {

    /**
     * Get all possible alert types.
     *
     * @param context Used for the request execution.
     * @param loginRowId Used for the request execution.
     * @param alertTypes Specific alert type IDs to filter by. If null or empty, no ID filter is applied.
     * @param onFinished A callback function receiving the obtained list.
     */
    @JvmStatic
    @JvmOverloads
    fun getDigitalAlertTypes(
        context: Context,
        loginRowId: Int,
        alertTypes: List<String>? = null,
        onlyEnabled: Boolean = true,
        showErrorMessages: Boolean = true,
        onFinished: (List<DigitalAlertType>?) -> Unit
    ) {
        // Filters are comma-joined after "filters=". For example, onlyEnabled with ids [a, b]
        // gives "?pageSize=99999&filters=enabled==true,id==a|b".
        val filtersList = ArrayList<String>()
        if (onlyEnabled) {
            filtersList.add("enabled==true")
        }
        // An empty list is treated like null, so no id filter is added and every type, or every
        // enabled type, is requested.
        if (alertTypes != null && alertTypes.isNotEmpty()) {
            filtersList.add("id==" + alertTypes.joinToString("|"))
        }
        // Page size 99999 asks for all types in one page. Only that page's results reach
        // onFinished, with no further paging.
        val filtersPart = if (filtersList.isNotEmpty()) "?pageSize=99999&filters=" + filtersList.joinToString(",") else "?pageSize=99999"
        ServerCommunicationV2.executeRequest(
            context = context,
            loginRowId = loginRowId,
            httpType = HttpType.Get,
            serverMethod = ServerMethod.DIGITAL_ALERT_TYPES,
            urlParams = arrayOf(filtersPart),
            requestApi = RequestApi.ApiGateway,
            showErrorMessages = showErrorMessages
        ) { response ->
            val result = if (response != null && response.isSuccessful) {
                // A null response, an unsuccessful response or a body that parses to null all
                // reach onFinished as null.
                Tools.getObjectFromJson(response.responseString, DigitalAlertTypesPaginatedListResponse::class.java)?.results
            } else {
                null
            }
            onFinished(result)
        }
    }

    /**
     * Get a specific Digital Alert based on its ID.
     *
     * @param context Used for the request execution.
     * @param alertId The ID of the Digital Alert to obtain.
     * @param onFinished A callback function receiving the obtained alert data.
     */
    @JvmStatic
    fun getDigitalAlertDataById(
        context: Context,
        alertId: String,
        onFinished: (DigitalAlertData?) -> Unit
    ) {
        // The alert id is appended as a path segment, "/<alertId>". Any failure status gives
        // onFinished null.
        ServerCommunication(
            context,
            { response ->
                onFinished(
                    if (response.isSuccessful) Tools.getObjectFromJson(
                        response.responseString,
                        DigitalAlertData::class.java
                    ) else null
                )
            },
            HttpType.Get,
            ServerMethod.GET_DIGITAL_ALERTS,
            arrayOf("/$alertId"),
            null,
            RequestApi.ApiGateway
        ).execute()
    }

    /**
     * Get all digital alerts that match the given criteria (types, dates, proximity, paging and sorting).
     *
     * @param context Used for the request execution.
     * @param alertTypes Specific Alert Types to filter the Digital Alerts. If null or empty, no type filter is applied.
     * @param onFinished A callback function receiving the obtained page of alerts.
     */
    @JvmStatic
    fun getDigitalAlerts(
        context: Context,
        alertTypes: List<String>? = null,
        startDate: String? = null,
        endDate: String? = null,
        sortByOption: Int? = null,
        latitudeToSearchByProximity: Double? = null,
        longitudeToSearchByProximity: Double? = null,
        distance: Int? = null,
        pageSize: Int? = null,
        currentPage: Int? = null,
        latestSevenDays: Boolean = false,
        lastDateToSevenDays: String? = null,
        onFinished: (DigitalAlertsPaginatedListResponse?) -> Unit
    ){
        // Any one of the three proximity values turns on the GeoWithin filter. Both coordinates
        // are still written into it as they stand.
        val filterBasedOnCoordinates = latitudeToSearchByProximity != null
                || longitudeToSearchByProximity != null
                || distance != null

        //Set the "?" first char for the requestParams string to build
        var requestParams =
            if (alertTypes == null && startDate == null && endDate == null
                && sortByOption == null && !filterBasedOnCoordinates
                && pageSize == null && currentPage == null
                && !(latestSevenDays && lastDateToSevenDays != null))
                ""
            else
                "?"

        // Holds the alert-type filter. The first entry carries the "EventType==" prefix and later
        // entries are bare values, so joining with "|" gives "EventType==A|B|C".
        val paramFiltersList = ArrayList<String>()
        val pageSizeParam =
            if (pageSize != null)
                "pageSize=$pageSize"
            else
                ""

        // Build fragment of filtering based on Alert Types, if any.
        if (alertTypes != null && alertTypes.isNotEmpty()) {
            for (alertType in alertTypes) {
                if (paramFiltersList.isEmpty()) {
                    paramFiltersList.add("EventType==$alertType")
                } else {
                    paramFiltersList.add(alertType)
                }
            }
        }

        // Apply time span filtering if the current policy fetches for the alerts against a time span restriction.
        val datesParams =
            if (latestSevenDays && lastDateToSevenDays != null)
                "Timestamp>=$lastDateToSevenDays"
            else if(startDate != null && endDate != null)
                "Timestamp>=$startDate,Timestamp<=$endDate"
            else
                ""

        // sortByOption 0 sorts ascending ("Timestamp"). Any other value sorts descending
        // ("-Timestamp").
        val sortingParam =
            if (sortByOption != null) {
                "${if(sortByOption == 0) "" else "-"}Timestamp"
            } else {
                ""
            }

        // Parameters are appended in a fixed order: page, pageSize, filters, sorts. Each separator
        // check below relies on knowing what came before.
        if (currentPage != null) {
            requestParams += "page=${currentPage}"
        }

        //Add pageSize only if it was set by the user
        if (pageSize != null) {
            val andIfCurrentPage = if (currentPage != null) "&" else ""
            requestParams += "$andIfCurrentPage$pageSizeParam"
        }

        if (paramFiltersList.isNotEmpty() || filterBasedOnCoordinates || datesParams.isNotEmpty()) {
            // "&" is needed only when page or pageSize was already written after the "?".
            val andIfPageSizeOrCurrentPage = if (pageSize == null && currentPage == null) "" else "&"
            requestParams += "${andIfPageSizeOrCurrentPage}filters="
        }

        // Proximity filtering: GeoWithin==longitude|latitude[|radius]
        val hasAnyFilter = filterBasedOnCoordinates
        // Written as GeoWithin==longitude|latitude, with "|distance" only when distance is set.
        // Longitude comes first.
        if (hasAnyFilter) {
            requestParams += "GeoWithin==$longitudeToSearchByProximity|$latitudeToSearchByProximity"
            distance?.let {
                requestParams += "|$distance"
            }
        }

        if (datesParams.isNotEmpty()) {
            // Filter groups inside "filters=" are separated by commas, not "&".
            requestParams += "${if (filterBasedOnCoordinates) "," else ""}$datesParams"
        }
        if (paramFiltersList.isNotEmpty()) {
            // Full example: page 2, pageSize 20, proximity, dates and types [A, B] with sort 1
            // give
            // "?page=2&pageSize=20&filters=GeoWithin==lon|lat|5,Timestamp>=s,Timestamp<=e,EventType==A|B&sorts=-Timestamp".
            requestParams += "${if (filterBasedOnCoordinates || datesParams.isNotEmpty()) "," else ""}${paramFiltersList.joinToString("|")}"
        }

        // Add sorting if it was set.
        if (sortByOption != null) {
            // If only sorting was set, requestParams is just "?" (length 1), so no "&" is added
            // and the result is "?sorts=Timestamp".
            val andIfAnyParam = if (requestParams.length > 2) "&" else ""
            requestParams += "${andIfAnyParam}sorts=$sortingParam"
        }

        ServerCommunication(
            context,
            { response ->
                onFinished(
                    if (response.isSuccessful) Tools.getObjectFromJson(response.responseString, DigitalAlertsPaginatedListResponse::class.java) else null
                )
            },
            HttpType.Get,
            ServerMethod.GET_DIGITAL_ALERTS,
            arrayOf(requestParams),
            null,
            RequestApi.ApiGateway
        ).execute()
    }

    /**
     * Get the digital alerts of the given event types within proximityInMeters of the incident,
     * dated from dateFrom on. The callback receives the alerts (empty when the request fails), the
     * current page and the page count.
     */
    @JvmStatic
    fun getDigitalAlertsByProximity(
        context: Context,
        incidentLatitude: Double,
        incidentLongitude: Double,
        dateFrom: String,
        proximityInMeters: Long,
        digitalAlertEventTypes: List<DigitalAlertEventType>,
        onFinished: (alerts: List<DigitalAlertData>, currentPage: Int?, pageCount: Int?) -> Unit
    ) {
        getDigitalAlerts(
            context,
            alertTypes = digitalAlertEventTypes.map { it.value },
            latitudeToSearchByProximity = incidentLatitude,
            longitudeToSearchByProximity = incidentLongitude,
            distance = proximityInMeters.toInt(),
            latestSevenDays = true,
            lastDateToSevenDays = dateFrom
        ) { response ->
            onFinished(response?.results ?: listOf(), response?.currentPage, response?.pageCount)
        }
    }

    /**
     * Obtains a member or apparatus subscription data based on the member/apparatus ID.
     *
     * @param context Used for the request execution.
     * @param userId The member ID or the apparatus ID.
     * @param subscriberId The parent/owner ID of the subscription.
     * @param isApparatus True if the flow is of an apparatus.
     * @param onFinished A callback function receiving the subscriptions and whether they were found on the server.
     */
    fun getUserDigitalAlertSubscriptions(
        context: Context,
        userId: Long,
        subscriberId: Long,
        isApparatus: Boolean,
        showErrorMessages: Boolean = true,
        onFinished: (UserDigitalAlertSubscriptions?, isFirstSubscription: Boolean) -> Unit
    ) {
        // The endpoint is chosen by isApparatus. The user id goes in the path as "/<userId>".
        ServerCommunication(
            context,
            { response ->
                val subscriptions: UserDigitalAlertSubscriptions?
                val isFirstSubscription: Boolean

                if (response.isSuccessful) {
                    subscriptions = Tools.getObjectFromJson(response.responseString, UserDigitalAlertSubscriptions::class.java)
                    // A missing subscriptionTypes list is replaced with an empty one, so callers
                    // always receive a non-null list on success.
                    if (subscriptions.subscriptionTypes == null) {
                        subscriptions.subscriptionTypes = ArrayList()
                    }
                    // The second callback argument is true only when the server returned
                    // subscriptions. Not-found and every other failure pass false.
                    isFirstSubscription = true
                } else {
                    // Not-found is turned into a default object: an empty type list, three flags
                    // left null for an apparatus, and three flags set to false for a member. Other
                    // failures give null.
                    if (response.requestResult == RequestResult.RequestResultNotFound) {
                        subscriptions = UserDigitalAlertSubscriptions(
                            userId,
                            subscriberId,
                            ArrayList(),
                            if (isApparatus) null else false,
                            if (isApparatus) null else false,
                            if (isApparatus) null else false
                        )
                    } else {
                        subscriptions = null
                    }
                    isFirstSubscription = false
                }

                onFinished(subscriptions, isFirstSubscription)
            },
            HttpType.Get,
            if (isApparatus)
                ServerMethod.APPARATUS_DIGITAL_ALERT_SUBSCRIPTIONS
            else
                ServerMethod.MEMBER_DIGITAL_ALERT_SUBSCRIPTIONS,
            arrayOf("/$userId"),
            null,
            RequestApi.ApiGateway,
            showErrorMessages
        ).execute()
    }

    /**
     * Saves the digital alert subscriptions from a selected Member or Apparatus.
     *
     * @param context Used for the request execution.
     * @param subscriptionsData All digital alert subscriptions data to save as current subscriptions.
     * @param isApparatus True if the flow is of an apparatus.
     * @param isUpdate True if the existing subscription for the selected Member or Apparatus is already present on the backend.
     * @param onFinished A callback function receiving whether the request was successful.
     */
    @JvmStatic
    fun saveUserDigitalAlertSubscriptions(
        context: Context,
        subscriptionsData: UserDigitalAlertSubscriptions,
        isApparatus: Boolean,
        isUpdate: Boolean,
        onFinished: (isSuccessful: Boolean) -> Unit
    ) {
        // isUpdate selects PUT for an existing subscription and POST for a new one. The body is
        // the JSON of subscriptionsData, sent to the member or apparatus endpoint.
        ServerCommunication(
            context,
            { response ->
                onFinished(response.isSuccessful)
            },
            if (isUpdate) HttpType.Put else HttpType.Post,
            if (isApparatus)
                ServerMethod.APPARATUS_DIGITAL_ALERT_SUBSCRIPTIONS
            else
                ServerMethod.MEMBER_DIGITAL_ALERT_SUBSCRIPTIONS,
            arrayOf(""),
            Tools.getJsonFromObject(subscriptionsData),
            RequestApi.ApiGateway
        ).execute()
    }

    /**
     * Create a new test Digital Alert.
     */
    @JvmStatic
    fun createNewDummyDigitalAlert(
        context: Context,
        dummyDigitalAlertData: DummyDigitalAlertData,
        onFinished: (isSuccessful: Boolean) -> Unit
    ) {
        // No URL parts are sent. The alert is posted as JSON to the test push endpoint, and
        // onFinished receives only the success flag.
        ServerCommunication(
            context,
            { response ->
                onFinished(response.isSuccessful)
            },
            HttpType.Post,
            ServerMethod.TEST_DIGITAL_ALERT_PUSH,
            null,
            Tools.getJsonFromObject(dummyDigitalAlertData),
            RequestApi.ApiGateway
        ).execute()
    }

    /**
     * Obtains the Erg Guides list.
     *
     * @param context Used for the HTTP request.
     * @param onFinished A callback method used for client implementations to process the HTTPRequestResponse.
     */
    @JvmStatic
    fun getErgGuidesList(
        context: Context,
        onFinished: (guideList: ErgGuideList?) -> Unit
    ) {
        ServerCommunication(
            context,
            {
                onFinished(
                    if (it.isSuccessful)
                        Tools.getObjectFromJson(it.responseString, ErgGuideList::class.java)
                    else
                        null
                )
            },
            HttpType.Get,
            ServerMethod.GET_ERG_GUIDE_LIST,
            arrayOf(),
            null,
            RequestApi.ApiGateway
        ).execute()
    }

    /**
     * Obtains a specific Erg Guide data by its id.
     *
     * @param context Used for the HTTP request.
     * @param id The unique identifier for the specific Erg Guide to obtain.
     * @param onFinished A callback method used for client implementations to process the HTTPRequestResponse.
     */
    @JvmStatic
    fun getErgGuideById(
        context: Context,
        id: String,
        onFinished: (guideData: ErgGuideData?) -> Unit
    ) {
        // The id is passed as the only URL part. The response is parsed as a list and its first
        // result is returned, so an empty list gives onFinished null.
        ServerCommunication(
            context,
            {
                onFinished(
                    if (it.isSuccessful)
                        Tools.getObjectFromJson(it.responseString, ErgGuideList::class.java)?.results?.firstOrNull()
                    else
                        null
                )
            },
            HttpType.Get,
            ServerMethod.GET_ERG_GUIDE_BY_ID,
            arrayOf(id),
            null,
            RequestApi.ApiGateway
        ).execute()
    }
}
