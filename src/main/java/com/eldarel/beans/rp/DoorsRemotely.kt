/*
 * Pairs a checked flag with a contact name and phone, both nullable.
 */
package com.eldarel.beans.rp

data class DoorsRemotely(
    val isChecked: Boolean,
    val name: String?,
    val phoneNumber: String?
)
