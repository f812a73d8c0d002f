package com.eldarel.manager

import android.content.Context
import com.eldarel.ir.R

object StructuredIncidentHelper {
    /**
     * Get type information to display based on its raw data values, like "Type / Subtype - Priority".
     * The priority part is formatted with the priority string resource.
     *
     * @param mapObject A map that includes raw data of `type`, `subtype`, `priority`  keys.
     * @param context Context for resource lookup, e.g. get view context or use applicationContext().
     *
     * @return returns a string that refers to a type information, like "Type / Subtype - Priority". If there not exists any type of data it returns an empty string.
     */
    fun formatTypeInformation(mapObject: Map<String, Any>, context: Context): String {
        // Values that are not Strings are treated as absent by the safe casts.
        val type = mapObject.get("type") as? String
        val subType = mapObject.get("subtype") as? String
        val priority = mapObject.get("priority")

        val sb = StringBuilder()

        if (!type.isNullOrEmpty()) {
            sb.append(type)
        }

        if (!subType.isNullOrEmpty()) {
            // Separators are added only when something precedes them. Subtype "B" alone gives "B";
            // type "A" with subtype "B" gives "A / B".
            if (sb.isNotEmpty()) sb.append(" / ")
            sb.append(subType)
        }

        priority?.let {
            // Only Double and String priorities are shown, and any other type adds nothing. A
            // Double is truncated, so 3.7 is shown as "3".
            if (it is Double) {
                if (sb.isNotEmpty()) sb.append(" - ")

                sb.append(
                    context.getString(
                        R.string.structured_incident_priority_text_text,
                        it.toInt().toString()
                    )
                )
            } else if (it is String) {
                if (sb.isNotEmpty()) sb.append(" - ")

                sb.append(
                    context.getString(
                        R.string.structured_incident_priority_text_text,
                        it
                    )
                )
            }
        }

        return sb.toString()
    }

    /**
     * Get type information to display based on its raw data values, like "Type / Subtype - Priority".
     * The priority part is formatted with the priority string resource.
     *
     * @param type Type information that has being used,
     * @param subtype Subtype information that has being used,
     * @param priority Priority information that has being used.
     * @param context Context for resource lookup, e.g. get view context or use applicationContext().
     *
     * @return returns a string that refers to a type information, like "Type / Subtype - Priority". If there not exists any type of data it returns an empty string.
     */
    fun formatTypeInformation(
        type: String?,
        subtype: String?,
        priority: Any?,
        context: Context
    ): String {
        // This overload follows the same joining and priority rules as the map version, so changes
        // should be made to both.
        val sb = StringBuilder()

        if (!type.isNullOrEmpty()) {
            sb.append(type)
        }

        if (!subtype.isNullOrEmpty()) {
            if (sb.isNotEmpty()) sb.append(" / ")
            sb.append(subtype)
        }

        priority?.let {
            if (it is Double) {
                if (sb.isNotEmpty()) sb.append(" - ")

                sb.append(
                    context.getString(
                        R.string.structured_incident_priority_text_text,
                        it.toInt().toString()
                    )
                )
            } else if (it is String) {
                if (sb.isNotEmpty()) sb.append(" - ")

                sb.append(
                    context.getString(
                        R.string.structured_incident_priority_text_text,
                        it
                    )
                )
            }
        }

        return sb.toString()
    }

    /**
     * This function provides coordinates value that has extracted from incident data map. First it checks if raw `latitude` and `longitude` exist in a form of `Double`, if so then it joins them. Otherwise it checks if `coordinates` key exists that has a string with a lat long coordinates value, if does, then it extracts them.
     *
     * @param mapObject The incident data map that contains raw data.
     *
     * @return returns the coordinates value, as string in form `latitude,longitude`. If no valid coordinates are found (e.g. both values are 0.0) it returns an empty string.
     */
    fun getCoordinatesValue(mapObject: Map<String, Any>): String {
        // Raw latitude/longitude take precedence over the coordinates string. A raw pair of 0.0,
        // 0.0 falls through to the string.
        return if (isLatLongValidInRawDataParameters(mapObject)) {
            // The validity check guarantees both values are non-null here, giving for example
            // "12.5,-3.25".
            getLatLongFromRawLatLongParameters(mapObject).let { "${it.first},${it.second}" }
        } else {
            if (isLatLongValidInCoordinatesDataParameter(mapObject)) {
                getLatLongFromCoordinatesDataParameter(mapObject)
                    ?.let { "${it.first},${it.second}" }
                    ?: ""
            } else ""
        }
    }

