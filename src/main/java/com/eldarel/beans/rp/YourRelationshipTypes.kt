/*
 * Maps each relationship choice to its display text, and both Null and Other carry empty text.
 */
package com.eldarel.beans.rp

enum class YourRelationshipTypes(var text: String) {
    Null(""),
    ILiveHere("Resident"),
    FamilyMember("Family Member"),
    Neighbor("Neighbor"),
    OwnerLandlord("Owner/Landlord"),
    Caregiver("Caregiver"),
    Other("")
}
