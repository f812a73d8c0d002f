/*
 * Holds a large table header built in code, not inflated, and passes it a title and top padding.
 */
package com.eldarel.viewholders

import android.view.ViewGroup
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewHeaderLarge

class LargeHeaderViewHolder(itemView: AppTableViewHeaderLarge) : AppTableViewBaseViewHolder(itemView) {
    /**
     * The cast always holds because the constructor only accepts an AppTableViewHeaderLarge.
     */
    fun bindData(title: String?, headerTopPadding: Float?) {
        (itemView as AppTableViewHeaderLarge).setData(title, headerTopPadding)
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): LargeHeaderViewHolder {
            return LargeHeaderViewHolder(AppTableViewHeaderLarge(parent.context))
        }
    }
}
