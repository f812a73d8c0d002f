/*
 * Pairs a checked flag with the dry hydrant connection's location text.
 */
package com.eldarel.beans.rp

data class DryHydrantConnection(
    val isChecked: Boolean,
    val location: String
)
