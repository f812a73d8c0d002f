/*
 * Wraps subscriber-related server calls behind callbacks. Each method picks an HTTP verb, a
 * ServerMethod and an array of path arguments, then hands them to ServerCommunication or
 * ServerCommunicationV2. The response is turned into beans or a success flag before onFinished is
 * called. The marker and group-member calls read the subscriber id from SharedPreferencesManager,
 * and the settings and response-code calls take it as a parameter. The last three methods first
 * load a decrypted agency for a login row through DataSource and take the subscriber id from it.
 * On an unsuccessful response the callback receives null, false or -1 in place of parsed data.
 */
package com.eldarel.requests

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.eldarel.beans.GroupMember
import com.eldarel.beans.MarkerData
import com.eldarel.beans.ResponseCode
import com.eldarel.beans.SmsFeatureFlags
import com.eldarel.beans.Subscriber
import com.eldarel.beans.SubscriberData
import com.eldarel.beans.SubscriberFeaturesData
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.enums.HttpType
import com.eldarel.enums.MarkerTypes
import com.eldarel.enums.RequestApi
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.implementations.ServerCommunicationV2
import com.eldarel.manager.SharedPreferencesManager
import org.json.JSONArray
import org.json.JSONException

object SubscriberRequests {

    /*
     Este metodo sirve para obtener las configuraciones de la suscripcion
     */
    @JvmStatic
    fun getSubscriberSettings(context: Context, subscriberId: Long,
                              onFinished: (settings: Subscriber?) -> Unit
    ) {
        ServerCommunication(context,
            { response ->
                var settings: Subscriber? = null
                // On an unsuccessful response no parsing is tried and onFinished receives null.
                if ( response.isSuccessful ) {
                    settings = Tools.getObjectFromJson(
                        response.responseString,
                        Subscriber::class.java
                    )
                }
                onFinished(settings)
            },
            HttpType.Get, ServerMethod.SUBSCRIBER_SETTINGS,
            arrayOf("" + subscriberId), null).execute()
    }

    /*
     Este metodo sirve para obtener los codigos de respuesta de una suscripcion
     */
    @JvmStatic
    fun getResponseCodes(context: Context, subscriberId: Long,
                         onFinished: (isSuccessful: Boolean, responseCodes: List<ResponseCode>?) -> Unit
    ) {
        ServerCommunication(context,
            { response ->
                val responseCodes = if ( response.isSuccessful) {
                    Tools.getObjectArrayFromJson(
                        response.responseString,
                        ResponseCode::class.java
                    )
                } else null
                // The success flag travels beside the list, so a failed request (false, null) can
                // be told apart from a successful one whatever the parsed list holds.
                onFinished(response.isSuccessful, responseCodes)
            },
            HttpType.Get, ServerMethod.RESPONSE_CODES,
            arrayOf("" + subscriberId), null).execute()
    }

