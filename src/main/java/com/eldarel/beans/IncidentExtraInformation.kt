/*
 * Holds extra incident details that Gson reads from JSON. The coordinates arrive as text and are
 * parsed into Doubles on every read, and text that does not parse gives null instead of an
 * exception. There are two coordinate pairs: incidentLat/incidentLong, and latitude/longitude read
 * through getLatitude/getLongitude. Only the latter pair, together with the caller phone number,
 * decides whether RapidSOS mapping parameters can be built.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName
import com.eldarel.enums.MappingIndicatorMarkerType

class IncidentExtraInformation {

    @SerializedName("incidentLat")
    private val incidentLatText: String? = null

    @SerializedName("incidentLong")
    private val incidentLongText: String? = null

    /**
     * Parsing happens again on every access, so "12.5" gives 12.5 while "abc" gives null.
     */
    val incidentLat: Double?
        get() = try {
            this.incidentLatText?.toDouble()
        } catch (e: NumberFormatException) {
            null
        }

    val incidentLong: Double?
        get() = try {
            this.incidentLongText?.toDouble()
        } catch (e: NumberFormatException) {
            null
        }

    @SerializedName("latitude")
    private val latitude: String? = null

    @SerializedName("longitude")
    private val longitude: String? = null

    @SerializedName("breadcrumbs")
    val breadcrumbs: List<Breadcrumb>? = null

    @SerializedName("bodyToPrint")
    private val bodyToPrintText: String? = null

    @SerializedName("locationTime")
    val locationTime: String? = null

    @SerializedName("CallerPhoneNumber")
    val callerPhoneNumber: String? = null

    @SerializedName("application")
    val application: String? = null

    @SerializedName("subscriberId")
    val subscriberId: Long? = null

    @SerializedName("distanceLimit")
    val distanceLimit: Double? = null

    @SerializedName("uncertaintyRadius")
    val uncertaintyRadius: String? = null

    @SerializedName("BoundsLimit")
    val hasBoundsLimit: Boolean? = null

    // Strips a leading Windows line break from the body
    val bodyToPrint: String?
        get() {
            val body = bodyToPrintText
            // Only one CRLF pair is removed, so "\r\n\r\nText" becomes "\r\nText".
            return if (body != null && body.startsWith("\r\n")) {
                body.removeRange(0, 2).toString()
            } else {
                body
            }
        }

    fun getLatitude(): Double? {
        return try {
            latitude?.toDouble()
        } catch (e: NumberFormatException) {
            null
        }
    }


    fun getLongitude(): Double? {
        return try {
            longitude?.toDouble()
        } catch (e: NumberFormatException) {
            null
        }
    }

    /**
     * incidentLat and incidentLong are not consulted here; only the phone number and the
     * latitude/longitude text decide the result.
     */
    fun hasRapidSOSInformation(): Boolean {
        return this.callerPhoneNumber != null && this.getLatitude() != null && this.getLongitude() != null
    }

    fun getRapidSOSMappingParameters(): RapidSOSMappingParameters? {
        if (this.hasRapidSOSInformation()) {
            // The non-null assertions depend on hasRapidSOSInformation having just confirmed that
            // both values parse; each getter parses its text a second time.
            val unwrappedLatitude = getLatitude()!!
            val unwrappedLongitude = getLongitude()!!
            val coordinates = RapidSOSMappingParameterCoordinates(
                unwrappedLatitude,
                unwrappedLongitude
            )
            // The marker is always the caller marker. A missing distanceLimit becomes 0.0, while a
            // missing or non-numeric uncertaintyRadius becomes null.
            return RapidSOSMappingParameters(
                coordinates,
                MappingIndicatorMarkerType.CALLER.value,
                this.distanceLimit ?: 0.0,
                this.uncertaintyRadius?.toDoubleOrNull()
            )
        }

        // Reached when the phone number is absent or either coordinate is missing or fails to
        // parse.
        return null
    }
}
