package com.eldarel.beans

import com.google.gson.annotations.SerializedName

class MarkerData @JvmOverloads constructor(@SerializedName("SubscriberID") val subscriberID: Long,
                       @SerializedName("MarkerTypeID") var markerTypeId: Long,
                       @SerializedName("Latitude") val latitude: Double,
                       @SerializedName("Longitude") val longitude: Double,
                       @SerializedName("StreetNumber") var streetNumber: String?,
                       @SerializedName("StreetName") var streetName: String?,
                       @SerializedName("City") var city: String?,
                       @SerializedName("State") var state: String?,
                       @SerializedName("Country") var country: String?,
                       @SerializedName("MarkerID") val markerId: Long = -1,
                       @SerializedName("Name") var name: String? = null,
                       @SerializedName("Description") var description: String? = null,
                       @SerializedName("EndDate") var endDate: String? = null,
                       @SerializedName("DrawingMode") var drawingMode: Long? = null,
                       @SerializedName("Files") var files: ArrayList<DocumentFile>? = null,
                       @SerializedName("DocumentsFlag") var documentsFlag: String? = null,
                       addedBy: String? = null, addedOn: String? = null,
                       lastUpdatedBy: String? = null, updatedOn: String? = null)
    :BaseMarkerData(addedBy,addedOn,lastUpdatedBy,updatedOn) {

    fun SetDocumentsFlag(documentsFlag: String?) {
        this.documentsFlag = documentsFlag
    }
}
