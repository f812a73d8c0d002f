/*
 * Shows each MembershipStatus as a checkbox row and writes each checkbox change straight back into
 * the array, so the array itself holds selection state. getSelectedMembershipStatuses reads that
 * state to build the id string.
 */
package com.eldarel.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.beans.MembershipStatus
import com.eldarel.viewholders.CheckBoxRowViewHolder

class MembershipStatusItemAdapter(private val list: Array<MembershipStatus>) :
        RecyclerView.Adapter<CheckBoxRowViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckBoxRowViewHolder {
        return CheckBoxRowViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: CheckBoxRowViewHolder, position: Int) {
        val item = list[position]
        // Changing the element itself keeps the selection when a row is recycled.
        holder.bindData(item.statusName, item.isSelected, { selected ->
            item.isSelected = selected
        })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun getSelectedMembershipStatuses(): String {
        val membershipStatuses =
                list
                        .filter { it.isSelected }
                        .joinToString(",") { it.membershipStatusId.toString() }
        // For example, ids 3 and 7 selected give "3,7", and nothing selected gives "-1".
        return if (membershipStatuses.isEmpty()) "-1" else membershipStatuses
    }
}
