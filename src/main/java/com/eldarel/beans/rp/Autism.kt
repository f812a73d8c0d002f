/*
 * Records whether this is checked, with special-considerations text that may be null.
 */
package com.eldarel.beans.rp

data class Autism(
    val specialConsiderations: String?,
    val isChecked: Boolean
)
