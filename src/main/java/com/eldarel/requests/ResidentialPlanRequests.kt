/*
 * Fetches the detail of one residential plan by id and hands the parsed result, or null, to the
 * caller.
 */
package com.eldarel.requests

import android.content.Context
import com.eldarel.beans.Tools
import com.eldarel.beans.rp.ResidentialPlanDetailResponse
import com.eldarel.enums.HttpType
import com.eldarel.enums.RequestApi
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import kotlin.jvm.JvmStatic

object ResidentialPlanRequests {
    @JvmStatic
    fun getResidentialPlanDetail(context: Context, residentialPlanId: String, onFinished: (ResidentialPlanDetailResponse?) -> Unit) {
        // The plan id is the only argument and no body is sent. RequestApi.MyLS selects this API
        // instead of the ApiGateway value that other requests pass.
        ServerCommunication(
            context,
            { response ->
                val residentialPlanDetailResponse: ResidentialPlanDetailResponse? =
                    if (response.isSuccessful) {
                        // Only a successful response is parsed, so any failed status reaches
                        // onFinished as null.
                        Tools.getObjectFromJson(response.responseString, ResidentialPlanDetailResponse::class.java)
                    } else {
                        null
                    }
                onFinished(residentialPlanDetailResponse)
            },
            HttpType.Get,
            ServerMethod.RESIDENTIALPLAN_DETAIL,
            arrayOf(residentialPlanId),
            null,
            RequestApi.MyLS
        ).execute()
    }
}
