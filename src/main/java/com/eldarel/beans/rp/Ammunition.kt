/*
 * Records whether ammunition is checked, together with its non-null location text.
 */
package com.eldarel.beans.rp

data class Ammunition(
    val isChecked: Boolean,
    val location: String
)
