/*
 * Same shape as the apparatus stop payload, but keyed by a member id and a member response id.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class StopMemberTrackingInformation(
    @SerializedName("MemberId")
    var memberId: Long,
    @SerializedName("MemberResponseId")
    var memberResponseId: Long,
    @SerializedName("deviceTrackingInformation")
    var deviceTrackingInformation: TrackingInformation? = null
)
