/*
 * Holds a primary care physician's name and phone number; both may be null.
 */
package com.eldarel.beans.rp

data class PrimaryCarePhysician(
        val name: String?,
        val phoneNumber: String?
)
