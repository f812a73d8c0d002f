package com.eldarel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

/**
 * A list that is as tall as all of its rows, for lists placed inside a scrolling screen, where a
 * plain ListView would show only its first row.
 */
class ExpandedListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ListView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The largest size an AT_MOST spec can carry lets the list measure every row.
        val expandedHeightSpec = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandedHeightSpec)
    }
}
