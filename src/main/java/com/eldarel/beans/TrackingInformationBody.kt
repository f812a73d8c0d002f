/*
 * Gson-mapped request body that pairs member, apparatus and subscriber ids with an optional device
 * tracking payload; only subscriberId has no default and must be passed.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

class TrackingInformationBody(
    @SerializedName("MemberID")
    var memberId: Long?=null,
    @SerializedName("ApparatusID")
    var apparatusId: Long?=null,

    @SerializedName("SubscriberId")
    var subscriberId:Long,

    @SerializedName("deviceTrackingInformation")
    var deviceTrackingInformation: TrackingInformation? = null

)
