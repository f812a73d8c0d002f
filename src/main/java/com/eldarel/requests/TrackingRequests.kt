package com.eldarel.requests

import android.content.Context
import android.location.Location
import android.os.Build
import android.util.Log

import com.eldarel.beans.ApparatusTrackingPut
import com.eldarel.beans.IncidentTrackingInformation
import com.eldarel.beans.MemberTrackingPut
import com.eldarel.beans.ResponseStatus
import com.eldarel.beans.StopApparatusTrackingInformation
import com.eldarel.beans.StopMemberTrackingInformation
import com.eldarel.beans.Tools
import com.eldarel.beans.TrackingInformation
import com.eldarel.beans.TrackingInformationBody
import com.eldarel.beans.TrackingPut
import com.eldarel.enums.HttpType
import com.eldarel.enums.RequestApi
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.SharedPreferencesManager

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.jvm.JvmStatic

/**
 * Stateless helpers that build tracking bodies from stored ids and send them through
 * ServerCommunication on RequestApi.Tracking.
 */
object TrackingRequests {


    /**
     * This method sends an initial tracking request for a member.
     *
     * @param context       Application context.
     * @param incidentInformation Incident information:
     */
    @JvmStatic
    fun sendTrackingInformationForMembers(
        context: Context,
        responseListener: ((success: Boolean, body: String?) -> Unit),
        incidentInformation: IncidentTrackingInformation? = null
    ) {

        // get the information which are needed in order to send the tracking information to the server
        val memberId = SharedPreferencesManager.getMemberId().toLong()
        val subscriberId = SharedPreferencesManager.getSubscriberId().toLong()

        val responseToCode = incidentInformation?.respondTo
        // An incidentId of 0 is treated as "no incident" and sent as null, the same as when no
        // incident information is given.
        val incidentId: Long? = if (incidentInformation != null && incidentInformation.incidentId!=0L) incidentInformation.incidentId else null

        val mobileNumber: String? = incidentInformation?.callerPhoneNumber

        val trackingInformation =
                TrackingInformation(memberId, subscriberId, responseToCode, incidentId, mobileNumber)

        val data = TrackingInformationBody(memberId, null, subscriberId, trackingInformation)

        // send the request to the server
        ServerCommunication(
                context,
                ServerResponseListener {
                    // The body is only passed on success, so callers get null on failure and
                    // cannot read an error response.
                    responseListener.invoke(it.isSuccessful, if (it.isSuccessful) it.responseString else null)
                },
                HttpType.Post,
                ServerMethod.MEMBER_TRACKING,
                null,
                Tools.getJsonFromObject(data),
                RequestApi.Tracking
        ).execute()
    }


    /**
     * This method sends an initial tracking request for an apparatus.
     *
     * @param context       Application context.
     * @param incidentInformation Incident information:
     */
    fun sendTrackingInformationForApparatus(
            context: Context,
            requestBody: ResponseStatus,
            responseListener: ((success: Boolean, body: String?) -> Unit),
            incidentInformation: IncidentTrackingInformation? = null
    ) {

        // get the information which are needed in order to send the tracking information to the server
        val memberId = SharedPreferencesManager.getMemberId().toLong()
        val subscriberId = SharedPreferencesManager.getSubscriberId().toLong()

        val responseToCode = incidentInformation?.respondTo
        val incidentId: Long? = if (incidentInformation != null && incidentInformation.incidentId!=0L) incidentInformation.incidentId else null

        val mobileNumber: String? = incidentInformation?.callerPhoneNumber

        val trackingInformation = TrackingInformation(
                memberId,
                subscriberId,
                responseToCode,
                incidentId,
                mobileNumber
        )

        // This changes the caller's requestBody in place, so the object still holds this tracking
        // information after the call.
        requestBody.deviceTrackingInformation = trackingInformation

        // send the request to the server
        ServerCommunication(
                context,
                ServerResponseListener {
                    responseListener.invoke(it.isSuccessful, if (it.isSuccessful) it.responseString else null)
                },
                HttpType.Post,
                ServerMethod.APPARATUS_TRACKING,
                null,
                Tools.getJsonFromObject(requestBody),
                RequestApi.Tracking
        ).execute()
    }


    /**
     * This method updates the tracking information for an incident.
     * The send request is a PUT request and contains device and location information.
     *
     * @param context       Application context.
     * @param location      Current location.
     * @param incidentInformation incidentInformation information:
     * @param isApparatus    Whether this a request for an apparatus or not.
     */
    @JvmStatic
    fun updateTrackingInformation(
            context: Context,
            location: Location,
            incidentInformation: IncidentTrackingInformation? = null,
            transactionId: String?,
            responseId: Long? = null,
            isApparatus: Boolean? = false
    ) {

        val subscriberId = SharedPreferencesManager.getSubscriberId().toLong()
        // verticalAccuracyMeters exists only from API 26 (O), so older devices send null for this
        // field.
        val verticalAccuracy =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) location.verticalAccuracyMeters else null

