/*
 * A table row with three text columns, inflated from three_columns_list_item. bindData fills the
 * columns from a MultipleColumnsRowData and decides whether the whole row responds to clicks.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class MultipleColumnsRowViewHolder (itemView: View) : AppTableViewBaseViewHolder(itemView) {

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): MultipleColumnsRowViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view =
                layoutInflater.inflate(R.layout.three_columns_list_item, parent, false)

            return MultipleColumnsRowViewHolder(view)
        }
    }

    /**
     * Null titles leave their TextView empty. enableClick defaults to true, so a row is clickable
     * whenever a callback is passed, unless enableClick is set to false.
     */
    data class MultipleColumnsRowData(
        val titleOne: String?,
        val titleTwo: String?,
        val titleThree: String?,
        val enableClick: Boolean = true
    )

    private val titleOne: TextView = itemView.findViewById(R.id.tvTitle1)
    private val titleTwo: TextView = itemView.findViewById(R.id.tvTitle2)
    private val titleThree: TextView = itemView.findViewById(R.id.tvTitle3)

    fun bindData(data: MultipleColumnsRowData, onItemClick: (() -> Unit)? = null) {
        /**
         * The listener is cleared when clicks are off or no callback is given. This stops a
         * recycled view from still firing the previous row's callback.
         */
        if (data.enableClick && onItemClick != null) {
            itemView.setOnClickListener {
                onItemClick()
            }
        } else {
            itemView.setOnClickListener(null)
        }
        titleOne.text = data.titleOne
        titleTwo.text = data.titleTwo
        titleThree.text = data.titleThree
    }
}
