/*
 * Holds the owner's name, three phone numbers and whether they live there, all nullable.
 */
package com.eldarel.beans.rp

data class WhoOwnsProperty(
        val cellPhoneNumber: String?,
        val homePhoneNumber: String?,
        val livesAtThisLocation: Boolean?,
        val name: String?,
        val workPhoneNumber: String?
)
