/*
 * Records whether a basement is checked and whether it has a walkout door.
 */
package com.eldarel.beans.rp

data class Basement(
    val isChecked: Boolean,
    val walkoutBasementDoor: Boolean
)
