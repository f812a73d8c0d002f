/*
 * Lists the three incident categories as plain constants with no attached values.
 */
package com.eldarel.enums

enum class IncidentTypes {
    INCIDENTS,
    AUDIO_INCIDENTS,
    DIGITAL_ALERTS
}
