/*
 * Non-null checked flag and location; copy() replaces either while keeping the other.
 */
package com.eldarel.beans.rp

data class GasolineTanks(
    val isChecked: Boolean,
    val location: String
)
