package com.eldarel.requests

import android.content.Context

import com.eldarel.beans.ApparatusCurrentResponse
import com.eldarel.beans.ApparatusDefaultResponse
import com.eldarel.beans.ApparatusProgressiveResponse
import com.eldarel.beans.MemberCurrentResponse
import com.eldarel.beans.MultiMemberResponse
import com.eldarel.beans.ResponderData
import com.eldarel.beans.Response
import com.eldarel.beans.ResponseCode
import com.eldarel.beans.Subscribersettings
import com.eldarel.beans.Tools
import com.eldarel.beans.UnlinkingResponder
import com.eldarel.database.DataSource
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.ir.R
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.BroadcastMessageHelper
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.model.Incident

import java.net.HttpURLConnection
import java.util.ArrayList

object ResponderRequests {
    /**
     * Sends responder response for several members to the server
     *
     * @param memberIds list of memberIds to respond for
     * @param response phrase the user selected to respond, null if not selected
     * @param incident the incident the user is responding for, null if not responding to incident
     * @param parsedBody body to send, or null for the body of the incident
     * @param onFinished callback when the server responds
     */
    @JvmStatic
    fun sendResponse(
        context: Context,
        memberIds: List<String>,
        response: ResponseCode?,
        incident: Incident? = null,
        parsedBody: String? = null,
        onFinished: (success: Boolean) -> Unit,
    ) {

        // The agency is looked up by the current login id and decrypted before its long name is
        // sent with the response.
        val agency = DataSource(context).getDecryptedAgency(DataManager.getInstance().idLogin)
        val multiMemberResponse =
            MultiMemberResponse(
                memberIds.joinToString(","),
                response?.keyentry ?: context.getString(R.string.response_not_selected_value),
                response?.id,
                agency.longName,
                incident?.arrivedOn,
                incident?.id,
                parsedBody ?: incident?.body,
            )

        // onFinished runs before the broadcast, and the broadcast goes out only on success, so
        // listeners never hear of a response the server rejected.
        val responseListener =
            ServerResponseListener { serverResponse ->
                onFinished(serverResponse.isSuccessful)
                if (serverResponse.isSuccessful) BroadcastMessageHelper.sendUserResponseSentBroadcast(context)
            }
        ServerCommunication(
            context,
            responseListener,
            HttpType.Post,
            ServerMethod.MULTI_MEMBER_RESPONSE,
            null,
            Tools.getJsonFromObject(multiMemberResponse),
            false,
            true,
        ).execute()
    }

    /**
     * Sends responder response to the server
     *
     * @param response phrase the user selected to respond, null if not selected
     * @param incidentId id of the incident the user is responding for, null if not responding to incident
     * @param subscriberId subscriber id of the person responding,
     *                         or null for subscriberId of active user
     * @param memberId id of member responding, or null for memberId of active user
     * @param onFinished callback when the server responds
     */
    @JvmStatic
    @JvmOverloads
    fun sendResponse(
        context: Context,
        response: String?,
        incidentId: Long? = null,
        subscriberId: Long? = null,
        memberId: Long? = null,
        onFinished: (success: Boolean) -> Unit,
    ) {
        // Missing subscriber or member ids fall back to the ones stored for the active user.
        val subscriberIdValue = subscriberId ?: SharedPreferencesManager.getSubscriberId().toLong()
        val memberIdValue = memberId ?: SharedPreferencesManager.getMemberId().toLong()
        val responseValue = response ?: context.getString(R.string.response_not_selected_value)
        // A missing incident id is sent as 0.
        val incidentIdValue = incidentId ?: 0L
        val responseInfo = Response(
            subscriberIdValue,
            memberIdValue,
            responseValue,
            incidentIdValue
        )
        val responseListener =
            ServerResponseListener { serverResponse ->
                onFinished(serverResponse.isSuccessful)
                if (serverResponse.isSuccessful) BroadcastMessageHelper.sendUserResponseSentBroadcast(context)
            }
        ServerCommunication(
            context,
            responseListener,
            HttpType.Post,
            ServerMethod.RESPONSE,
            arrayOf(memberIdValue.toString()),
            Tools.getJsonFromObject(responseInfo),
        ).execute()
    }

