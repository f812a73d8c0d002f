/*
 * Wraps a subscriber's associated dispatchers as Gson reads them; the whole list may be null.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class AssociatedDispatchersResponse(
    @SerializedName("subscriberId")
    val subscriberId: Long,
    @SerializedName("dispatchers")
    val dispatchers: List<AssociatedDispatcherData>?

)
