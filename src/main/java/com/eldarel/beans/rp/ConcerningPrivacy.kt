/*
 * Enumerates agency sharing scopes, each constant carrying its display text, while Null carries an
 * empty string.
 */
package com.eldarel.beans.rp

enum class ConcerningPrivacy(var text: String) {
    Null(""),
    JustEmergencyAgency("Just this emergency response agency"),
    EmergencyAgencyAndMutualAids("This emergency response agency and its mutual aid agencies designated in IamResponding"),
    All("Every emergency response agency that uses IamResponding")
}
