package com.eldarel.ui.apptableview

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.eldarel.ir.R

/**
 * Base view holder that provides a mechanism to adjust the background based on enabled/disabled state
 */
open class AppTableViewBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun setBackground(background: Drawable) {
        itemView.background = background
    }

    /**
     * Finds and returns the GradientDrawable that holds the background color for the item
     */
    fun getBackgroundLayer(background: Drawable): GradientDrawable? {
        // The cast is unchecked, so a background that is not a LayerDrawable throws
        // ClassCastException. A missing layer id, or a layer that is not a GradientDrawable, gives
        // null.
        return (background as LayerDrawable).findDrawableByLayerId(R.id.backgroundColorDrawable) as? GradientDrawable
    }

    /**
     * Returns the background with its color layer set based on whether the cell is enabled or not.
     */
    fun getEnabledOrDisabledBackground(enabled: Boolean, background: Drawable): Drawable {
        // The color is written into the passed drawable itself. When no color layer is found,
        // nothing changes.
        getBackgroundLayer(background)?.apply {
            setColor(ContextCompat.getColor(
                itemView.context,
                if (enabled) R.color.app_table_view_row_background_color else R.color.app_table_view_row_background_color_disabled
            ))
        }
        // This is the same instance that was passed in, not a copy.
        return background
    }
}
