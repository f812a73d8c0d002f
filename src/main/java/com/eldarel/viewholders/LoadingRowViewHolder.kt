/*
 * A table row that only inflates loading_row_item and shows it unchanged; it has no bind method.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class LoadingRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): LoadingRowViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view =
                layoutInflater.inflate(R.layout.loading_row_item, parent, false)

            return LoadingRowViewHolder(view)
        }
    }

    /**
     * Overridden as a no-op, so any background the table passes in is ignored and the layout's own
     * background stays.
     */
    override fun setBackground(background: Drawable) {
        // Do nothing here
    }
}
