/*
 * Wraps a train derailment alert payload map and turns it into one display text. Scalar fields are
 * read from the map lazily, and nested maps are converted into typed objects through a JSON round
 * trip. getBodyToShow builds the text on its first call from the civic address, provider name,
 * formatted date and train details, then caches it in bodyToShow. contains searches that same
 * text, so the search depends on the cached body.
 */
package com.eldarel.beans

import android.content.Context

import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TrainDerailmentAlertData(
    payload: Map<String, Any?>?, timestamp: Long?, eventType: String?, what3words: String?
) : BaseDigitalAlertPayload(payload) {

    /**
     * Each scalar uses a safe cast, so a missing key or a non-String value gives null rather than
     * throwing.
     */
    val alertId: String? by lazy { (payload?.get("alertId") as? String) }
    val sourceId: String? by lazy { (payload?.get("sourceId") as? String) }
    val description: String? by lazy { (payload?.get("description") as? String) }
    val shareUrl: String? by lazy { (payload?.get("shareUrl") as? String) }
    val serviceProviderName: String? by lazy { (payload?.get("serviceProviderName") as? String) }

    /**
     * The nested map is serialized to JSON and parsed back into the typed class. A missing key or
     * a value that is not a map yields null, and the next three properties follow the same
     * pattern.
     */
    val emergencyType: TrainDerailmentEmergencyType? by lazy {
        (payload?.get("emergencyType") as? Map<*, *>)?.run {
            val jsonString = Tools.getJsonFromObject(this)
            Tools.getObjectFromJson(jsonString, TrainDerailmentEmergencyType::class.java)
        }
    }

    val authorizedEntity: TrainDerailmentAlertAuthorizedEntity? by lazy {
        (payload?.get("authorizedEntity") as? Map<*, *>)?.run {
            val jsonString = Tools.getJsonFromObject(this)
            Tools.getObjectFromJson(jsonString, TrainDerailmentAlertAuthorizedEntity::class.java)
        }
    }

    val location: TrainDerailmentAlertDataLocation? by lazy {
        (payload?.get("location") as? Map<*, *>)?.run {
            val jsonString = Tools.getJsonFromObject(this)
            Tools.getObjectFromJson(jsonString, TrainDerailmentAlertDataLocation::class.java)
        }
    }

    val additionalData: TrainDerailmentAlertAdditionalData? by lazy {
        (payload?.get("additionalData") as? Map<*, *>)?.run {
            val jsonString = Tools.getJsonFromObject(this)
            Tools.getObjectFromJson(jsonString, TrainDerailmentAlertAdditionalData::class.java)
        }
    }

    /**
     * Inside each initializer the name refers to the constructor parameter, so these re-expose the
     * constructor arguments as properties.
     */
    val timestamp: Long? by lazy { timestamp }
    val eventType: String? by lazy { eventType }
    val what3words: String? by lazy { what3words }

    /**
     * Building this map during construction reads serviceProviderName, which forces that lazy
     * value at once. Only one event type has an entry.
     */
    private val providerNames = hashMapOf(
        DigitalAlertEventType.TRAIN_DERAILMENT_NS.value to serviceProviderName
    )

    /**
     * The text is built once and stored in bodyToShow. Later calls return the cached string even
     * when given a different context.
     */
    override fun getBodyToShow(context: Context): String {
        var mBodyToShow = bodyToShow
        if (mBodyToShow == null) {
            val (address, address2) = getAddressFromCivicLocation(context)
            val header = additionalData?.trainHeader
            val railroadInfo = additionalData?.railroadInfo
            val hazardousInfo = additionalData?.hazardousInfo
            val allCarInfo = additionalData?.allCarInfo

            // The what3words line is added only when a value exists. Otherwise it is an empty
            // string, so the body gets no blank line.
            val what3words =  StringBuilder("").apply {
                if (!this@TrainDerailmentAlertData.what3words.isNullOrEmpty()) {
                    append(context.getString(R.string.digital_alert_label_what3words))
                    append(this@TrainDerailmentAlertData.what3words)
                    append("\n")
                }
            }.toString()

            // Gives an empty string when timestamp is null.
            val date = getDateFromTimestamp(timestamp)
            // Absent header or list values append as "null".
            val trainInformation = StringBuilder("").apply {
                append(context.getString(R.string.digital_alert_label_date_source))
                append(date)
                append("\n")

                append(context.getString(R.string.digital_alert_label_train_info))
                append("\n")

                append(context.getString(R.string.digital_alert_label_train_id))
                append(header?.trainId)
                append("\n")

                append(context.getString(R.string.digital_alert_label_number_cars))
                append(allCarInfo?.size)
                append("\n")

                append(context.getString(R.string.digital_alert_label_number_hazard_cars))
                append(hazardousInfo?.size)
                append("\n")

                append(context.getString(R.string.digital_alert_label_length))
                append(header?.length)
                append(" ft")
                append("\n")

                append(context.getString(R.string.digital_alert_label_loaded_cars))
                append(header?.loaded)
                append("\n")

                append(context.getString(R.string.digital_alert_label_empty_cars))
                append(header?.empties)
                append("\n")

                append(context.getString(R.string.digital_alert_label_speed))
                append(header?.speed)
                append(" mph")
                append("\n")

                append(context.getString(R.string.digital_alert_label_railroad_info))
                append("\n")

                append(context.getString(R.string.digital_alert_label_railroad_name))
                append(railroadInfo?.railroadName)
                append("\n")

                append(context.getString(R.string.digital_alert_label_railroad_phone))
                append(railroadInfo?.railroadPhone)
                append("\n")
            }.toString()
            mBodyToShow = context.getString(R.string.train_derailment_alerts_type) + "\n" +
                    context.getString(
                        R.string.digital_alert_label_source_with_value,
                        getProviderNameFromEventType(eventType)
                    ) + "\n" +
                    address + "\n" +
                    address2 + "\n" +
                    context.getString(R.string.digital_alert_label_latitude_longitude) + "" +
                    (location?.geodetic?.latitude) + "," + (location?.geodetic?.longitude) + "\n" +
                    context.getString(R.string.digital_alert_label_uncertainty) +
                    (location?.geodetic?.uncertaintyRadius) + " m\n" +
                    what3words +
                    trainInformation
            bodyToShow = mBodyToShow
        }
        // Holds either the cached value or the string just built.
        return mBodyToShow!!
    }

    /**
     * Line one joins name and street1, and line two joins city, state and zipCode. For example,
     * name "Yard", street1 "Main St", city "Reno", state "NV" and no zip give ("Yard - Main St",
     * "Reno, NV").
     */
    fun getAddressFromCivicLocation(context: Context): Pair<String, String> {
        val hasName = location?.civic?.name?.isNotEmpty() == true
        val hasStreet = location?.civic?.street1?.isNotEmpty() == true

        var address: String = when {
            hasName && hasStreet -> {
                "${location?.civic?.name} - ${location?.civic?.street1}"
            }

            hasName -> {
                "${location?.civic?.name}"
            }

            hasStreet -> {
                "${location?.civic?.street1}"
            }

            else -> ""
        }

        val hasCity = location?.civic?.city?.isNotEmpty() == true
        val hasState = location?.civic?.state?.isNotEmpty() == true
        val hasZipCode = location?.civic?.zipCode?.isNotEmpty() == true

        // Branches are checked in order. City plus zip without a state falls to hasCity, so the
        // zip is dropped: "Reno" with "89501" gives "Reno".
        var address2 = when {
            hasCity && hasState && hasZipCode -> {
                "${location?.civic?.city}, ${location?.civic?.state} ${location?.civic?.zipCode}"
            }

            hasCity && hasState -> {
                "${location?.civic?.city}, ${location?.civic?.state}"
            }

            hasState && hasZipCode -> {
                "${location?.civic?.state} ${location?.civic?.zipCode}"
            }

            hasCity -> {
                "${location?.civic?.city}"
            }

            hasState -> {
                "${location?.civic?.state}"
            }

            else -> location?.civic?.zipCode ?: ""
        }

        // When both lines are empty, the no-address label replaces line one.
        if (address.isEmpty() && address2.isEmpty()) {
            address = context.getString(R.string.digital_alert_label_no_address)
            address2 = ""
        }

        return Pair(address, address2)
    }

    /**
     * Scans providerNames for a key equal to eventType. It returns "" for a null or unknown event
     * type, or when that provider name is null.
     */
    fun getProviderNameFromEventType(eventType: String?): String {
        var providerName = ""

        if (eventType != null) {
            for ((key, value) in providerNames) {
                if (eventType == key && value != null) {
                    providerName = value
                }
            }
        }

        return providerName
    }

    /**
     * Converts the timestamp with Tools.dateFromUTC, then formats it using pattern index 6 of
     * InterfaceIaR.formatsDateTime in the US locale.
     */
    fun getDateFromTimestamp(timestamp: Long?): String {
        if (timestamp == null) {
            return ""
        }

        val date = Tools.dateFromUTC(Date(timestamp))

        val sdf = SimpleDateFormat(InterfaceIaR.formatsDateTime[6], Locale.US)
        return sdf.format(date)
    }

    /**
     * Builds or reuses the body, removes newlines and lowercases it. It then reports through
     * onFinished whether value occurs in that text, or in the same text with spaces removed.
     */
    override fun contains(value: String, context: Context, onFinished: (Boolean) -> Unit) {
        val text = getBodyToShow(context)
        val result = (text.isNotEmpty()
                && text.replace("\n", "").lowercase().run {
            // For example, a body line "Train ID: 12 34" becomes "train id: 12 34". It does not
            // contain "1234", but its spaceless form "trainid:1234" does, so the result is true.
            contains(value) || replace(" ", "").contains(value)
        })
        onFinished(result)
    }
}
