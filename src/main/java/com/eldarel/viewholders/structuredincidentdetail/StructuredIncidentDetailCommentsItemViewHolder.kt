/*
 * Binds one dotted list item: a coloured dot, an optional dotted container and a nested vertical
 * list of incident data rows. The init block attaches a StructuredIncidentDataAdapter with a
 * vertical LinearLayoutManager once per holder. bindData resolves the dot colour from its string,
 * tints both the dot and the container with it, sets the container's visibility and hands the list
 * to the nested adapter.
 */
package com.eldarel.viewholders.structuredincidentdetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.adapters.structuredincidents.StructuredIncidentDataAdapter
import com.eldarel.beans.structuredincident.StructuredIncidentDataAndMetadata
import com.eldarel.enums.StructuredIncidentDotColors
import com.eldarel.ir.R
import com.eldarel.manager.StructuredIncidentDetailResProvider

class StructuredIncidentDetailCommentsItemViewHolder(itemView: View) : StructuredIncidentBaseViewHolder(itemView) {

    private val dotView: View = itemView.findViewById(R.id.viewDot)
    private val dotedContainerView: View = itemView.findViewById(R.id.dotedContainer)
    private val contentRecyclerView: RecyclerView = itemView.findViewById(R.id.contentRecyclerView)

    init {
        contentRecyclerView.adapter = StructuredIncidentDataAdapter()
        val manager = LinearLayoutManager(itemView.context)
        manager.orientation = RecyclerView.VERTICAL
        contentRecyclerView.layoutManager = manager
    }


    fun bindData(
        dataList: List<StructuredIncidentDataAndMetadata>?,
        dotColor: String,
        showDotedView: Boolean
    ) {

        // Both views need a background in their layout because setTint is called on it directly;
        // an unresolved colour falls back to the transparent colour resource.
        dotView.background.setTint(
            StructuredIncidentDetailResProvider.provideDotColor(
                context = itemView.context,
                dotColor = StructuredIncidentDotColors.fromRawValue(
                    dotColor
                )
            ) ?: ContextCompat.getColor(itemView.context, R.color.transparent)
        )

        dotedContainerView.background.setTint(
            StructuredIncidentDetailResProvider.provideDotColor(
                context = itemView.context,
                dotColor = StructuredIncidentDotColors.fromRawValue(
                    dotColor
                )
            ) ?: ContextCompat.getColor(itemView.context, R.color.transparent)
        )

        // The container is tinted even while hidden, so it already has the right colour when the
        // flag turns it on.
        dotedContainerView.isVisible = showDotedView

        (contentRecyclerView.adapter as StructuredIncidentDataAdapter).setData(dataList)

    }
    companion object {
        fun newInstance(parent: ViewGroup): StructuredIncidentDetailCommentsItemViewHolder {
            // The row is inflated without being attached to the parent, since RecyclerView
            // attaches it itself.
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.structured_incident_doted_list_view, parent, false)
            return StructuredIncidentDetailCommentsItemViewHolder(view)
        }
    }
}
