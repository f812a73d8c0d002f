package com.eldarel.requests

import android.content.Context

import com.eldarel.beans.AssociatedDispatcherData
import com.eldarel.beans.AssociatedDispatchersResponse
import com.eldarel.beans.Tools
import com.eldarel.enums.HttpType
import com.eldarel.enums.RequestApi
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunicationV2

import kotlin.jvm.JvmStatic

object DispatcherRequests {

    /**
     * Obtains the list of associated Dispatchers.
     *
     * @param context Used for the HTTP request.
     * @param loginRowId Used for the HTTP request.
     * @param onFinished A callback method used for client implementations to process the HTTPRequestResponse.
     */
    @JvmStatic
    fun getAssociatedDispatchers(
        context: Context,
        loginRowId: Int,
        onFinished: (dispatchers: List<AssociatedDispatcherData>?) -> Unit
    ) {
        // Served by the Coordinator API, not the API Gateway. A null or unsuccessful response
        // gives onFinished null instead of a list.
        ServerCommunicationV2.executeRequest(
            context = context,
            loginRowId = loginRowId,
            httpType = HttpType.Get,
            serverMethod = ServerMethod.DISPATCHER_MEMBER,
            requestApi = RequestApi.Coordinator
        ) { response ->
            onFinished(
                if (response != null && response.isSuccessful)
                    Tools.getObjectFromJson(response.responseString, AssociatedDispatchersResponse::class.java).dispatchers
                else
                    null
            )
        }
    }

    /**
     * Obtains the whiteboard data from a specific Dispatcher.
     *
     * @param context Used for the HTTP request.
     * @param loginRowId Used for the HTTP request.
     * @param dispatcherId The unique identifier of the specific Dispatcher to obtain the whiteboard
     * content from.
     * @param onFinished A callback method used for client implementations to process the HTTPRequestResponse.
     */
    @JvmStatic
    fun getDispatcherWhiteboardContent(
        context: Context,
        loginRowId: Int,
        dispatcherId: String,
        onFinished: (whiteboardContent: String?) -> Unit
    ) {
        // The raw response body is passed through whatever the status, so an error body can reach
        // onFinished. Null is passed only when no response object exists.
        ServerCommunicationV2.executeRequest(
            context = context,
            loginRowId = loginRowId,
            httpType = HttpType.Get,
            serverMethod = ServerMethod.DISPATCHER_WHITEBOARD,
            urlParams = arrayOf(dispatcherId),
            requestApi = RequestApi.Coordinator
        ) { response ->
            onFinished(response?.responseString)
        }
    }
}
