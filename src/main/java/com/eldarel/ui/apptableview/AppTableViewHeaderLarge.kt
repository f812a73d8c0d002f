/*
 * Builds a large section header with a single title; construction inflates the layout and finds
 * the views, and setData fills the title and applies the top padding.
 */
package com.eldarel.ui.apptableview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.eldarel.ir.R

/**
 * The large header shows a single title
 */
class AppTableViewHeaderLarge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var tvTitle: TextView
    private lateinit var headerContainer: View

    init {
        init()
    }

    private fun init() {
        inflate(context, R.layout.app_table_view_header_large, this)
        headerContainer = findViewById(R.id.headerContainer)
        tvTitle = findViewById(R.id.tvTitle)
    }

    fun setData(title: String?, headerTopPadding: Float? = null) {
        tvTitle.text = title
        // Hidden when the title is null or empty, e.g. "" hides it.
        tvTitle.isVisible = title?.isNotEmpty() == true

        // A given pixel padding wins over the dimension resource, truncated by toInt; other sides
        // become 0.
        val topPadding = (headerTopPadding
            ?: resources.getDimension(R.dimen.app_table_view_large_header_top_padding)).toInt()
        headerContainer.setPadding(0, topPadding, 0, 0)
    }
}
