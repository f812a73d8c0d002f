/*
 * Holds one associated dispatcher entry read by Gson; only dispatcherName may come back null.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class AssociatedDispatcherData(
    @SerializedName("centralizedId")
    val centralizedId: Long,
    @SerializedName("dispatcherId")
    val dispatcherId: Long,
    @SerializedName("dispatcherName")
    val dispatcherName: String?
)
