/*
 * Gson bean carrying an incident id and date, a response code, member ids and message text, all
 * nullable.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class MultiMemberResponse(
    @field:SerializedName("memberIds") var memberIds: String?,
    @field:SerializedName("respondingTo") var respondingTo: String?,
    @field:SerializedName("responseCodeId") var responseCodeId: Long?,
    @field:SerializedName("subscriberName") var subscriberName: String?,
    @field:SerializedName("incidentDate") var incidentDate: String?,
    @field:SerializedName("incidentId") var incidentId: Long?,
    @field:SerializedName("messageBody") var messageBody: String?
)