    /**
     * Any style key holding a String, even an empty one, makes this true. Values of other types
     * count as absent.
     */
    fun hasGeneralTextStyles(attributesMap: Map<String, Any>?): Boolean {
        if (attributesMap == null) return false
        val icon = attributesMap["icon"] as? String
        val iconColor = attributesMap["iconColor"] as? String
        val display = attributesMap["display"] as? String
        val color = attributesMap["color"] as? String
        val size = attributesMap["size"] as? String
        val font = attributesMap["textStyle"] as? String

        return icon != null ||
                iconColor != null ||
                display != null ||
                color != null ||
                size != null ||
                font != null
    }

    /**
     * Checks mapObject value that includes unit information (`number of units`) and comment information (`number of comments`). Then checks if they are empty or valued zero.
     *
     * @param mapObject Incident display data raw values
     *
     * @return a boolean value which shows if counter information is null or empty or zero valued.
     */
    fun counterInformationIsNullOrEmptyOrZero(mapObject: Map<String, Any>?): Boolean {
        val units = mapObject?.get("units") as? String
        val comments = mapObject?.get("comments") as? String

        // Counts must be Strings; numeric values count as missing.
        return if (units.isNullOrEmpty() && comments.isNullOrEmpty())
            true
        else {
            // Zero counts as empty only when both are exactly "0". Units "0" with no comments
            // gives false.
            units == "0" && comments == "0"
        }
    }

    /**
     * Checks if `Map<String, Any>` from incident display data is null, or if all of its header values are null or empty.
     *
     * @param mapObject Includes `coordinates`, `latitude`, `longitude`, related-with-main-incident properties, e.g. `type`, `subtype`, etc., and property for address field, `locationName` key.
     *
     * @return a boolean value which indicates whether the `Map<String, Any>` nullable elements in `header` of incident display data map object are null or empty.
     */
    fun headerInformationIsNullOrEmpty(mapObject: Map<String, Any>?): Boolean = if (mapObject == null) {
        // A null map is treated as empty header data.
        true
    } else ((mapObject.get("type") as? String).isNullOrEmpty() &&
            (mapObject.get("subtype") as? String).isNullOrEmpty() &&
            (mapObject.get("address") as? String).isNullOrEmpty() &&
            (mapObject.get("priority") as? String).isNullOrEmpty() &&
            (mapObject.get("locationName") as? String).isNullOrEmpty() &&
            (mapObject.get("crossStreet") as? String).isNullOrEmpty() &&
            (mapObject.get("latitude") as? Double) == null &&
            (mapObject.get("longitude") as? Double) == null &&
            (mapObject.get("coordinates") as? String).isNullOrEmpty())

    /**
     * Exposed as a static method so Java callers need no INSTANCE reference.
     */
    @JvmStatic
    fun isMainDataNullOrEmpty(incidentDataMap: Map<String, Any>?): Boolean =
        if (incidentDataMap.isNullOrEmpty()) {
            true
        } else {
            val address = incidentDataMap["address"] as? String
            val locationName = incidentDataMap["locationName"] as? String
            val subtype = incidentDataMap["subtype"] as? String
            val coordinates = incidentDataMap["coordinates"] as? String
            val approximatedLocation = incidentDataMap["approximatedLocation"] as? String
            val type = incidentDataMap["type"] as? String
            val crossStreet = incidentDataMap["crossStreet"] as? String
            val priority = incidentDataMap["priority"] as? String
            val latitude = incidentDataMap["latitude"] as? Double
            val longitude = incidentDataMap["longitude"] as? Double

            address.isNullOrEmpty() &&
                    locationName.isNullOrEmpty() &&
                    subtype.isNullOrEmpty() &&
                    coordinates.isNullOrEmpty() &&
                    approximatedLocation.isNullOrEmpty() &&
                    type.isNullOrEmpty() &&
                    crossStreet.isNullOrEmpty() &&
                    priority.isNullOrEmpty() &&
                    ((latitude == null && longitude == null) || (latitude == 0.0 && longitude == 0.0))
        }

