/*
 * Shows an optional heading over a nested list of checkbox rows, building a fresh
 * CheckboxesListAdapter from the given data on every bind.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class CheckBoxesListRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val list: RecyclerView = itemView.findViewById(R.id.list)

    @JvmOverloads
    fun bindData(data: List<CheckBoxRowViewHolder.CheckBoxRowData>,
                 title: String? = null,
                 onItemCheckedChange: ((Boolean, Int)->Unit)? = null) {

        titleView.text = title
        // A null or empty title removes the heading with GONE, so it takes up no space.
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The callback is handed to the adapter, which adds the row position, so callers learn
        // which entry in data changed.
        list.adapter = CheckboxesListAdapter(data, onItemCheckedChange)
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): CheckBoxesListRowViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.checkboxes_list, parent, false)
            return CheckBoxesListRowViewHolder(view)
        }
    }
}
