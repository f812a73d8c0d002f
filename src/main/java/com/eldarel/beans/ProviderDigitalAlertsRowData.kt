/*
 * Holds one alert row that Gson maps to and from JSON by field name; only timestamp is non-null
 * with no default.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * Not a data class, so equality is by reference and there is no generated copy.
 */
class ProviderDigitalAlertsRowData(
    @field:SerializedName("eventType")
    var eventType: String? = "",
    @field:SerializedName("timestamp")
    var timestamp: String,
    @field:SerializedName("sourceName")
    var sourceName: String? = "",
    @field:SerializedName("title")
    var title: String?,
    @field:SerializedName("subtitle")
    var subtitle: String?,
    @field:SerializedName("body")
    var body: List<Pair<String, String>>?
)
