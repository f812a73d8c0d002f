/*
 * Wraps member-related server calls for do-not-disturb settings, member profiles, apparatus
 * information and types, and excluded alias lists, so each one ends in a single callback to the
 * caller. Most methods build a ServerCommunication from an HTTP verb, a ServerMethod and
 * positional arguments, then execute it. Their response lambda parses JSON only when the response
 * reports success, and otherwise passes null or false on. The two alias methods first load the
 * stored agency for a login through DataSource, choose apparatus or member endpoints, and send
 * through ServerCommunicationV2 to the API gateway.
 */
package com.eldarel.requests

import android.content.Context
import com.eldarel.beans.AliasToExcludePut
import com.eldarel.beans.ApparatusInformation
import com.eldarel.beans.ApparatusType
import com.eldarel.beans.Tools
import com.eldarel.beans.UserProfileResponse
import com.eldarel.database.DataSource
import com.eldarel.enums.HttpType
import com.eldarel.enums.RequestApi
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.HTTPRequestResponse
import com.eldarel.implementations.ServerCommunication
import com.eldarel.implementations.ServerCommunicationV2
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.model.DoNotDisturb
import kotlin.jvm.JvmStatic

object MemberRequests {
    @JvmStatic
    fun getDoNotDisturbSettings(context: Context, onFinished: (List<DoNotDisturb>?) -> Unit) {
        val subscriberId = SharedPreferencesManager.getSubscriberId()
        val memberId = SharedPreferencesManager.getMemberId()
        // The ids are read from SharedPreferencesManager at call time, so the request targets
        // whichever subscriber and member are stored when this runs, passed subscriber first and
        // then member.
        val args = arrayOf(subscriberId, memberId)
        ServerCommunication(context, { response ->
            val doNotDisturbSettings: List<DoNotDisturb>? = if (response.isSuccessful) {
                // A successful response is parsed as a JSON array into a list, while a failed
                // response gives the caller null rather than an empty list.
                Tools.getObjectArrayFromJson(response.responseString, DoNotDisturb::class.java)
            } else {
                null
            }
            onFinished(doNotDisturbSettings)
        }, HttpType.Get, ServerMethod.DO_NOT_DISTURB_SETTINGS, args, null).execute()
    }

    @JvmStatic
    fun saveDoNotDisturbSettings(context: Context, settings: DoNotDisturb, onFinished: ((Boolean) -> Unit)? = null) {
        val subscriberId = SharedPreferencesManager.getSubscriberId()
        val memberId = SharedPreferencesManager.getMemberId()
        val args = arrayOf(subscriberId, memberId)
        // The save uses the same DO_NOT_DISTURB_SETTINGS method and args as the read, and differs
        // only in the Post verb and this JSON body.
        val doNotDisturbJson = settings.simplifiedJSON()
        ServerCommunication(context, { response ->
            if (onFinished != null) {
                onFinished(response!!.isSuccessful)
            }
        }, HttpType.Post, ServerMethod.DO_NOT_DISTURB_SETTINGS, args, doNotDisturbJson).execute()
    }

    @JvmStatic
    fun getMemberProfile(context: Context, memberId: Long, onFinished: (UserProfileResponse?) -> Unit) {
        // Unlike the other getters, the member id comes from the argument rather than stored
        // preferences, so a profile other than the stored member's can be requested.
        val args = arrayOf(memberId.toString())
        ServerCommunication(context, { response ->
            val userProfileResponse: UserProfileResponse? = if (response.isSuccessful) {
                Tools.getObjectFromJson(response.responseString, UserProfileResponse::class.java)
            } else {
                null
            }
            onFinished(userProfileResponse)
        }, HttpType.Get, ServerMethod.MEMBER, args, null).execute()
    }

