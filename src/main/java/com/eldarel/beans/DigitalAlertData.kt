/*
 * Holds one digital alert as Gson reads it from JSON, and derives typed views from it. The
 * payloadObject getter uses eventType to pick a payload wrapper, builds it from the nested payload
 * map on first read, and caches it. location, payloadTimestamp and payloadBody are recomputed from
 * other fields on every read. getDateFromTimestamp turns a UTC timestamp string into display text.
 */
package com.eldarel.beans

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.extensions.toDate
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.map.GeoLocation
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

@Keep
data class DigitalAlertData(
        @Expose
        @SerializedName("eventType")
        var eventType: String? ="",
        @Expose
        @SerializedName("timestamp")
        var timestamp: String = ""
,
        @Expose
        @SerializedName("dispatchers")
        var dispatchers : List<DigitalAlertDispatchersAndSubscribersData>? = null,
        @Expose
        @SerializedName("subscribers")
        var subscribers : List<DigitalAlertDispatchersAndSubscribersData>? = null,
        @Expose
        @SerializedName("latitude")
        var latitude: Double,
        @Expose
        @SerializedName("longitude")
        var longitude: Double,
        @Expose
        @SerializedName("what3words")
        var what3words: String? ="",
        @Expose
        @SerializedName("payload")
        var payloadMap: DigitalAlertPayloadData? = null,
        @Expose
        @SerializedName("id")
        var id: String,
        var isSelected: Boolean = false
) {
    /**
     * Cached: once built, it is not rebuilt if eventType or payloadMap change later, unless the
     * field is set back to null first.
     */
    var payloadObject: BaseDigitalAlertPayload? = null
        get() {
            if (field == null) {
                // An eventType matching neither known value, including null, falls through to
                // BaseDigitalAlertPayload; a null payloadMap passes a null body.
                field = when {
                    eventType == DigitalAlertEventType.SIRIUS_XM.value -> {
                        SiriusXmAlertData(payloadMap?.body)
                    }
                    eventType == DigitalAlertEventType.TRAIN_DERAILMENT_NS.value -> {
                        // Only the train-derailment wrapper also receives the payload timestamp,
                        // the event type and what3words.
                        TrainDerailmentAlertData(payloadMap?.body, payloadMap?.timestamp,this.eventType, this.what3words)
                    }
                    else -> {
                        BaseDigitalAlertPayload(payloadMap?.body)
                    }
                }
            }
            return field
        }

    fun getDateFromTimestamp(timestamp: String?): String {
        // A null input returns an empty string rather than failing.
        if(timestamp == null){
            return ""
        }
        // A dot followed by digits, such as .123, selects the millisecond pattern; otherwise the
        // seconds-only pattern is used.
        val utc = timestamp.toDate(
                if (Pattern.compile("\\.\\d+").matcher(timestamp).find()) "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" else "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        val date = Tools.dateFromUTC(utc)
        // The output layout is entry 6 of InterfaceIaR.formatsDateTime, formatted with the US
        // locale.
        return SimpleDateFormat(InterfaceIaR.formatsDateTime[6], Locale.US).format(date)
    }


    var location: GeoLocation? = null
        get() = GeoLocation(latitude = latitude, longitude = longitude, isApprox = true)
    var payloadTimestamp: Long? = null
        get() = payloadMap?.timestamp
    var payloadBody: Map<String, Any?>? = null
        get() = payloadMap?.body
}