        // a fixed decimal point keeps the formatted value parseable as a float
        val speed = DecimalFormat("#.####", DecimalFormatSymbols(Locale.US)).apply { roundingMode = RoundingMode.DOWN }.format(location.speed)

        val memberId = SharedPreferencesManager.getMemberId().toLong()

        val responseToCode = incidentInformation?.respondTo
        val incidentId: Long? = if (incidentInformation != null && incidentInformation.incidentId!=0L) incidentInformation.incidentId else null
        val callerPhoneNumber: String? = incidentInformation?.callerPhoneNumber
        val latitude = location.latitude
        val longitude = location.longitude
        val altitude = location.altitude
        // horizontalAccuracy takes Location.accuracy, while the API 26 vertical accuracy goes into
        // verticalAccuracy.
        val horizontalAccuracy = location.accuracy
        // speedValue carries the truncated speed, for example 2.71828 m/s becomes "2.7182"
        // and then 2.7182f.
        val speedValue = speed.toFloat()

        val body = TrackingInformation(memberId, subscriberId, responseToCode, incidentId, callerPhoneNumber, latitude, longitude,
                altitude, verticalAccuracy, horizontalAccuracy, speedValue, transactionId)

        // isApparatus and responseId must both be non-null here. The default null responseId
        // throws NullPointerException, so callers always have to pass it.
        val updatedData: TrackingPut = if(isApparatus!!) {
            ApparatusTrackingPut(
                    subscriberId,
                    responseId!!,
                    latitude,
                    longitude,
                    body
            )
        }else{
            MemberTrackingPut(
                    subscriberId,
                    responseId!!,
                    latitude,
                    longitude,
                    body
            )

        }

        // No listener is given, so the outcome of the update is never reported. The endpoint is
        // the same one as the initial POST, and only the HTTP verb differs.
        ServerCommunication(
                context,
                null,
                HttpType.Put,
                if (isApparatus) ServerMethod.APPARATUS_TRACKING else ServerMethod.MEMBER_TRACKING,
                null,
                Tools.getJsonFromObject(updatedData),
                RequestApi.Tracking
        ).execute()
    }


    /**
     * This method stops the tracking information for an incident.

     *
     * @param context       Application context.
     * @param location      Current location.
     * @param incidentInformation incidentInformation information:
     * @param isApparatus    Whether this a request for an apparatus or not.
     * @param responseListener Called after server response was received
     */
    @JvmStatic
    fun deleteTrackingInformation(
            context: Context,
            location: Location?,
            incidentInformation: IncidentTrackingInformation? = null,
            transactionId: String?,
            responseId: Long? = null,
            isApparatus: Boolean? = false,
            responseListener : (()-> Unit)?
    ) {

        // Unlike updateTrackingInformation, location may be null here, and every location-derived
        // field is then sent as null.
        val subscriberId = SharedPreferencesManager.getSubscriberId().toLong()
        val memberId = SharedPreferencesManager.getMemberId().toLong()

        val verticalAccuracy =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) location?.verticalAccuracyMeters else null

        // a fixed decimal point keeps the formatted value parseable as a float
        val speed: String? = if(location != null) DecimalFormat("#.####", DecimalFormatSymbols(Locale.US)).apply { roundingMode = RoundingMode.DOWN }.format(location.speed) else null

        val responseToCode = incidentInformation?.respondTo
        val incidentId: Long? = if (incidentInformation != null && incidentInformation.incidentId!=0L) incidentInformation.incidentId else null
        val callerPhoneNumber: String? = incidentInformation?.callerPhoneNumber
        val latitude = location?.latitude
        val longitude = location?.longitude
        val altitude = location?.altitude
        val horizontalAccuracy = location?.accuracy
        // A null location gives a null speed string and therefore a null speedValue.
        val speedValue = speed?.toFloat()

        val body = TrackingInformation(memberId, subscriberId, responseToCode, incidentId, callerPhoneNumber, latitude, longitude,
                altitude, verticalAccuracy, horizontalAccuracy, speedValue, transactionId);

        // These are the same non-null rules as in the update. A null responseId or an explicit
        // null isApparatus throws before any request is sent.
        val updatedData = if(isApparatus!!) {
            StopApparatusTrackingInformation(
                    memberId,
                    responseId!!,
                    body
            )
        }else{
            StopMemberTrackingInformation(
                    memberId,
                    responseId!!,
                    body
            )
        }

        // send the request to the server
        ServerCommunication(
                context,
                ServerResponseListener {
                    // The callback runs on every response, success or failure, before the status
                    // is logged. Callers cannot tell whether the stop succeeded.
                    responseListener?.invoke()
                    if (isApparatus) {
                        Log.d("Tracking", "AVL: Apparatus tracking stopped:" + it.responseCode)
                    } else {
                        Log.d("Tracking", "AVL: Member tracking stopped:" + it.responseCode)
                    }
                },
                HttpType.Delete,
                if (isApparatus) ServerMethod.APPARATUS_TRACKING else ServerMethod.MEMBER_TRACKING,
                null,
                Tools.getJsonFromObject(updatedData),
                RequestApi.Tracking
        ).execute()
    }





}