    @JvmStatic
    fun getApparatusInformation(context: Context, onFinished: (ApparatusInformation?) -> Unit) {
        // Only the stored member id is sent as an argument, without the subscriber id that the
        // do-not-disturb calls add.
        val id = SharedPreferencesManager.getMemberId()
        val args = arrayOf(id)
        ServerCommunication(context, { response ->
            val apparatusInformation: ApparatusInformation? = if (response.isSuccessful) {
                Tools.getObjectFromJson(response.responseString, ApparatusInformation::class.java)
            } else {
                null
            }
            onFinished(apparatusInformation)
        }, HttpType.Get, ServerMethod.GET_APPARATUS_INFORMATION, args, null).execute()
    }

    @JvmStatic
    fun getApparatusTypeList(context: Context, onFinished: (List<ApparatusType>?) -> Unit) {
        // No arguments and no body are sent, so the type list does not depend on the current
        // member.
        ServerCommunication(context, { response ->
            val apparatusTypeList: List<ApparatusType>? = if (response.isSuccessful) {
                Tools.getObjectArrayFromJson(response.responseString, ApparatusType::class.java)
            } else {
                null
            }
            onFinished(apparatusTypeList)
        }, HttpType.Get, ServerMethod.GET_APPARATUS_TYPE, null, null).execute()
    }

    @JvmStatic
    fun getAliasToExclude(context: Context, loginRowId: Int, onFinished: ((AliasToExcludePut?) -> Unit)? = null) {
        // The agency for loginRowId arrives in this callback and may be null, and the request is
        // sent only once it exists.
        DataSource(context).getDecryptedAgency(loginRowId) {
            if (it != null) {
                // Apparatus users and members have separate endpoints, and the stored user type
                // decides between them. Either way, the agency's memberId is the single argument.
                val serverMethod =
                    if (Tools.isApparatus(it.userType)) ServerMethod.APPARATUS_GET_ALIAS_TO_EXCLUDE
                    else ServerMethod.MEMBER_GET_ALIAS_TO_EXCLUDE
                ServerCommunicationV2.executeRequest(
                    context, loginRowId,
                    HttpType.Get, serverMethod, arrayOf(it.memberId.toString()),
                    requestApi = RequestApi.ApiGateway,
                ) { response ->
                    val aliasToExclude: AliasToExcludePut? = if (response?.isSuccessful == true) {
                        Tools.getObjectFromJson(response.responseString, AliasToExcludePut::class.java)
                    } else {
                        null
                    }
                    onFinished?.invoke(aliasToExclude)
                }
            } else {
                // When no agency is stored for this login, no request is sent, but the caller
                // still gets one callback, with null.
                onFinished?.invoke(null)
            }
        }
    }

    @JvmStatic
    fun saveAliasToExclude(
        context: Context,
        loginRowId: Int,
        aliasToExclude: List<Int>,
        onFinished: ((Boolean) -> Unit)? = null,
    ) {
        DataSource(context).getDecryptedAgency(loginRowId) {
            if (it != null) {
                val isApparatus = Tools.isApparatus(it.userType)
                // The put body fills exactly one of its first two id slots with memberId converted
                // to Int. The first slot is for members and the second for apparatus users, and
                // the other slot stays null. The alias ids follow unchanged.
                val putData = AliasToExcludePut(
                    if (isApparatus) null else it.memberId.toInt(),
                    if (isApparatus) it.memberId.toInt() else null,
                    aliasToExclude
                )
                val serverMethod =
                    if (Tools.isApparatus(it.userType)) ServerMethod.APPARATUS_SAVE_ALIAS_TO_EXCLUDE
                    else ServerMethod.MEMBER_SAVE_ALIAS_TO_EXCLUDE
                // No arguments are passed, so the id travels only inside the JSON body.
                ServerCommunicationV2.executeRequest(
                    context, loginRowId,
                    HttpType.Put, serverMethod, json = Tools.getJsonFromObject(putData),
                    requestApi = RequestApi.ApiGateway,
                ) { response ->
                    onFinished?.invoke(response?.isSuccessful == true)
                }
            } else {
                // A missing agency reports false, the same result as a failed put.
                onFinished?.invoke(false)
            }
        }
    }
}
