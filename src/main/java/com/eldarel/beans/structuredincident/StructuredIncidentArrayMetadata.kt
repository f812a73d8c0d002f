/*
 * Extends the base metadata for array entries with the nested items map and the format it
 * declares.
 */
package com.eldarel.beans.structuredincident

import com.eldarel.enums.StructuredIncidentDataFormat

class StructuredIncidentArrayMetadata(metadata: Map<String, Any>?) : StructuredIncidentBaseMetadata(metadata) {
    val items: Map<String, Any>? = (metadata?.get("items") as? Map<String, Any>)
    /**
     * Recomputed on every read from items' "format" key, so a null items map passes null to
     * fromRawValue.
     */
    val itemsFormat: StructuredIncidentDataFormat?
        get() = StructuredIncidentDataFormat.fromRawValue(items?.get("format") as? String)
}
