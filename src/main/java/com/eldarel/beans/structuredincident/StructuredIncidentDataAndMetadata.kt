/*
 * Pairs one keyed data value with its raw metadata map, and wraps that map in a metadata object
 * whose class depends on the type.
 */
package com.eldarel.beans.structuredincident

import com.eldarel.enums.StructuredIncidentDataType

data class StructuredIncidentDataAndMetadata(
    val key: String? = null,
    var data: Any? = null,
    val metadataMap: Map<String, Any>? = null
) {
    /**
     * Chosen once at construction: ARRAY gives the array subclass, OBJECT the object subclass, and
     * any other or unrecognised type falls back to the base class.
     */
    val metadata: StructuredIncidentBaseMetadata = when (StructuredIncidentDataType.fromRawValue(metadataMap?.get("type") as? String)) {
        StructuredIncidentDataType.ARRAY -> StructuredIncidentArrayMetadata(metadataMap)
        StructuredIncidentDataType.OBJECT -> StructuredIncidentObjectMetadata(metadataMap)
        else -> StructuredIncidentBaseMetadata(metadataMap)
    }
    /**
     * Returns null when attributes or the key are missing or the value is not a T.
     */
    inline fun <reified T> getAttribute(key: String): T? {
        return metadata.attributes?.get(key) as? T
    }
}
