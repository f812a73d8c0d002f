/*
 * A timeline adapter for structured incident entries in which every row uses the comments item
 * view holder. setData stores how many leading rows count as new, then passes the list to the
 * parent adapter. When a row is bound, rows whose index is below that count are marked "red" and
 * the rest "gray". Every row except the last also gets true as its third argument.
 */
package com.eldarel.adapters.structuredincidents

import android.view.ViewGroup
import com.eldarel.beans.structuredincident.StructuredIncidentDataAndMetadata
import com.eldarel.util.StructuredIncidentFactory
import com.eldarel.viewholders.structuredincidentdetail.StructuredIncidentBaseViewHolder
import com.eldarel.viewholders.structuredincidentdetail.StructuredIncidentDetailCommentsItemViewHolder

class StructuredIncidentTimelineAdapter(data: List<StructuredIncidentDataAndMetadata>? = null) : StructuredIncidentDataAdapter(data) {

    private var numberOfNewRows: Int = 0

    fun setData(data: List<StructuredIncidentDataAndMetadata>?, numberOfNewRows: Int = 0) {
        // The count is stored before delegating, so bindings after this call see it together with
        // the new list.
        this.numberOfNewRows = numberOfNewRows

        super.setData(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StructuredIncidentBaseViewHolder {
        return StructuredIncidentDetailCommentsItemViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: StructuredIncidentBaseViewHolder, position: Int) {
        // dataList is read as non-null here; rows are only bound once a list has been set.
        val data = dataList!![position]

        // With numberOfNewRows = 2 and five entries, rows 0 and 1 are red and rows 2 to 4 gray;
        // row 4 is the last, so its third argument is false.
        val isNewRow = position < numberOfNewRows
        val lastRow = position + 1 == dataList?.size
        (holder as StructuredIncidentDetailCommentsItemViewHolder).bindData(StructuredIncidentFactory.getDataListForArrayOrObject(data), if (isNewRow) "red" else "gray", !lastRow)
    }
}
