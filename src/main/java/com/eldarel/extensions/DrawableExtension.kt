/*
 * Recolors the layer with id dot in a LayerDrawable to red or transparent, showing or hiding an
 * indicator on an icon.
 */
package com.eldarel.extensions

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

import androidx.core.content.ContextCompat

import com.eldarel.ir.R

fun LayerDrawable.showDot(context: Context, show: Boolean) {
    val dot = this.findDrawableByLayerId(R.id.dot)
    // Only a GradientDrawable layer takes setColor here; a missing layer or one of another type is
    // left as it is.
    if (dot is GradientDrawable) {
        dot.setColor(
            ContextCompat.getColor(
                context,
                if (show) R.color.red else R.color.transparent,
            ),
        )
    }
}
