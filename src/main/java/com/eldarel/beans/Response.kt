/*
 * Bundles agency, member, responding target and incident ids for Gson under the names given in the
 * annotations.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * JvmOverloads lets Java callers leave out IncidentId, which then defaults to zero.
 */
class Response @JvmOverloads constructor(
    @SerializedName("AgencyId")
    private val AgencyId: Long,
    @SerializedName("MemberId")
    private val MemberId: Long,
    @SerializedName("RespondingTo")
    private val RespondingTo: String,
    @SerializedName("IncidentId")
    private val IncidentId: Long = 0L
)
