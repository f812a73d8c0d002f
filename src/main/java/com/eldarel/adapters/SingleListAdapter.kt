/*
 * Shows a fixed list of SingleRowData in a RecyclerView. Every row is created with the same
 * optional title line limit, and each holder gets its position so it can report taps by index.
 */
package com.eldarel.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eldarel.viewholders.SingleRowViewHolder

open class SingleListAdapter(private val rowsData: List<SingleRowViewHolder.SingleRowData>,
                             private val titleMaxLines: Int? = null,
                             private val onItemClick: ((Int) -> Unit)?) :
    RecyclerView.Adapter<SingleRowViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleRowViewHolder =
        SingleRowViewHolder.newInstance(parent, titleMaxLines)

    override fun onBindViewHolder(holder: SingleRowViewHolder, position: Int) {
        holder.bind(rowsData[position], position, onItemClick)
    }

    override fun getItemCount(): Int = rowsData.size
}
