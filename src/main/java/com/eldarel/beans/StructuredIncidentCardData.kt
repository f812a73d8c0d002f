/*
 * Mutable holder for one incident card: raw JSON strings for incident and counter data, body text,
 * extra information and display flags. The two map properties run their JSON string through
 * Tools.getObjectFromJson on every read and keep no cached copy, so a setter change shows at the
 * next read. Each read repeats the conversion.
 */
package com.eldarel.beans

import com.eldarel.extensions.toFormattedDate
import com.eldarel.interfaces.InterfaceIaR

class StructuredIncidentCardData {
    var incidentClosed = false

    private var incidentData: String? = ""
    var incidentDataValue: String?
        get() = incidentData
        set(value) {
            incidentData = value
        }

    private var incidentCounterData: String? = ""
    var incidentCounterDataValue: String?
        get() = incidentCounterData
        set(value) {
            incidentCounterData = value
        }

    private var incidentBodyText: String? = ""
    var incidentBodyTextValue: String?
        get() = incidentBodyText
        set(value) {
            incidentBodyText = value
        }

    var incidentExtraInformation: IncidentExtraInformation? = null

    var isNewInfoAvailable = false

    var openFromNotification = false

    /**
     * Nullable Boolean starting at false, so readers may see true, false or null.
     */
    var isApproximatedLocation: Boolean? = false

    /**
     * HashMap<String, Any>().javaClass passes the raw HashMap class, so the generic types are
     * erased during conversion.
     */
    val incidentDataMap: Map<String, Any>
        get() = Tools.getObjectFromJson(incidentData, HashMap<String, Any>().javaClass)

    val incidentCounterDataMap: Map<String, Any>
        get() = Tools.getObjectFromJson(incidentCounterData, HashMap<String, Any>().javaClass)

    // Reformatted for display; the raw value is returned when it can't be parsed
    var arrivedOn = ""
        get() = field.toFormattedDate(
            InterfaceIaR.formatsDateTime[4],
            InterfaceIaR.formatsDateTime[6]
        ) ?: field
}
