/*
 * Toggles the dot layer on a menu item's icon; a null icon or one that is not a LayerDrawable is
 * ignored.
 */
package com.eldarel.extensions

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.MenuItem

fun MenuItem.showDot(context: Context, show: Boolean) {
    (this.icon as? LayerDrawable)?.showDot(context, show)
}
