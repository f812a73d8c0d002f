/*
 * Gson reads a fire line marker from the capitalized JSON keys "Subscriber", "Id", "Name" and
 * "Description". The four audit values go to the BaseMarkerData constructor and are not properties
 * here.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

class FireLineMarkerData @JvmOverloads constructor(
    @SerializedName("Subscriber")
    var subscriberID: Long = 0,

    @SerializedName("Id")
    var fireLineMarkerID: Long = 0,

    @SerializedName("Name")
    var name: String? = null,

    @SerializedName("Description")
    var description: String? = null,

    addedBy: String? = null,
    addedOn: String? = null,
    lastUpdatedBy: String? = null,
    updatedOn: String? = null
) : BaseMarkerData(
    addedBy,
    addedOn,
    lastUpdatedBy,
    updatedOn
) {
}
