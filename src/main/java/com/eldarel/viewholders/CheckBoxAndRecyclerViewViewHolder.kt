/*
 * Binds a checkbox row that has a nested list beneath it. bindData copies CheckBoxRowData into the
 * checkbox item, attaches the given adapter to the nested RecyclerView, and shows that list only
 * while the data says checked. Checkbox changes are forwarded to the caller together with the
 * nested RecyclerView, so the caller can act on that view directly. The data object itself is not
 * updated here.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ir.R
import com.eldarel.ui.CheckBoxListItem
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class CheckBoxAndRecyclerViewViewHolder(itemView: View): AppTableViewBaseViewHolder(itemView) {
    private val checkBoxItem: CheckBoxListItem = itemView.findViewById(R.id.checkBoxListItemCheckAndRecyclerViewHolder)
    /**
     * This is internal rather than private, so code in the same module can reach the nested list
     * outside bindData.
     */
    internal val recyclerViewItem: RecyclerView = itemView.findViewById(R.id.recyclerViewCheckBoxAndRVViewHolder)

    fun bindData(checkBoxRowData: CheckBoxRowViewHolder.CheckBoxRowData,
                 onCheckedChangeListener: (Boolean, View) -> Unit,
                 adapter: RecyclerView.Adapter<CheckBoxRowViewHolder>) {
        checkBoxItem.title = checkBoxRowData.title
        checkBoxItem.checked = checkBoxRowData.isChecked
        checkBoxItem.isEnabled = checkBoxRowData.isEnabled
        checkBoxItem.subtitle = checkBoxRowData.subtitle
        // Each bind replaces the previous listener, so a recycled holder never calls a callback
        // left over from an earlier row.
        checkBoxItem.onItemCheckedChange = {
            isChecked -> onCheckedChangeListener(isChecked, recyclerViewItem)
        }

        recyclerViewItem.adapter = adapter

        // Visibility is set on every bind: shown for a checked row, hidden otherwise. The callback
        // may change it afterwards.
        if(checkBoxRowData.isChecked){
            recyclerViewItem.visibility = View.VISIBLE
        } else {
            recyclerViewItem.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): CheckBoxAndRecyclerViewViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.checkbox_and_recycler_view_holder, parent, false)

            return CheckBoxAndRecyclerViewViewHolder(view)
        }
    }
}
