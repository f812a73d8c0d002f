/*
 * Records whether medication is needed, with a text description.
 */
package com.eldarel.beans.rp

data class RequiresMedication(
    val isChecked: Boolean,
    val description: String
)
