/*
 * Smooth scroller ending each horizontal scroll with its target item aligned to the start.
 */
package com.eldarel.ui

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

internal class CarouselSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
