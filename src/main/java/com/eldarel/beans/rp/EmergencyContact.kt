/*
 * Immutable value holder for one contact; every field except _id is nullable.
 */
package com.eldarel.beans.rp

data class EmergencyContact(
    val _id: String,
    val cellPhoneNumber: String?,
    val homePhoneNumber: String?,
    val livesAtThisLocation: Boolean?,
    val name: String?,
    val workPhoneNumber: String?
)
