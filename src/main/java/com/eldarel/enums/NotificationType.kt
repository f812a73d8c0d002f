/*
 * Pairs notification kinds with raw string values and finds the kind matching a raw string.
 */
package com.eldarel.enums

enum class NotificationType(val value: String) {
    Incident("Incident"),
    OutboundMessage("OutboundMessage"),
    DispatcherOutboundMessage("DispatcherOutboundMessage"),
    EventReminder("EventReminder"),
    Informative("Informative"),
    Chat("Chat"),
    ChatDelete("Chat-Delete"),
    TestDispatcherOutboundMessage("TestDispatcherOutboundMessage"),
    TestIncident("TestIncident"),
    TTD("TTD"),
    TestTTD("TestTTD"),
    RegionalNotice("RegionalNotice"),
    DigitalAlert("DigitalAlert");

    companion object {
        @JvmStatic
        fun fromRawValue(value: String?): NotificationType? {
            // Compares each raw value exactly and case-sensitively; null or unknown input gives
            // null, and ChatDelete matches only the hyphenated Chat-Delete.
            return values().find { it.value == value }
        }
    }
}
