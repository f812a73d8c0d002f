/*
 * Holds one responder record whose constructor properties are bound by Gson to the JSON keys named
 * in their SerializedName annotations, plus list-display fields set in code and a helper that
 * turns the mainData string into a map.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so the class can be built with no arguments; the two
 * subHeader properties have no SerializedName, so Gson maps them by their field names.
 */
data class ResponderData(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("position")
    var position: String = "",
    @SerializedName("respondingTo")
    var respondingTo: String = "",
    @SerializedName("calledAt")
    var calledAt: String = "",
    @SerializedName("etaBefore")
    var etaBefore: String = "",
    @SerializedName("lastName")
    var lastName: String = "",
    @SerializedName("subscriberName")
    var subscriberName: String = "",
    @SerializedName("subscriberId")
    var subscriberId: Int = 0,
    @SerializedName("order")
    var order: Int = 0,
    @SerializedName("imageUrl")
    var imageUrl: String = "",
    @SerializedName("colorBorder")
    var colorBorder: Int = 0,
    @SerializedName("memberId")
    var memberId: Long =0L,
    @SerializedName("expired")
    var expired: String = "",
    @SerializedName("timeZoneId")
    var timeZoneId: Int = 0,
    @SerializedName("isDst")
    var isDst: Boolean = false,
    @SerializedName("responseCodeId")
    var responseCodeId: Int = 0,
    @SerializedName("incidentDate")
    var incidentDate: String = "",
    @SerializedName("incidentId")
    var incidentId: Long = 0,
    @SerializedName("messageBody")
    var messageBody: String? = null,
    @SerializedName("isStructured")
    var isStructured: Boolean?=null,
    @SerializedName("mainData")
    var mainData: String? = null,
    var subHeaderCounter:Int=0,
    var subHeaderText:String? = null,
) {
    // Declared in the body rather than the constructor, so counter, isHeader and isMutualAid are
    // left out of equals, hashCode, toString and copy; two records differing only in these compare
    // equal.
    var counter: Int = 0
    var isHeader: Boolean = false
    var isMutualAid: Boolean = false

    // Passes the raw HashMap class, so no generic type information reaches the helper and nested
    // values come back as whatever types it builds.
    fun getIncidentMainData(): Map<String, Any>? {
        // Parses the mainData JSON into a map
        return Tools.getObjectFromJson(mainData, HashMap<String, Any>().javaClass)
    }
}
