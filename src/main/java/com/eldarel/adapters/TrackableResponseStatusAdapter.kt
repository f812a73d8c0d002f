/*
 * Shows a fixed list of row data in a RecyclerView, creating each row's holder through the
 * holder's factory and binding it with its position and an optional click callback.
 */
package com.eldarel.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.viewholders.TrackableResponseStatusViewHolder

class TrackableResponseStatusAdapter(private val rowsData:List<TrackableResponseStatusViewHolder.ActionsRowData>,
                                      private val onItemClick:((Int)->Unit)?):
    RecyclerView.Adapter<TrackableResponseStatusViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int):TrackableResponseStatusViewHolder
            = TrackableResponseStatusViewHolder.newInstance(parent)

    /**
     * The callback may be null and is passed to the holder as it is.
     */
    override fun onBindViewHolder(holder:TrackableResponseStatusViewHolder,position:Int) =
            holder.bindData(rowsData[position],position,onItemClick)

    override fun getItemCount() = rowsData.size
}
