/*
 * Records whether a backup generator is checked, together with its non-null location text.
 */
package com.eldarel.beans.rp

data class AutomaticBackupGenerator(
    val isChecked: Boolean,
    val location: String,
)
