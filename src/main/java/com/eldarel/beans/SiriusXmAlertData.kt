/*
 * Wraps an alert payload map and lazily turns its location, vehicle and contacts entries into
 * typed objects by serializing each map to JSON and parsing it back. getBodyToShow builds a
 * display text from the location and vehicle once and caches it in bodyToShow. contains reuses
 * that cached text to test a filter string and reports the result through a callback.
 */
package com.eldarel.beans

import android.content.Context

class SiriusXmAlertData(payloadMap: Map<String, Any?>? = null) : BaseDigitalAlertPayload(payloadMap) {

    val id by lazy {  if (payloadMap?.containsKey("_id") == true) payloadMap?.get("_id") as? String else null }
    /**
     * A missing key or a value that is not a map gives null, and the lazy conversion runs only on
     * first access.
     */
    val location by lazy { if (payloadMap?.containsKey("location") == true) (payloadMap?.get("location") as? Map<String, Any>)?.run { Tools.getObjectFromJson(Tools.getJsonFromObject(this), SiriusXmLocationData::class.java) } else null }
    val vehicle by lazy { if (payloadMap?.containsKey("vehicle") == true) (payloadMap?.get("vehicle") as? Map<String, Any>)?.run { Tools.getObjectFromJson(Tools.getJsonFromObject(this), SiriusXmVehicleData::class.java) } else null }
    val contacts by lazy { if (payloadMap?.containsKey("contacts") == true) (payloadMap?.get("contacts") as? List<Map<String, Any>>)?.map { Tools.getObjectFromJson(Tools.getJsonFromObject(it), SiriusXmContactsData::class.java) } else null }

    override fun getBodyToShow(context: Context): String {
        if (bodyToShow == null) {
            // Null location or vehicle fields are printed as the text "null".
            bodyToShow = ("Lat/Long: ${location?.latitude}, ${location?.longitude}\n" +
                    "Crashed Vehicle Information:\n" +
                    "Make: ${vehicle?.make}\n" +
                    "Model: ${vehicle?.model}\n" +
                    "Year: ${vehicle?.year}\n" +
                    "Color: ${vehicle?.color}")
        }

        return bodyToShow!!
    }

    override fun contains(value: String, context: Context, onFinished: (Boolean) -> Unit) {
        var passedFilter = false
        val bodyString = this.getBodyToShow(context)

        // check filter
        if (bodyString.isNotEmpty()) {
            val itemText = bodyString.replace("\n", "").lowercase()
            // The space-stripped form lets a query such as "make:ford" match "Make: Ford", and
            // value is compared as given, so it must already be lowercase to match.
            passedFilter = (itemText.contains(value) || itemText.replace(" ", "").contains(value))
        }

        onFinished(passedFilter)
    }
}
