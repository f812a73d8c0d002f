/*
 * Feeds a list of CheckBoxRowData into CheckBoxRowViewHolder rows, one per entry, and reports
 * checkbox changes with the row's index.
 */
package com.eldarel.viewholders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class CheckboxesListAdapter(val data: List<CheckBoxRowViewHolder.CheckBoxRowData>,
                                   val onItemCheckedChange: ((Boolean, Int)->Unit)? = null) : RecyclerView.Adapter<CheckBoxRowViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CheckBoxRowViewHolder {
        return CheckBoxRowViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: CheckBoxRowViewHolder, position: Int) {
        // The position captured at bind time is reported, so toggling the third row on calls
        // onItemCheckedChange(true, 2). With a null callback, the change is ignored.
        holder.bindData(data[position],{ isChecked -> onItemCheckedChange?.invoke(isChecked, position)})
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
