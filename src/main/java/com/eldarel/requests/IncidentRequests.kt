package com.eldarel.requests

import android.content.Context
import com.eldarel.beans.IncidentMapFeedbackData
import com.eldarel.beans.IncidentsAliasesParameters
import com.eldarel.beans.RadEData
import com.eldarel.beans.SearchIncidentsWithAliasParameters
import com.eldarel.beans.Tools
import com.eldarel.beans.structuredincident.DummyStructuredIncidentNotificationData
import com.eldarel.database.DataSource
import com.eldarel.enums.HttpType
import com.eldarel.enums.RequestApi
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.implementations.ServerCommunicationV2
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.DataManager
import com.eldarel.model.Incident
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * Request helpers for incidents. Every result is delivered through an onFinished callback instead
 * of being returned.
 */
object IncidentRequests {

    /**
     * Retrieves incidents with excluded aliases for the specified agency.
     *
     * This function fetches a list of incidents from the server, excluding incidents that
     * belong to specified aliases. It allows optional limits on the number of incidents to fetch
     * and whether to include incident messages that contain line breaks.
     *
     * @param context The context used to make the request.
     * @param loginRowId The ID of the agency of which to fetch incidents.
     * @param numberOfIncidents Optional. The maximum number of incidents to retrieve.
     * @param aliasesToExclude Optional. A list of aliases to exclude from the search results.
     * @param hasLineBreaks Optional. A flag indicating if the returned incidents should have line breaks in their messages. Defaults to false.
     * @param onFinished A callback that is invoked with the list of incidents or null if the agency could not be found or the request fails.
     */
    @JvmStatic
    fun getIncidentsWithExcludedAliases(context: Context, loginRowId: Int, numberOfIncidents: Int? = null, aliasesToExclude: ArrayList<Int>? = arrayListOf(), hasLineBreaks: Boolean = false, onFinished: (List<Incident>?) -> Unit) {
        val dataSource = DataSource(context)
        dataSource.getDecryptedAgency(loginRowId) { agency ->
            agency?.let {
                // Settings are read inside the callback, only once the agency has decrypted. A
                // null agency ends with onFinished(null) and no request.
                val settings = dataSource.getDBAgencySettings(loginRowId)
                val incidentsAliasesParameters = IncidentsAliasesParameters(
                    memberId = it.memberId.toInt(),
                    viewerType = settings.infDisplay.toInt(),
                    hideOlderThan = settings.incidentDeleteOlderThan,
                    numberOfIncidents = numberOfIncidents,
                    subscriberId = it.subscriberId.toString(),
                    showAllBody = true,
                    hasLineBreaks = hasLineBreaks,
                    aliasToExclude = aliasesToExclude ?: arrayListOf()
                )
                // memberId is the only URL param, and it is also sent in the JSON body.
                val urlParams = arrayOf<Any>(it.memberId.toInt())
                val jsonParameters = Tools.getJsonFromObject(incidentsAliasesParameters)
                ServerCommunicationV2.executeRequest(context, loginRowId, HttpType.Post, ServerMethod.INCIDENT_LIST_WITH_ALIASES, urlParams, jsonParameters, requestApi = RequestApi.Api) { response ->
                    if (response?.isSuccessful == true) {
                        // The parsed list is nullable, so even a successful response can hand null
                        // to onFinished.
                        val incidents: List<Incident>? = Tools.getObjectArrayFromJson(response.responseString, Incident::class.java)
                        onFinished(incidents)
                    } else onFinished(null)
                }
            } ?: run { onFinished(null) }
        }
    }

    /**
     * Retrieves detailed incidents with excluded aliases for the specified agency.
     *
     * Similar to getIncidentsWithExcludedAliases, but returns more detailed information about each incident.
     * An optional filter for the number of incidents to retrieve can be specified.
     *
     * @param context The context used within the method.
     * @param loginRowId The ID of the agency for which to retrieve incidents.
     * @param numberOfIncidents Optional. The number of incidents to fetch. Defaults to 50 if not specified.
     * @param aliasesToExclude Optional. Aliases to exclude from the search results.
     * @param onFinished A callback invoked with the list of detailed incidents or null if the operation fails.
     */
    @JvmStatic
    fun getDetailedIncidents(context: Context, loginRowId: Int, numberOfIncidents: Int? = null, aliasesToExclude: ArrayList<Int>? = arrayListOf(), onFinished: (List<Incident>?) -> Unit) {
        val dataSource = DataSource(context)
        dataSource.getDecryptedAgency(loginRowId) { agency ->
            agency?.let {
                val settings = dataSource.getDBAgencySettings(loginRowId)
                val incidentsAliasesParameters = IncidentsAliasesParameters(
                    memberId = it.memberId.toInt(),
                    viewerType = settings.infDisplay.toInt(),
                    hideOlderThan = settings.incidentDeleteOlderThan,
                    numberOfIncidents = numberOfIncidents ?: 50,
                    subscriberId = "",
                    showAllBody = true,
                    hasLineBreaks = true,
                    aliasToExclude = aliasesToExclude ?: arrayListOf()
                )
                val urlParams = arrayOf<Any>(it.memberId.toInt())
                val jsonParameters = Tools.getJsonFromObject(incidentsAliasesParameters)
                ServerCommunicationV2.executeRequest(context, loginRowId, HttpType.Post, ServerMethod.DETAILED_INCIDENT_LIST_WITH_ALIASES, urlParams, jsonParameters, requestApi = RequestApi.Api) { response ->
                    if (response?.isSuccessful == true) {
                        val incidents: List<Incident>? = Tools.getObjectArrayFromJson(response.responseString, Incident::class.java)
                        onFinished(incidents)
                    } else onFinished(null)
                }
            } ?: run { onFinished(null) }
        }
    }

