/*
 * Contact details, all nullable strings, plus a required non-null checked flag.
 */
package com.eldarel.beans.rp

data class GainAccessContact(
    val address: String?,
    val isChecked: Boolean,
    val name: String?,
    val phone: String?,
    val relationship: String?
)
