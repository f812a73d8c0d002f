/*
 * Shows a fixed list of ActionsRowData in a RecyclerView. Each holder receives its row data, its
 * position and four optional click callbacks: one for the row itself, one each for its primary and
 * secondary options and one for its more-options control. ActionsRowViewHolder decides how each
 * callback is wired.
 */
package com.eldarel.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eldarel.viewholders.ActionsRowViewHolder

open class SingleListAdapterWithOptions(private val rowsData: List<ActionsRowViewHolder.ActionsRowData>,
                                        private val onItemClick: ((Int) -> Unit)?,
                                        private val primaryOptionClick: ((Int) -> Unit)?,
                                        private val secondaryOptionClick: ((Int) -> Unit)?,
                                        private val moreOptionsClick: ((Int) -> Unit)?) :
    RecyclerView.Adapter<ActionsRowViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionsRowViewHolder =
        ActionsRowViewHolder.newInstance(parent)

    override fun onBindViewHolder(holder: ActionsRowViewHolder, position: Int) {
        holder.bindData(rowsData[position], position, onItemClick, primaryOptionClick, secondaryOptionClick, moreOptionsClick)
    }

    override fun getItemCount(): Int = rowsData.size
}
