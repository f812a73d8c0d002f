/*
 * Turns a JSON string with "data" and "meta" entries into a flat list of data/metadata items,
 * dropping the ones judged invisible. When the top-level metadata type is OBJECT,
 * createDataListFromJson may first add a synthetic header item built from the incident and the
 * data's "headers" map. It then expands the object's properties through
 * getDataListForArrayOrObject. Any other top-level type becomes one item. Both paths use
 * isItemVisible and the same substitution of an attribute "defaultValue" for missing data.
 */
package com.eldarel.util

import com.google.gson.Gson
import com.eldarel.beans.structuredincident.StructuredIncidentArrayMetadata
import com.eldarel.beans.structuredincident.StructuredIncidentDataAndMetadata
import com.eldarel.beans.structuredincident.StructuredIncidentObjectMetadata
import com.eldarel.enums.StructuredIncidentDataType
import com.eldarel.enums.StructuredIncidentVisibilityTypes
import com.eldarel.manager.StructuredIncidentHelper
import com.eldarel.model.Incident

class StructuredIncidentFactory {
    companion object {
        fun createDataListFromJson(json: String, incident: Incident): List<StructuredIncidentDataAndMetadata> {
            val gson = Gson()
            var map: Map<String, Any?>? = null
            try {
                // Gson parses into a raw map, so nested objects come back as maps and JSON numbers
                // as Double. This is why the header latitude and longitude are read with a Double
                // cast.
                map = gson.fromJson(json, HashMap<String, Any?>().javaClass)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Unparseable JSON, or input that parses to null, gives an empty list.
            map ?: return emptyList()
            // A missing or non-map "meta" entry passes null as metadataMap.
            val dataAndMetadata = StructuredIncidentDataAndMetadata(
                data = map["data"],
                metadataMap = map["meta"] as? Map<String, Any>
            )
            val dataList = mutableListOf<StructuredIncidentDataAndMetadata>()
            // Only a top-level OBJECT is expanded and can get a header. A top-level ARRAY takes
            // the single-item branch below and is not expanded.
            if (dataAndMetadata.metadata?.type == StructuredIncidentDataType.OBJECT) {
                val dataMap = dataAndMetadata.data as? Map<String, Any?>
                val headersMap = dataMap?.get("headers") as? Map<String, Any>
                // The header is added when the incident has an arrival time or the headers map
                // carries some information. `isNullOrEmpty() != true` is simply the negated check.
                if (incident.arrivedOn.isNullOrEmpty() != true || !StructuredIncidentHelper.headerInformationIsNullOrEmpty(headersMap)) {
                    // Built only when both values are non-null, e.g. 12.5 and -3.25 give "12.5,
                    // -3.25". It is the fallback when the headers lack "coordinates".
                    val latLong = if (incident.incidentExtraInformation.incidentLat != null && incident.incidentExtraInformation.incidentLong != null) {
                        "${incident.incidentExtraInformation.incidentLat}, ${incident.incidentExtraInformation.incidentLong}"
                    } else {
                        null
                    }
                    // Each header value is read with a safe cast, so a missing key or a value of
                    // another type maps to null. The date always comes from the incident, not from
                    // the headers.
                    val headerDataMap = mapOf(
                        "type" to (headersMap?.get("type") as? String),
                        "subtype" to (headersMap?.get("subtype") as? String),
                        "date" to incident.arrivedOn,
                        "address" to (headersMap?.get("address") as? String),
                        "priority" to (headersMap?.get("priority") as? String),
                        "locationName" to (headersMap?.get("locationName") as? String),
                        "crossStreet" to (headersMap?.get("crossStreet") as? String),
                        "latitude" to (headersMap?.get("latitude") as? Double),
                        "longitude" to (headersMap?.get("longitude") as? Double),
                        "latLong" to ((headersMap?.get("coordinates") as? String) ?: latLong),
                        "approximatedLocation" to ((headersMap?.get("approximatedLocation") as? Boolean) ?: null)
                    )

                    // The synthetic item, keyed "header", is added without going through
                    // isItemVisible. Its metadata holds only the HEADER type value.
                    val metadata = mapOf("type" to StructuredIncidentDataType.HEADER.value)

                    dataList.add(
                        StructuredIncidentDataAndMetadata("header", headerDataMap, metadata)
                    )
                }

                // Property items follow the header in propertiesOrder order. A null result, such
                // as when propertiesOrder is missing, adds nothing.
                val dataListForArrayOrObject = getDataListForArrayOrObject(dataAndMetadata)
                if (dataListForArrayOrObject != null)
                    dataList.addAll(dataListForArrayOrObject)
            } else if (isItemVisible(dataAndMetadata)) {
                // isItemVisible has already rejected null data unless visibility is "always", so
                // this substitution only applies to items marked "always".
                if (dataAndMetadata.data == null && dataAndMetadata.metadata?.attributes?.get("defaultValue") != null) {
                    dataAndMetadata.data = dataAndMetadata.metadata?.attributes?.get("defaultValue")
                }
                dataList.add(dataAndMetadata)
            }
            return dataList
        }

        /**
         * Expands an ARRAY into one item per element, each sharing the array's items metadata. Any
         * other value is expanded into its properties. Array elements are not visibility-filtered,
         * but object properties are. Returns null when ARRAY data is not a list or the object
         * metadata has no propertiesOrder.
         */
        fun getDataListForArrayOrObject(dataAndMeta: StructuredIncidentDataAndMetadata): List<StructuredIncidentDataAndMetadata>? {
            var result: List<StructuredIncidentDataAndMetadata>? = null
            if (dataAndMeta.metadata?.type == StructuredIncidentDataType.ARRAY) {
                val dataList = dataAndMeta.data as? List<Any?>
                // Requires ARRAY metadata to be a StructuredIncidentArrayMetadata, otherwise the
                // cast throws.
                val itemsMetadata = (dataAndMeta.metadata as StructuredIncidentArrayMetadata).items
                result = dataList?.map { data ->
                    StructuredIncidentDataAndMetadata(
                        data = data,
                        metadataMap = itemsMetadata
                    )
                }
            } else {
                val objData = dataAndMeta.data as? Map<String, Any?>
                // Every non-ARRAY input is treated as an object, so the metadata must be a
                // non-null StructuredIncidentObjectMetadata or this cast throws.
                val objMetadata = dataAndMeta.metadata as StructuredIncidentObjectMetadata
                // A name missing from the data yields null data and is dropped unless it is marked
                // "always". Example: order [a, b] with data {b: "x"} and STRING metadata for both
                // gives only b.
                result = objMetadata.propertiesOrder?.mapNotNull { propertyName ->
                    val newDataAndMeta = StructuredIncidentDataAndMetadata(
                        key = propertyName,
                        data = objData?.get(propertyName),
                        metadataMap = objMetadata.properties?.get(propertyName) as? Map<String, Any>
                    )
                    if (isItemVisible(newDataAndMeta)) {
                        if (newDataAndMeta.data == null && newDataAndMeta.metadata?.attributes?.get("defaultValue") != null) {
                            newDataAndMeta.data = newDataAndMeta.metadata?.attributes?.get("defaultValue")
                        }
                        newDataAndMeta
                    } else {
                        null
                    }
                }
            }
            return result
        }

        /**
         * Decides whether an item is shown. The "visibility" attribute overrides everything else.
         * Otherwise null data, an empty string, an empty array or an object without listed keys
         * hides the item.
         */
        private fun isItemVisible(dataAndMeta: StructuredIncidentDataAndMetadata?): Boolean {
            val metadata = dataAndMeta?.metadata ?: return false

            when (StructuredIncidentVisibilityTypes.fromRawValue(metadata.attributes?.get("visibility") as? String)) {
                StructuredIncidentVisibilityTypes.NEVER -> {
                    //If a property's visibility is "never" then we always hide it
                    return false
                }
                StructuredIncidentVisibilityTypes.ALWAYS -> {
                    //If a property's visibility is "always" then we always show it
                    return true
                }
                else -> {}
            }

            // Reached only when visibility is neither "never" nor "always".
            if (dataAndMeta.data == null) {
                return false
            }

            // A value whose runtime type does not match its declared type, e.g. a number under
            // STRING, casts to null and hides the item.
            return when (metadata.type) {
                StructuredIncidentDataType.STRING -> {
                    (dataAndMeta.data as? String)?.isNotEmpty() ?: false
                }
                StructuredIncidentDataType.ARRAY -> {
                    (dataAndMeta.data as? List<Any>)?.isNotEmpty() ?: false
                }
                StructuredIncidentDataType.OBJECT -> {
                    val objData = dataAndMeta.data as? Map<String, Any?>
                    if (!objData.isNullOrEmpty()) {
                        val keys = objData.keys
                        val objMetadata = metadata as StructuredIncidentObjectMetadata
                        // The object is visible if at least one key in propertiesOrder is present
                        // in the data, even when that property would itself be hidden. For
                        // example, {x: ""} with order [x] still counts as visible.
                        objMetadata.propertiesOrder?.any { keys.contains(it) } ?: false
                    } else {
                        false
                    }
                }
                else -> {
                    // Numbers, booleans and other types count as visible once non-null, including
                    // 0 and false.
                    true
                }
            }
        }
    }
}
