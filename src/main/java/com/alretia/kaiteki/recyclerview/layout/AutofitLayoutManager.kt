/*
 * Grid layout manager whose span count comes from a column width read from a dimension resource,
 * falling back to 48dp when that resource is zero or less. It starts with one span and sets the
 * real count on the next layout pass.
 */
package com.alretia.kaiteki.recyclerview.layout

import android.content.Context
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alretia.kaiteki.dpToPx
import kotlin.math.max

class AutofitLayoutManager(
    context: Context,
    @DimenRes colWidthRes: Int,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : GridLayoutManager(
    context,
    1,
    orientation,
    reverseLayout
) {
    private var colWidth = 0

    private var colWidthChanged = false

    init {
        context.resources.getDimensionPixelSize(colWidthRes).let {
            setColWidth(if (it <= 0) dpToPx(48F) else it)
        }
    }

    private fun setColWidth(size: Int) {
        // Sizes of zero or less, and unchanged sizes, leave the flag alone, so no recalculation
        // happens.
        if (size <= 0 || size == colWidth) return
        colWidth = size
        colWidthChanged = true
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        if (colWidthChanged && colWidth > 0) {
            val size = if (orientation == RecyclerView.VERTICAL) {
                width - paddingRight - paddingLeft
            } else {
                height - paddingTop - paddingBottom
            }
            // Floor division of the space inside the padding, never below one: 1032px of space
            // with 300px columns gives 3 spans.
            spanCount = max(1, size / colWidth)
            colWidthChanged = false
        }

        super.onLayoutChildren(recycler, state)
    }
}
