/*
 * Binds one collapsible section of the incident detail, using an
 * IncidentStructuredInfoCollapsibleContainer as the whole item view. newInstance builds that
 * container in code with full width and wrapped height. The isTimeline flag given there fixes the
 * inner adapter, timeline or plain data, for the holder's lifetime. bindData sets the title,
 * tinted icon, expanded state, new-count label and callbacks, then trims the rows and passes them
 * to whichever adapter was chosen.
 */
package com.eldarel.viewholders.structuredincidentdetail

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.eldarel.adapters.structuredincidents.StructuredIncidentDataAdapter
import com.eldarel.adapters.structuredincidents.StructuredIncidentTimelineAdapter
import com.eldarel.beans.structuredincident.StructuredIncidentDataAndMetadata
import com.eldarel.enums.StructuredIncidentIconTypes
import com.eldarel.ir.R
import com.eldarel.manager.StructuredIncidentDetailResProvider
import com.eldarel.ui.structuredincidentdetailviews.IncidentStructuredInfoCollapsibleContainer

class StructuredIncidentCollapsibleContainerViewHolder private constructor(
    itemView: View,
    isTimeline: Boolean
)  : StructuredIncidentBaseViewHolder(itemView) {

    private val collapsibleContainer: IncidentStructuredInfoCollapsibleContainer = itemView as IncidentStructuredInfoCollapsibleContainer

    init {
        collapsibleContainer.adapter = if (isTimeline) StructuredIncidentTimelineAdapter() else StructuredIncidentDataAdapter()
    }

    fun bindData(
        title: String?,
        icon: String?,
        dataList: List<StructuredIncidentDataAndMetadata>?,
        newCount: Int?,
        isExpanded: Boolean,
        numberOfRowsToLoad: Int?,
        onExpandStateChange: (Boolean) -> Unit,
        onBackToTop: (() -> Unit)? = null
    ) {
        collapsibleContainer.title = title
        // The provider may return no drawable for this icon type, in which case leftIcon becomes
        // null and no tint is applied.
        collapsibleContainer.leftIcon = StructuredIncidentDetailResProvider.provideIcon(
            context = itemView.context,
            iconType = StructuredIncidentIconTypes.fromRawValue(icon)
        )?.apply {
            setTint(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.structured_incident_detail_title_icon_collapsible_color
                )
            )
        }

        collapsibleContainer.isExpanded = isExpanded

        // The let block always yields the label, so the elvis branch runs only when newCount is
        // null and hides the label. A count of 2 becomes the format argument "2 ", while 0 gives
        // an empty argument and still shows the label.
        newCount?.let {
            collapsibleContainer.modifiedContentLabel.apply {
                text = itemView.context.getString(
                    R.string.text_new,
                    if (newCount > 0) "$newCount " else ""
                )
                isVisible = true
            }

        } ?: apply {
            collapsibleContainer.modifiedContentLabel.isVisible = false
        }

        collapsibleContainer.onExpandStateChange = onExpandStateChange
        collapsibleContainer.onBackToTop = onBackToTop
        collapsibleContainer.btnBackToTop.isVisible = onBackToTop != null

        // Trims only when both values are set and the list is longer: 10 items with a limit of 3
        // pass the first 3, and a null list reaches the adapter as null.
        val rows = if (numberOfRowsToLoad != null && dataList != null && dataList.size > numberOfRowsToLoad) {
            dataList.subList(0, numberOfRowsToLoad)
        } else {
            dataList
        }

        // Dispatch follows the adapter created in init; the timeline adapter also receives the new
        // count, or 0 when it is absent.
        if (collapsibleContainer.adapter is StructuredIncidentTimelineAdapter) {
            (collapsibleContainer.adapter as StructuredIncidentTimelineAdapter)
                .setData(rows, newCount ?: 0)
        } else {
            (collapsibleContainer.adapter as StructuredIncidentDataAdapter).setData(rows)
        }

    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            isTimeline: Boolean
        ): StructuredIncidentCollapsibleContainerViewHolder {
            return StructuredIncidentCollapsibleContainerViewHolder(
                itemView = IncidentStructuredInfoCollapsibleContainer(
                    parent.context
                ).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                },
                isTimeline = isTimeline
            )
        }
    }

}