    private fun isLatLongValidInRawDataParameters(incidentDataMap: Map<String, Any>?): Boolean {
        val latitude = incidentDataMap?.get("latitude") as? Double
        val longitude = incidentDataMap?.get("longitude") as? Double

        // NaN values and the exact pair 0.0, 0.0 are rejected. A single zero such as 0.0, 12.3 is
        // accepted.
        return latitude != null &&
                longitude != null &&
                !latitude.isNaN() &&
                !longitude.isNaN() &&
                (latitude != 0.0 || longitude != 0.0)
    }

    private fun getLatLongFromRawLatLongParameters(incidentDataMap: Map<String, Any>?): Pair<Double?, Double?> {
        val latitude = incidentDataMap?.get("latitude") as? Double
        val longitude = incidentDataMap?.get("longitude") as? Double

        return latitude to longitude
    }

    private fun isLatLongValidInCoordinatesDataParameter(incidentDataMap: Map<String, Any>?): Boolean {
        val coordinates = incidentDataMap?.get("coordinates") as? String
        val coordinatesT = coordinates?.split(",")

        // A string without a comma, for example "12.5", splits into one part and is invalid. Parts
        // after the second are ignored, so "1,2,3" uses 1 and 2.
        return if (coordinates.isNullOrEmpty() || coordinatesT == null || coordinatesT.size == 1) {
            false
        } else {
            val latitude = coordinatesT[0].toDoubleOrNull()
            val longitude = coordinatesT[1].toDoubleOrNull()
            latitude != null && longitude != null && (latitude != 0.0 || longitude != 0.0)
        }
    }

    private fun getLatLongFromCoordinatesDataParameter(incidentDataMap: Map<String, Any>?): Pair<Double, Double>? {
        // The hard cast throws if the key is missing or not a String. Callers must first pass
        // isLatLongValidInCoordinatesDataParameter.
        val coordinates = incidentDataMap?.get("coordinates") as String
        val coordinatesT = coordinates.split(",")

        // This does not reject 0.0, 0.0; the caller's validity check handles that.
        return if (coordinatesT.size == 1) {
            null
        } else {
            val latitude = coordinatesT[0].toDoubleOrNull()
            val longitude = coordinatesT[1].toDoubleOrNull()
            if (latitude != null && longitude != null) {
                latitude to longitude
            } else {
                null
            }
        }
    }

    fun getTitleToDisplay(payloadMap: Map<String, Any>?, context: Context): String {
        if (payloadMap == null) return ""

        val typeInformation = formatTypeInformation(payloadMap, context)

        // Each present segment ends with ", " so segments can be chained in order.
        var formattedText = if (typeInformation.isNotEmpty()) {
            "$typeInformation, "
        } else ""

        formattedText += if (payloadMap.containsKey("address") && payloadMap["address"] is String)
            "Address: ${payloadMap["address"]}, "
        else ""

        formattedText += if (payloadMap.containsKey("locationName") && payloadMap["locationName"] is String)
            "Location Name: ${payloadMap["locationName"]}, "
        else ""

        formattedText += if (payloadMap.containsKey("crossStreet") && payloadMap["crossStreet"] is String)
            "Cross Street: ${payloadMap["crossStreet"]}, "
        else ""

        // This segment ends with "." and is shown raw, without validation. A string such as "1,2"
        // produces "Lat/Long: 1,2."
        formattedText += if (payloadMap.containsKey("coordinates") && payloadMap["coordinates"] is String)
            "Lat/Long: ${payloadMap["coordinates"]}."
        else ""

        // Replace the trailing ", " separator with a period
        if (formattedText.endsWith(", ")) {
            // For example, "A / B, Cross Street: X, " becomes "A / B, Cross Street: X." A map with
            // none of these keys returns "".
            formattedText = formattedText.substring(0, formattedText.length - 2) + "."
        }

        return formattedText
    }
}
