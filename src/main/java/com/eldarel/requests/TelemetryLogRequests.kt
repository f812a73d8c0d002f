package com.eldarel.requests

import com.eldarel.beans.Tools
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.extensions.toUTCString
import com.eldarel.implementations.HTTPRequestManager
import com.eldarel.interfaces.InterfaceIaR
import java.util.Date
import java.util.UUID

object TelemetryLogRequests {
    /**
     * Sends a log request to a specified server.
     * <p>
     * This function constructs a log request with the provided parameters and sends it to a server.
     * The server is identified by the URL specified in {@link InterfaceIaR#serverConfig} apiGatewayUrl.
     * </p>
     * <p>
     * The log request is sent as a POST request with the provided parameters as the body of the request.
     * The parameters are in JSON format.
     * </p>
     * @param authorizationToken Authorization Token to identify the PKG user in teh request.
     * @param type {@link EventType} type of log event entry i.e. ({@link EventType#LOG}, {@link EventType#EVENT}, {@link EventType#METRIC})
     * @param logLevel {@link LogLevel} Level of the log. i.e. ({@link LogLevel#ERROR}, {@link LogLevel#WARNING}, {@link LogLevel#INFORMATION})
     *                 only significant if  <code>eventType<code/> is {@link EventType#LOG}  for {@link EventType#EVENT}, {@link EventType#METRIC}
     *                 this value needs to be <code>null<code/>
     * @param errorLevel {@link ErrorLevel} Error criticality attached to the log. i.e. ({@link ErrorLevel#CRITICAL}, {@link ErrorLevel#HIGH}, {@link ErrorLevel#LOW} )
     *                 only significant if eventType IS {@link EventType#LOG} and LoglEvel IS {@link LogLevel#ERROR}.
     *                 for {@link EventType#EVENT}, {@link EventType#METRIC} or {@link LogLevel#DEBUG}, {@link LogLevel#INFORMATION}, {@link LogLevel#WARNING}
     *                 this value needs to be <code>null<code/>
     * @param eventIdentifier Short identifier for the log event.
     * @param message Detailed message of the log event.
     * @param additionalData Additional data to be included in the log request. This is a map of key-value pairs.
     */
    fun send(authorizationToken: String,
             type: EventType,
             logLevel: LogLevel? = null,
             errorLevel: ErrorLevel? = null,
             eventIdentifier: String,
             message: String,
             additionalData: Map<String, String>? = null
    ){
        // This check runs before anything is built or sent. A LOG event without a level throws and
        // no request goes out.
        if (type == EventType.LOG && logLevel == null) {
            throw Exception("If the type is LOG, a logLevel must be specified")
        }
        val date = Date()
        val utcDate = date.toUTCString("yyyy-MM-dd'T'HH:mm:ss'Z'")
        val requestBody = HashMap<String, Any>()
        // The trace id is a random UUID followed by epoch milliseconds, e.g.
        // "<uuid>-1700000000000".
        requestBody["traceId"] = "${UUID.randomUUID()}-${date.time}"
        requestBody["eventId"] = eventIdentifier
        requestBody["type"] = type.value
        requestBody["message"] = message
        requestBody["timeStamp"] = utcDate
        // Both timestamps come from the same Date, so they are always equal.
        requestBody["sentTimeStamp"] = utcDate
        requestBody["source"] = "Android"
        if (type == EventType.LOG) {
            // logLevel cannot be null here because of the check above. errorLevel is only sent
            // with ERROR and dropped for every other level.
            requestBody["level"] = logLevel!!.value
            if (logLevel == LogLevel.ERROR && errorLevel != null) {
                requestBody["errorLevel"] = errorLevel.value
            }
        }

        // The map becomes a list of key/value objects, e.g. {"a":"1"} becomes
        // [{"key":"a","value":"1"}]. A null or empty map sends an empty list.
        val additionalDataList = additionalData?.map {
            mapOf("key" to it.key, "value" to it.value)
        } ?: emptyList()
        requestBody["additionalData"] = additionalDataList

        val jsonBody = Tools.getJsonFromObject(requestBody)
        executeRequest(authorizationToken, jsonBody)
    }

    /**
     * Nothing is returned to the caller, so a failed send is not reported back to send().
     */
    private fun executeRequest(authorizationToken: String, json: String) {
        val endpoint = (InterfaceIaR.serverConfig.apiGatewayUrl +
                ServerMethod.TELEMETRY_LOGS.getURI())
        val httpHeaders: MutableMap<String, String> = HashMap()
        httpHeaders["jwt-exchange"] = "yes"
        httpHeaders["Authorization"] =
            "Token $authorizationToken"
        httpHeaders["Version"] = "2.9.2"
        val httpRequestManager = HTTPRequestManager(endpoint,
            HttpType.Post.getValue(),
            json,
            httpHeaders,
            10000)
        httpRequestManager.executeAsync()
    }

    /**
     * These integers are what goes into the request body. Changing them changes what the server
     * receives.
     */
    enum class EventType(val value: Int) {
        LOG(0),
        EVENT(1),
        METRIC(2)
    }

    enum class LogLevel(val value: Int) {
        DEBUG(0),
        INFORMATION(1),
        WARNING(2),
        ERROR(3),
    }

    enum class ErrorLevel(val value: Int) {
        LOW(0),
        NORMAL(1),
        HIGH(2),
        CRITICAL(3)
    }
}
