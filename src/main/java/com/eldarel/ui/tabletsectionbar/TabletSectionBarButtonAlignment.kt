/*
 * Sides that TabletSectionBar can place a bar button on.
 */
package com.eldarel.ui.tabletsectionbar

enum class TabletSectionBarButtonAlignment{
    LEFT, RIGHT
}
