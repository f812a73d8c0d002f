/*
 * Builds a compact section header from an inflated layout holding a primary and a secondary text.
 * Construction inflates the layout and looks up the child views once, and when withCounterStyle is
 * set it also gives the secondary text a tinted copy of the counter drawable and dp-based padding.
 * setData must then be called to fill both texts, show or hide the background layout and apply the
 * top padding.
 */
package com.eldarel.ui.apptableview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.eldarel.ir.R

/**
 * The compact header has a primary text and a secondary text
 */
class AppTableViewHeaderCompact @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val withCounterStyle: Boolean = false,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var backgroundLayout: View
    private lateinit var tvPrimaryText: TextView
    private lateinit var tvSecondaryText: TextView
    private lateinit var headerContainer: View

    /**
     * Runs during construction, so every lateinit view is assigned before setData can read it;
     * withCounterStyle is a constructor property, so it is already set here.
     */
    init {
        init()
    }

    private fun init() {
        inflate(context, R.layout.app_table_view_header_compact, this)
        // A full-width row, so that the weighted title keeps the count at the row's end.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        headerContainer = findViewById(R.id.headerContainer)
        backgroundLayout = findViewById(R.id.backgroundLayout)
        tvPrimaryText = findViewById(R.id.tvPrimaryText)
        tvSecondaryText = findViewById(R.id.tvSecondaryText)

        if (withCounterStyle) {
            // Counter style: the secondary text gets a tinted counter background
            val background =
                ContextCompat.getDrawable(context, R.drawable.app_counter_background)?.mutate() as? GradientDrawable
            // The drawable was mutated first, so the colour changes only this header's copy, not
            // other users of the same resource; if the resource is not a GradientDrawable,
            // background is null and the text gets none.
            background?.setColor(
                ContextCompat.getColor(
                    context,
                    R.color.app_table_view_header_compact_counter_background_color
                )
            )
            tvSecondaryText.background = background

            // Padding of 8dp horizontally and 2dp vertically around the counter text
            val pHorizontal = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                resources.displayMetrics
            ).toInt()
            // Converted to pixels for the current density and truncated by toInt, e.g. at density
            // 2.0, 8dp gives 16px and 2dp gives 4px.
            val pVertical = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                resources.displayMetrics
            ).toInt()

            tvSecondaryText.setPadding(pHorizontal, pVertical, pHorizontal, pVertical)
        }
    }

    fun setData(primaryText: String?, secondaryText: String?, headerTopPadding: Float? = null) {
        tvPrimaryText.text = primaryText
        tvSecondaryText.text = secondaryText

        // The background shows when either text has content, e.g. ("", null) hides it while (null,
        // "3") shows it; the texts are set either way.
        backgroundLayout.isVisible =
            (primaryText?.isNotEmpty() == true) || (secondaryText?.isNotEmpty() == true)

        // A given padding, in pixels, wins over the dimension resource; toInt truncates, e.g. 12.7
        // becomes 12, and the left, right and bottom padding are reset to 0.
        val topPadding = (headerTopPadding
            ?: resources.getDimension(R.dimen.app_table_view_compact_header_top_padding)).toInt()
        headerContainer.setPadding(0, topPadding, 0, 0)
    }
}
