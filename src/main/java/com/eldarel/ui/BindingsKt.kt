/*
 * Lets a data-bound android:background accept either a Drawable or a color Int.
 */
@file:JvmName("BindingsKt")

package com.eldarel.ui

import android.graphics.drawable.Drawable
import android.view.View

import androidx.databinding.BindingAdapter

@BindingAdapter("android:background")
fun setBackground(view: View, background: Any) {
    // Any other value type leaves the background unchanged.
    when (background) {
        is Drawable -> view.background = background
        is Int -> view.setBackgroundColor(background)
    }
}
