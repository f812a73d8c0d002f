/*
 * Reads the common fields of an entry's metadata map with safe casts, so a null map or a mistyped
 * value leaves that field null. It then turns the raw type and format strings into enum values
 * through fromRawValue.
 */
package com.eldarel.beans.structuredincident

import com.eldarel.enums.StructuredIncidentDataFormat
import com.eldarel.enums.StructuredIncidentDataType

open class StructuredIncidentBaseMetadata(metadata: Map<String, Any>?) {
    private val typeString: String? = (metadata?.get("type") as? String)
    val title: String? = (metadata?.get("title") as? String)
    private val formatString: String? = (metadata?.get("format") as? String)
    val attributes: Map<String, Any>? = (metadata?.get("attributes") as? Map<String, Any>)
    /**
     * Must stay below typeString and formatString, because property initializers run in
     * declaration order.
     */
    val type = StructuredIncidentDataType.fromRawValue(typeString)
    val format = StructuredIncidentDataFormat.fromRawValue(formatString)

    /**
     * Reified T makes the cast check the runtime class, so a value of another type returns null,
     * though generic type arguments are still unchecked.
     */
    inline fun <reified T> getAttribute(key: String): T? {
        return attributes?.get(key) as? T
    }
}
