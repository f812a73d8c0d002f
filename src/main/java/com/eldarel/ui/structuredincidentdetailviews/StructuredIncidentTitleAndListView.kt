/*
 * Shows a title above a vertical list. initViews inflates the layout into this view and hands the
 * title text view, the recycler view and a vertical LinearLayoutManager to
 * StructuredIncidentBaseListView. Only after that does the init block set up the list item
 * decoration.
 */
package com.eldarel.ui.structuredincidentdetailviews

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ir.R
import com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView

class StructuredIncidentTitleAndListView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StructuredIncidentBaseListView(context, attributeSet, defStyleAttr) {

    init {
        // Must come before initItemDecorationToList so the base class already holds the recycler
        // view.
        initViews()
        super.initItemDecorationToList()

    }

    override fun initViews() {
        // Inflating with this as root attaches the layout, so the lookups below find its children.
        ConstraintLayout.inflate(context, R.layout.structured_incident_title_and_list_view, this)
        val titleTextView =
            findViewById<StructuredIncidentTextView>(R.id.textView32)
        super.setTextViewTitle(titleTextView)
        val incomingRecyclerView =
            findViewById<RecyclerView>(R.id.recyclerViewStructuredIncidentTitleAndListView)
        super.setRecyclerView(incomingRecyclerView)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        super.setLayoutManager(linearLayoutManager)
    }
}
