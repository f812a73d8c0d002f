/*
 * Describes one hydrant for JSON exchange through Gson under PascalCase keys, and passes its audit
 * values (who added or last updated it, and when) up to BaseMarkerData. Because of @JvmOverloads,
 * Java callers may leave off trailing arguments from the right, so only the subscriber ID, the
 * coordinates and the five address strings must be given.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * Built through this constructor, a hydrant without an ID gets hydrantID -1, flowRateID 0 and
 * isStatus true. The four audit parameters are not properties of this class and carry no
 * SerializedName here.
 */
class HydrantData @JvmOverloads constructor(@SerializedName("SubscriberID") val subscriberID: Long,
                       @SerializedName("Latitude") val latitude:Double,
                       @SerializedName("Longitude") val longitude:Double,
                       @SerializedName("StreetNumber") var streetNumber: String?,
                       @SerializedName("StreetName") var streetName: String?,
                       @SerializedName("City") var city: String?,
                       @SerializedName("State") var state: String?,
                       @SerializedName("Country") var country: String?,
                       @SerializedName("HydrantID") val hydrantID: Long = -1,
                       @SerializedName("WaterSourceTypeID") var waterSourceTypeID: Long? = null,
                       @SerializedName("Name") var name: String? = null,
                       @SerializedName("Status") var isStatus: Boolean = true,
                       @SerializedName("FlowRateID") var flowRateID: Long = 0,
                       @SerializedName("OutletsNumber") var outletsNumber: String? = null,
                       @SerializedName("OutletSize") var outletSize: String? = null,
                       @SerializedName("ThreadType") var threadType: String? = null,
                       @SerializedName("DirectionToOpen") var directionToOpen: Int? = null,
                       @SerializedName("Notes") var notes: String? = null,
                       @SerializedName("ClosestCrossStreet") var closestCrossStreet: String? = null,
                       @SerializedName("MainLocatedOn") var mainLocatedOn: String? = null,
                       @SerializedName("WaterSourceType") var waterSourceType: WaterSourceType? = null,
                       addedBy: String? = null, addedOn: String? = null,
                       lastUpdatedBy: String? = null, updatedOn: String? = null)
    :BaseMarkerData(addedBy,addedOn,lastUpdatedBy,updatedOn)
