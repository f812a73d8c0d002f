/*
 * Builds an AppRadioGroup in code as the item view of a table row and passes binding data straight
 * to its init overloads. One overload takes option labels; the other builds each option's view
 * from its index. The subclass-facing inflateView lets other holders reuse the same construction.
 */
package com.eldarel.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ir.R
import com.eldarel.ui.appradiogroup.AppRadioGroup
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

open class RadioGroupViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    /**
     * The cast throws ClassCastException unless the holder was created with an AppRadioGroup, such
     * as the one returned by inflateView.
     */
    protected val appRadioGroup: AppRadioGroup = itemView as AppRadioGroup

    fun bindData(
        items: List<String>, selectedIndex: Int,
        onRadioSelected: (Int) -> Unit
    ) {
        appRadioGroup.init(items, selectedIndex, onRadioSelected)
    }

    fun bindData(
        numberOfOptions: Int,
        viewForRadioButton: (Int) -> View,
        selectedIndex: Int,
        onRadioSelected: (Int) -> Unit
    ) {
        appRadioGroup.init(numberOfOptions, viewForRadioButton, selectedIndex, onRadioSelected)
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): RadioGroupViewHolder {
            return RadioGroupViewHolder(inflateView(parent))
        }

        @JvmStatic
        protected fun inflateView(parent: ViewGroup): View {
            val appRadioGroup = AppRadioGroup(parent.context)
            appRadioGroup.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
            )
            // getDimension returns pixels as a float; toInt truncates it. The padding is applied
            // only at the top and bottom.
            val paddingVertical = parent.context.resources.getDimension(R.dimen.radio_group_list_item_padding).toInt()
            appRadioGroup.setPadding(0, paddingVertical, 0, paddingVertical)
            return appRadioGroup
        }
    }
}