    /**
     * Fetches the RadE data of an incident.
     *
     * @param context The context used to perform requests.
     * @param idLogin The agency ID associated with the incident check.
     * @param incidentId The internal ID of the incident to check.
     * @param onFinished  A callback invoked after the check is completed, passing RadE data objet if available, otherwise null.
     */
    @JvmStatic
    fun callIncidentRadE(context: Context, idLogin: Int, incidentId: Long, onFinished: (RadEData?) -> Unit) {
        // RadE goes to the Coordinator API with the incident ID as the only URL param. A failed or
        // missing response yields null.
        ServerCommunicationV2.executeRequest(
            context = context,
            loginRowId = idLogin,
            httpType = HttpType.Get,
            serverMethod = ServerMethod.RAD_E,
            urlParams = arrayOf(incidentId.toString()),
            requestApi = RequestApi.Coordinator
        ) { response ->
            val radEData: RadEData? = if(response?.isSuccessful == true) Tools.getObjectFromJson(response.responseString, RadEData::class.java) else null
            onFinished(radEData)
        }
    }

    /**
     * Loads one incident with its messages through ServerCommunication rather than
     * ServerCommunicationV2.
     */
    @JvmStatic
    fun getIncidentDetail(context: Context, incidentId: Long, onFinished: (Incident?) -> Unit) {
        val dataManager = DataManager.getInstance()
        // Settings come from DataManager's current idLogin, not from a parameter, so they follow
        // whichever login is active. The URL params are incidentId, then infDisplay.
        val infDisplay = DataSource(context).getDBAgencySettings(dataManager.idLogin).infDisplay
        ServerCommunication(context, ServerResponseListener { response ->
            onFinished(if (response.isSuccessful) Tools.getObjectFromJson(response.responseString, Incident::class.java) else null)
        }, HttpType.Get, ServerMethod.INCIDENT_MESSAGES, arrayOf(incidentId, infDisplay), null).execute()
    }

    /**
     * Sends a test structured-incident push built from the given data.
     */
    @JvmStatic
    fun createNewDummyStructuredIncidentNotification(context: Context, loginRowId: Int, structuredIncidentNotificationData: DummyStructuredIncidentNotificationData, onFinished: (Boolean?) -> Unit) {
        val jsonParameters = Tools.getJsonFromObject(structuredIncidentNotificationData)
        // There are no URL params. The callback gets true only for a successful response and false
        // otherwise, never null.
        ServerCommunicationV2.executeRequest(context, loginRowId, HttpType.Post, ServerMethod.TEST_STRUCTURED_INCIDENT_PUSH, null, jsonParameters, requestApi = RequestApi.ApiGateway) { response ->
            onFinished(response?.isSuccessful == true)
        }
    }

    /**
     * mongoId wins when it is non-null. legacyId is sent only when mongoId is null, yet callers
     * must always supply it. The optional onFinished gets the raw body whether or not the request
     * succeeded.
     */
    @JvmStatic
    fun getStructuredIncidentDetailByMongoIdOrLegacyId(context: Context, loginRowId: Int, mongoId: String? = null, legacyId: Long, onFinished: ((String?) -> Unit)?) {
        ServerCommunicationV2.executeRequest(
            context = context,
            loginRowId = loginRowId,
            httpType = HttpType.Get,
            serverMethod = if(mongoId != null) ServerMethod.STRUCTURED_INCIDENT_DETAIL_BY_MONGOID else ServerMethod.STRUCTURED_INCIDENT_DETAIL_BY_LEGACYID_TEMP,
            urlParams = arrayOf(mongoId ?: legacyId),
            requestApi = RequestApi.ApiGateway
        ) { response ->
            onFinished?.invoke(response?.responseString)
        }
    }

