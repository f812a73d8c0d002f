/*
 * Lists pager groups by name as checkbox rows. Each row's checked state comes from
 * checkBoxStateList at the same index rather than from the group itself. Toggles are passed to the
 * optional listener with position, new state and row view.
 */
package com.eldarel.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.beans.PagerGroup
import com.eldarel.viewholders.CheckBoxRowViewHolder

class DoNotDisturbPagerGroupAdapter(
    private val pagerGroups: ArrayList<PagerGroup>,
    private val onItemSelectedListener: ((position: Int, isChecked: Boolean, itemView: View) -> Unit)? = null,
    private val checkBoxStateList: ArrayList<Boolean>
) : RecyclerView.Adapter<CheckBoxRowViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CheckBoxRowViewHolder {
        return CheckBoxRowViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: CheckBoxRowViewHolder, position: Int) {
        // getItemCount uses pagerGroups, so checkBoxStateList must be at least as long; a shorter
        // list throws IndexOutOfBoundsException here.
        val checkBoxState = checkBoxStateList[position]
        val pagerGroup = pagerGroups[position]
        // The toggle is not stored in checkBoxStateList, so a later rebind shows the old value
        // unless the listener updates the list.
        holder.bindData(
            CheckBoxRowViewHolder.CheckBoxRowData(
                null,
                pagerGroup.pagerGroupName,
                checkBoxState
            ),
            { isChecked ->
                onItemSelectedListener?.invoke(position, isChecked, holder.itemView)
            }
        )
    }

    override fun getItemCount() = pagerGroups.size
}
