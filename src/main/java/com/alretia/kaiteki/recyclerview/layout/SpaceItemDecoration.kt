/*
 * Adds spacing around RecyclerView items. In vertical layouts a cell gets full spacing on the
 * outer edges of the grid and half spacing toward its neighbours, so two adjacent halves add up to
 * one full gap. Horizontal layouts get full spacing on left and top only. Orientation and column
 * count are read from the layout manager and cached in fields, so the cached values come from the
 * first RecyclerView this instance measures.
 */
package com.alretia.kaiteki.recyclerview.layout

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Decorate the emitted RecyclerView with a specific amount of space
 */
class SpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    companion object {
        fun fromResource(context: Context, @DimenRes res: Int): SpaceItemDecoration {
            return SpaceItemDecoration(context.resources.getDimensionPixelSize(res))
        }
    }


    /**
     * -1 means not read yet, and both fields are filled lazily from the layout manager.
     */
    private var orientation: Int = -1
    private var colCount: Int = -1

    private fun getOrientation(parent: RecyclerView): Int {
        if (orientation == -1) {
            // GridLayoutManager extends LinearLayoutManager, so grids pass this check, and any
            // other manager throws.
            orientation = if (parent.layoutManager is LinearLayoutManager) {
                (parent.layoutManager as LinearLayoutManager).orientation
            } else {
                throw IllegalStateException("SpaceItemDecoration can only be used with a LinearLayoutManager.")
            }
        }
        return orientation
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // With zero spacing no offsets are written at all.
        if (spacing == 0) return

        if (orientation == -1) {
            getOrientation(parent)
        }

        val position = parent.getChildAdapterPosition(view)

        // Skip views that have no adapter position
        if (position == RecyclerView.NO_POSITION) return

        // The column count is read when the first item is measured or when none is cached yet, and
        // stays cached for all later items.
        if (position == 0 || colCount == -1) {
            colCount = 1
            if (parent.layoutManager is GridLayoutManager) {
                colCount = (parent.layoutManager as GridLayoutManager).spanCount
            }
        }

        if (orientation == RecyclerView.VERTICAL) {
            outRect.left = when {
                position % colCount == 0 -> spacing
                else -> spacing / 2
            }

            outRect.right = when {
                position % colCount == colCount - 1 -> spacing
                else -> spacing / 2
            }

            outRect.top = when {
                position < colCount -> spacing
                else -> spacing / 2
            }

            outRect.bottom = when {
                // Last-row check with a short final row: with 3 columns and 7 items, position 4 is
                // past 7-3-1=3 but below 7-1=6, so it keeps a half gap, while position 6 gets full
                // spacing.
                position > state.itemCount - colCount - 1 -> when {
                    state.itemCount % colCount != 0 && position < state.itemCount - state.itemCount % colCount -> spacing / 2
                    else -> spacing
                }
                else -> spacing / 2
            }
        } else {
            outRect.left = spacing
            outRect.top = spacing
        }
    }
}
