/*
 * Holds the checked state of the pond entry and its DryHydrantConnection; both may be null.
 */
package com.eldarel.beans.rp

data class PondAdjacentToTheProperty(
        val isChecked: Boolean?,
        val dryHydrantConnection: DryHydrantConnection?
)