    /**
     * Searches incidents with paging and alias exclusion and returns the raw response body. A null
     * agency ends with onFinished(null) and no request.
     */
    @JvmStatic
    fun filterIncidentsWithExcludedAliases(context: Context, loginRowId: Int, subscriberId: String, startDate: String, endDate: String, currentPage: Int, maxNumberOfItems: String, sorted: Int, aliasesToExclude: ArrayList<Int>? = arrayListOf(), hasLineBreaks: Boolean = false, onFinished: (String?) -> Unit) {
        val dataSource = DataSource(context)
        dataSource.getDecryptedAgency(loginRowId) { agency ->
            agency?.let {
                val settings = dataSource.getDBAgencySettings(loginRowId)
                // subscriberId and maxNumberOfItems must be decimal integer strings. Otherwise
                // toInt throws NumberFormatException here, before any request is sent.
                val searchParameters = SearchIncidentsWithAliasParameters(
                    startDate = startDate,
                    endDate = endDate,
                    subscriberId = subscriberId.toInt(),
                    page = currentPage,
                    size = maxNumberOfItems.toInt(),
                    viewerType = settings.infDisplay.toInt(),
                    sorted = sorted,
                    hasLineBreaks = hasLineBreaks,
                    aliasToExclude = aliasesToExclude ?: arrayListOf()
                )
                val jsonParameters = Tools.getJsonFromObject(searchParameters)
                // The body is passed on without checking isSuccessful.
                ServerCommunicationV2.executeRequest(context, loginRowId, HttpType.Post, ServerMethod.SEARCH_INCIDENTS_WITH_ALIAS_TO_EXCLUDE, json = jsonParameters) { response ->
                    onFinished(response?.responseString)
                }
            } ?: run { onFinished(null) }
        }
    }

    @JvmStatic
    fun getMessageBodyParsed(context: Context, incidentId: Long, onFinished: (String?) -> Unit) {
        // At most one double quote is stripped from each end before trimming, so a body of "Smoke
        // reported" (quotes included) becomes Smoke reported. Whitespace outside the quotes keeps
        // them, since trim runs last.
        ServerCommunication(context, { response ->
            if (response.isSuccessful && response.responseString != null) onFinished(response.responseString.removePrefix("\"").removeSuffix("\"").trim())
            else onFinished(null)
        }, HttpType.Get, ServerMethod.PARSE_INCIDENT_BODY_MESSAGE, arrayOf(incidentId), null).execute()
    }

    /**
     * Uploads map feedback for an incident with attached files. onFinished receives the success
     * flag.
     */
    @JvmStatic
    fun uploadIncidentFeedback(context: Context, feedbackData: IncidentMapFeedbackData, files: List<File>, onFinished: (Boolean?) -> Unit) {
        // The feedback is serialized to JSON under the "request" key and sent together with the
        // files.
        val params = mapOf("request" to Tools.getJsonFromObject(feedbackData))
        ServerCommunication(context, { response ->
            onFinished(response.isSuccessful)
        }, HttpType.Post, ServerMethod.SEND_INCIDENT_MAP_FEEDBACK, null, null).sendIncidentMapFeedback(params, files)
    }

    /**
     * Fetches the main and counter data of a structured incident by its legacy ID. The request is
     * sent only after the agency for loginRowId decrypts to a non-null value.
     */
    @JvmStatic
    fun getStructuredIncidentMainDataByLegacyId(context: Context, loginRowId: Int, legacyId: Long, onFinished: (String?, String?) -> Unit) {
        val dataSource = DataSource(context)
        dataSource.getDecryptedAgency(loginRowId) { agency ->
            agency?.let {
                ServerCommunicationV2.executeRequest(
                    context = context,
                    loginRowId = loginRowId,
                    httpType = HttpType.Get,
                    serverMethod = ServerMethod.STRUCTURED_INCIDENT_MAIN_DATA_LEGACYID,
                    urlParams = arrayOf(legacyId),
                    requestApi = RequestApi.ApiGateway
                ) { response ->
                    val responseHashMap = if(response != null && response.isSuccessful) Tools.getObjectFromJson(response.responseString, HashMap::class.java) else null
                    // The pair built here is never null, so the fallback runs only when the
                    // response failed or its body did not parse into a map. A missing or
                    // non-string "mainData" or "counterData" value reaches onFinished as a null of
                    // its own.
                    responseHashMap?.let { (it["mainData"] as? String) to (it["counterData"] as? String) }?.let { mainDataAndCounterData ->
                        onFinished(mainDataAndCounterData.first, mainDataAndCounterData.second)
                    } ?: run { onFinished(null, null) }
                }
            } ?: run { onFinished(null, null) }
        }
    }
}
