/*
 * Adapts an AppMenuDataSource to RecyclerView by passing each adapter call straight through, using
 * positions as row numbers; it holds no data or state of its own.
 */
package com.eldarel.ui.appmenu

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

internal class MenuAdapter(val dataSource: AppMenuDataSource) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemViewType(position: Int): Int = dataSource.viewTypeFor(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return dataSource.createViewHolderForRow(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        dataSource.bindData(holder, position)
    }

    override fun getItemCount(): Int = dataSource.numberOfRows()
}
