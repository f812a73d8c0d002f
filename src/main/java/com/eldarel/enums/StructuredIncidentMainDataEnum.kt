/*
 * Lists the main data keys of a structured incident. getAllValues returns their strings in
 * declaration order, from headers to coordinates, as a new list on each call.
 */
package com.eldarel.enums

enum class StructuredIncidentMainDataEnum(val value: String) {
    HEADERS("headers"),
    TYPE("type"),
    SUBTYPE("subtype"),
    PRIORITY("priority"),
    ADDRESS("address"),
    LOCATION_NAME("locationName"),
    CROSS_STREET("crossStreet"),
    COORDINATES("coordinates");

    companion object {

        fun getAllValues(): List<String> {
            return values().map { it.value }
        }

    }
}