    /*
     Este metodo sirve para obtener a los miembros del grupo mediante su id
     */
    @JvmStatic
    @JvmOverloads
    fun getGroupMembers(context: Context, groupId: String, mutualAidSubscriberId: Int? = null,
                        onFinished: (lstMembers: List<GroupMember>?) -> Unit
    ) {
        // The stored subscriber id is read when the call is made and is the first path argument in
        // both URL shapes below.
        val subscriberId = SharedPreferencesManager.getSubscriberId()
        // If a mutual aid subscriber id is given, the request goes to MAID_GROUP_MEMBERS with
        // (stored id, mutual aid id, groupId); otherwise it goes to GROUP_MEMBERS with (stored id,
        // groupId).
        ServerCommunication(
            context,
            { response ->
                var members: List<GroupMember>? = null
                if (response.isSuccessful) {
                    try {
                        val parsedMembers = mutableListOf<GroupMember>()
                        // A JSONException from parsing the array, or from an element that is not
                        // an object, abandons the whole list, and onFinished gets null.
                        val arrJson = JSONArray(response.responseString)
                        val size = arrJson.length()
                        for (i in 0 until size) {
                            val json = arrJson.getJSONObject(i).toString()
                            var member:GroupMember? = null
                            try {
                                // Each element is parsed on its own, and a JsonSyntaxException
                                // only leaves member null so that element is skipped; for an array
                                // of three where the second fails, the callback receives two
                                // members.
                                member = Gson().fromJson(json, GroupMember::class.java)
                            }catch (ex: JsonSyntaxException){
                            }
                            if (member != null) parsedMembers.add(member)
                        }
                        members = parsedMembers
                    }catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
                onFinished(members)
            },
            HttpType.Get,
            if ( mutualAidSubscriberId != null ) ServerMethod.MAID_GROUP_MEMBERS else ServerMethod.GROUP_MEMBERS,
            if ( mutualAidSubscriberId != null ) arrayOf(subscriberId, mutualAidSubscriberId.toString(), groupId ) else arrayOf(subscriberId, groupId ),
            null,
        ).execute()
    }

    /*
     Este metodo sirve para guardar o editar un marcador
     */
    @JvmStatic
    fun saveMarker(context: Context, markerData:MarkerData,
                   onFinished: (isSuccessful: Boolean, markerId: Long) -> Unit
    ) {
        // type is nullable, and a null or any type not listed below falls to MARKERS; the Long
        // type id is narrowed with toInt() before lookup.
        val type: MarkerTypes? = MarkerTypes.fromValue(markerData.markerTypeId.toInt())

        // Label and house-number markers share one endpoint, while document markers and geofences
        // share another; deleteMarker repeats this mapping, so both must change together.
        val method: ServerMethod = when (type) {
            MarkerTypes.MarkerWithLabel, MarkerTypes.HouseNumber -> ServerMethod.MARKERS_WITH_LABEL
            MarkerTypes.MarkerWithDocuments, MarkerTypes.Geofence -> ServerMethod.MARKERS_WITH_DOCUMENTS
            else -> ServerMethod.MARKERS
        }
        val subscriberId = SharedPreferencesManager.getSubscriberId()
        // A markerId of zero or below marks a new marker, which is sent with POST; a positive id,
        // for example 42, sends PUT to update it, and the marker itself travels in the JSON body.
        val requestType = if ( markerData.markerId <= 0) HttpType.Post else HttpType.Put

        ServerCommunication(context,
            { response ->
                val markerId: Long = if ( response.isSuccessful) response.responseString.toLong() else -1
                onFinished(response.isSuccessful, markerId)
            },
            requestType, method,
            arrayOf(subscriberId,""),
            Tools.getJsonFromObject(markerData)
        ).execute()
    }

    /*
     Este metodo sirve para eliminar un marcador
     */
    @JvmStatic
    fun deleteMarker(context: Context, markerId: Long, markerTypeId: Long,
                     onFinished: (isSuccessful: Boolean) -> Unit
    ) {
        // Uses the same type-to-endpoint mapping as saveMarker, with the marker id as the second
        // path argument.
        val type: MarkerTypes? = MarkerTypes.fromValue(markerTypeId.toInt())

        val method: ServerMethod = when (type) {
            MarkerTypes.MarkerWithLabel, MarkerTypes.HouseNumber -> ServerMethod.MARKERS_WITH_LABEL
            MarkerTypes.MarkerWithDocuments, MarkerTypes.Geofence -> ServerMethod.MARKERS_WITH_DOCUMENTS
            else -> ServerMethod.MARKERS
        }
        val subscriberId = SharedPreferencesManager.getSubscriberId()
        ServerCommunication(context,
            { response -> onFinished(response.isSuccessful) },
            HttpType.Delete, method,
            arrayOf(subscriberId, "" + markerId), null).execute()
    }

    /**
     * Loads the agency for idLogin, then requests the subscriber's SMS settings from the API
     * gateway; executeSilently is inverted into three of executeRequest's boolean arguments, while
     * two stay false.
     */
    @JvmStatic
    fun getSMSCarrierFeatureFlags(context: Context, idLogin: Int, executeSilently: Boolean, onFinished: (smsFeatureFlags: SmsFeatureFlags?) -> Unit) {
        val dataSource = DataSource(context)
        // When no agency is stored for the login, no request is made and onFinished(null) is
        // called directly, which is the same null the caller gets for a failed request.
        dataSource.getDecryptedAgency(idLogin) { agency ->
            if (agency != null) {
                ServerCommunicationV2.executeRequest(context, idLogin, HttpType.Get, ServerMethod.SUBSCRIBER_SMS_SETTINGS,
                    arrayOf(agency.subscriberId.toString()), null, null, RequestApi.ApiGateway, false, !executeSilently, false, !executeSilently, !executeSilently) { response ->
                    var smsFeatureFlags: SmsFeatureFlags? = null
                    // The response is checked for null as well as for success, and either failure
                    // leaves the result null.
                    if ( response != null && response.isSuccessful ) {
                        smsFeatureFlags = Tools.getObjectFromJson(
                            response.responseString,
                            SmsFeatureFlags::class.java)
                    }
                    onFinished(smsFeatureFlags)
                }
            } else {
                onFinished(null)
            }
        }
    }

    /**
     * Follows the same agency-then-request flow as getSMSCarrierFeatureFlags, but passes null
     * instead of RequestApi.ApiGateway and inverts executeSilently into four flags rather than
     * three.
     */
    @JvmStatic
    fun getSubscriberFeatures(context: Context, loginRowId: Int, executeSilently: Boolean, onFinished: (subscriberFeatures: SubscriberFeaturesData?) -> Unit) {
        val dataSource = DataSource(context)
        dataSource.getDecryptedAgency(loginRowId) { agency ->
            if (agency != null) {
                ServerCommunicationV2.executeRequest(context, loginRowId, HttpType.Get, ServerMethod.GET_SUBSCRIBER_FEATURES,
                    arrayOf(agency.subscriberId.toString()), null, null, null, false, !executeSilently, !executeSilently, !executeSilently, !executeSilently) { response ->
                    var subscriberFeatures: SubscriberFeaturesData? = null
                    if ( response != null && response.isSuccessful ) {
                        subscriberFeatures = Tools.getObjectFromJson(
                            response.responseString,
                            SubscriberFeaturesData::class.java)
                    }
                    onFinished(subscriberFeatures)
                }
            } else {
                onFinished(null)
            }
        }
    }

    /**
     * Has the same shape as getSubscriberFeatures, except that it targets the SUBSCRIBER endpoint
     * and passes RequestApi.ApiGateway.
     */
    @JvmStatic
    fun getSubscriberData(context: Context, loginRowId: Int, executeSilently: Boolean, onFinished: (subscriberData: SubscriberData?) -> Unit) {
        val dataSource = DataSource(context)
        dataSource.getDecryptedAgency(loginRowId) { agency ->
            if (agency != null) {
                ServerCommunicationV2.executeRequest(context, loginRowId, HttpType.Get, ServerMethod.SUBSCRIBER,
                    arrayOf(agency.subscriberId.toString()), null, null, RequestApi.ApiGateway, false, !executeSilently, !executeSilently, !executeSilently, !executeSilently) { response ->
                    var subscriberData: SubscriberData? = null
                    if ( response != null && response.isSuccessful ) {
                        subscriberData = Tools.getObjectFromJson(
                            response.responseString,
                            SubscriberData::class.java)
                    }
                    onFinished(subscriberData)
                }
            } else {
                onFinished(null)
            }
        }
    }
}