    /**
     * Removes the link between the given responder and the given incident.
     *
     * @param memberId id of the member linked to this incident
     * @param incidentId id of this incident
     * @param onFinished callback when the server responds
     */
    @JvmStatic
    fun unlinkResponder(
        context: Context,
        memberId: Long,
        incidentId: Long,
        onFinished: (success: Boolean) -> Unit,
    ) {
        val unlinkingResponder = UnlinkingResponder(memberId, incidentId)
        ServerCommunication(
            context,
            { response ->
                onFinished(response.isSuccessful)
            },
            HttpType.Delete,
            ServerMethod.UNLINK_RESPONDER,
            null,
            Tools.getJsonFromObject(unlinkingResponder),
            false,
            true,
        ).execute()
    }

    /**
     * Retrieves the list of responders, sorted by the given sort options and orders.
     *
     * @param onFinished receives the responders, or null if the request failed
     */
    @JvmStatic
    fun getResponders(
        context: Context,
        firstSort: Int,
        secondSort: Int,
        firstOrder: Int,
        secondOrder: Int,
        onFinished: (responders: List<ResponderData>?) -> Unit,
    ) {
        ServerCommunication(
            context,
            { response ->
                onFinished(
                    if (response.isSuccessful) {
                        // A failed request yields null rather than an empty list, so callers can
                        // tell "no responders" from "request failed".
                        Tools.getObjectArrayFromJson(response.responseString, ResponderData::class.java)
                    } else {
                        null
                    }
                )
            },
            HttpType.Get,
            ServerMethod.RESPONDER_LIST_APP,
            arrayOf(firstSort, secondSort, firstOrder, secondOrder),
            null,
            false,
            true,
        ).execute()
    }

    /**
     * Retrieves the list of mutual aid responders, sorted by the given sort options and order.
     *
     * @param onFinished receives the responders, or null if the request failed
     */
    @JvmStatic
    fun getMutualAidResponders(
        context: Context,
        firstSort: Int,
        secondSort: Int,
        order: Int,
        onFinished: (responders: List<ResponderData>?) -> Unit,
    ) {
        ServerCommunication(
            context,
            { response ->
                onFinished(
                    if (response.isSuccessful) {
                        Tools.getObjectArrayFromJson(response.responseString, ResponderData::class.java)
                    } else {
                        null
                    }
                )
            },
            HttpType.Get,
            ServerMethod.MUTUAL_AID_LIST_APP,
            arrayOf(firstSort, secondSort, order),
            null,
            false,
            true,
        ).execute()
    }

    /**
     * Gets member current response status.
     */
    @JvmStatic
    fun getMemberCurrentResponseStatus(
        context: Context,
        onErrorOccurred: (() -> Unit)? = null,
        onFinished: (responseStatus: String?) -> Unit,
    ) {
        ServerCommunication(
            context,
            { response ->
                if (response.isSuccessful) {
                    // A successful reply other than 200 is passed on as null, so callers can tell
                    // "no current status" apart from a failed request. Only failures reach
                    // onErrorOccurred, and if that is null the caller hears nothing at all.
                    if (response.responseCode == HttpURLConnection.HTTP_OK) {
                        val responseStatus: MemberCurrentResponse =
                            Tools.getObjectFromJson(response.responseString, MemberCurrentResponse::class.java)
                        // The parsed object is used without a null check, unlike the apparatus
                        // status request below.
                        onFinished(responseStatus.responseStatus)
                    } else {
                        onFinished(null)
                    }
                } else {
                    onErrorOccurred?.invoke()
                }
            },
            HttpType.Get,
            ServerMethod.GET_MEMBER_CURRENT_RESPONSE_STATUS,
            arrayOf(SharedPreferencesManager.getMemberId()),
            null,
            false,
            true,
        ).execute()
    }

