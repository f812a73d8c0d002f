/*
 * Pairs a display text with a mutable selection flag that starts unselected.
 */
package com.eldarel.beans

data class SelectableItem(val text: String, var isSelected: Boolean = false)
