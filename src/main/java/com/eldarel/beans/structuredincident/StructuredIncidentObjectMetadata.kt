package com.eldarel.beans.structuredincident

/**
 * Missing or wrongly typed "properties" or "propertiesOrder" entries become null instead of
 * throwing, because both use safe casts.
 */
class StructuredIncidentObjectMetadata(metadata: Map<String, Any>?) :
    StructuredIncidentBaseMetadata(metadata) {

    /**
     * Dictionary with string keys and definition values describing the object's properties.
     */
    val properties: Map<String, Any>? = metadata?.get("properties") as? Map<String, Any>

    /**
     * Array of strings naming each property, listed in the order in which each property should be rendered.
     */
    val propertiesOrder: List<String>? = metadata?.get("propertiesOrder") as? List<String>
}
