/*
 * Color schemes that AppFAB maps to its background and icon tints.
 */
package com.eldarel.ui.appFAB

enum class AppFABStyle {
    BLUE,
    RED,
    DARK
}
