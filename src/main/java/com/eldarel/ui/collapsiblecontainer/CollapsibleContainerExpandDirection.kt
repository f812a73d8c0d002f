/*
 * These are the sides a container can grow toward. LEFT and RIGHT resize its width; the others
 * resize its height.
 */
package com.eldarel.ui.collapsiblecontainer

enum class CollapsibleContainerExpandDirection {
    LEFT,
    RIGHT,
    BOTTOM,
    TOP
}
