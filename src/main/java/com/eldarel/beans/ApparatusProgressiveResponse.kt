package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * A response associated with a particular apparatus type
 */
data class ApparatusProgressiveResponse(
    /**
     * The apparatus type with which this response is associated
     */
    @SerializedName("typeId")
    val apparatusTypeId: Int,

    /**
     * The ID of this response
     */
    @SerializedName("responseId")
    val responseId: Long,

    /**
     * The text of this response
     */
    @SerializedName("response")
    val response: String,

    @SerializedName("nextResponseId")
    /**
     * If non-null, the ID of the response that follows this one
     */
    val nextResponseId: Long? = null,

    /**
     * If [nextResponseId] is non-null, this is the text of the response with that ID
     */
    @SerializedName("nextResponse")
    val nextResponse: String? = null
) {
    /**
     * Convenience method for getting just the "response" portion of this object as a [ResponseCode]
     */
    val responseCode: ResponseCode
        get() = ResponseCode(responseId, response)

    /**
     * Convenience method for getting just the "nextResponse" portion of this object as a [ResponseCode],
     *   or null if [nextResponseId] is null.
     */
    val nextResponseCode: ResponseCode? get() = if (nextResponseId != null) {
        // Here nextResponseId is smart-cast to non-null. Nothing ties nextResponse to it, so the
        // text passed on may still be null.
        ResponseCode(nextResponseId, nextResponse)
    } else null
}
