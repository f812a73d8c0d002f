/*
 * The eight looks that AppButton.setStyle applies to its background and text.
 */
package com.eldarel.ui.appbutton

enum class AppButtonStyle {
    BLUE,
    RED,
    DARK,
    RED_OUTLINE,
    DARK_OUTLINE,
    PLAIN,
    LINK,
    SIMPLE
}
