/*
 * Each value selects the fill, border, arrow and text colours AppDropdownItem draws.
 */
package com.eldarel.ui.appdropdownitem

enum class AppDropdownItemStyle {
    CONTAINED,
    OUTLINED,
    OUTLINED_DARK,
    TEXT,
    TEXT_DARK,
}