    /**
     * Gets apparatus current response status.
     */
    @JvmStatic
    fun getApparatusCurrentResponseStatus(
        context: Context,
        onErrorOccurred: (() -> Unit)? = null,
        onFinished: (responseStatus: String?) -> Unit,
    ) {
        ServerCommunication(
            context,
            { response ->
                if (response.isSuccessful) {
                    val responseStatus =
                        Tools.getObjectFromJson(
                            response.responseString,
                            ApparatusCurrentResponse::class.java,
                        )
                    // If parsing yields no object, onFinished still runs, with null.
                    onFinished(responseStatus?.responseStatus)
                } else {
                    onErrorOccurred?.invoke()
                }
            },
            HttpType.Get,
            ServerMethod.GET_APPARATUS_CURRENT_RESPONSE_STATUS,
            arrayOf(SharedPreferencesManager.getSubscriberId(), SharedPreferencesManager.getMemberId()),
            null,
            false,
            false,
        ).execute()
    }

    /**
     * Gets apparatus default response.
     */
    @JvmStatic
    fun getApparatusDefaultResponse(
        context: Context,
        onErrorOccurred: (() -> Unit)? = null,
        onFinished: (defaultReponse: ApparatusDefaultResponse?) -> Unit,
    ) {
        ServerCommunication(
            context,
            { response ->
                if (response.isSuccessful) {
                    val apparatusDefaultResponse =
                        Tools.getObjectFromJson(
                            response.responseString,
                            ApparatusDefaultResponse::class.java,
                        )
                    // A parsed result that is null is still delivered through onFinished, not
                    // onErrorOccurred.
                    onFinished(apparatusDefaultResponse)
                } else {
                    onErrorOccurred?.invoke()
                }
            },
            HttpType.Get,
            ServerMethod.GET_APPARATUS_DEFAULT_RESPONSE_STATUS,
            arrayOf(SharedPreferencesManager.getMemberId()),
            null,
            false,
            false,
        ).execute()
    }

    /**
     * Gets apparatus progressive response status list.
     */
    @JvmStatic
    fun getApparatusProgressiveResponsesList(
        context: Context,
        onErrorOccurred: (() -> Unit)? = null,
        onFinished: (responseList: ArrayList<ApparatusProgressiveResponse>?) -> Unit,
    ) {
        ServerCommunication(
            context,
            { response ->
                if (response.isSuccessful) {
                    val apparatusProgressiveResponseList =
                        Tools.getObjectArrayFromJson(
                            response.responseString,
                            ApparatusProgressiveResponse::class.java,
                        )
                    // The list is passed on as parsed, so an empty array from the server arrives
                    // as an empty list, not as an error.
                    onFinished(apparatusProgressiveResponseList)
                } else {
                    onErrorOccurred?.invoke()
                }
            },
            HttpType.Get,
            ServerMethod.GET_APPARATUS_PROGRESSIVE_STATUS_LIST,
            arrayOf(SharedPreferencesManager.getMemberId()),
            null,
            false,
            false,
        ).execute()
    }

    /**
     * Send the request to the server to clear respond now.
     * */
    @JvmStatic
    fun sendClearRespondNowRequest(
        context: Context,
        onFinished: ((isSuccessful: Boolean) -> Unit)? = null,
    ) {
        // Sends the subscriber setting with its flag set to true, which this request uses to clear
        // respond now.
        val respondNowSetting = Subscribersettings(true)
        val responseListener =
            ServerResponseListener { response ->
                onFinished?.invoke(response.isSuccessful)
                // The clear broadcast fires only after the server accepts the change, and after
                // the optional callback has run.
                if (response.isSuccessful) BroadcastMessageHelper.sendClearRespondNow(context)
            }
        ServerCommunication(
            context,
            responseListener,
            HttpType.Post,
            ServerMethod.SUBSCRIBER_SETTINGS,
            arrayOf<Any>(SharedPreferencesManager.getSubscriberId()),
            Tools.getJsonFromObject(respondNowSetting),
        ).execute()
    }
}
