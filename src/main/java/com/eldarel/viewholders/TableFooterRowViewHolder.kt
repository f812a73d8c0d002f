/*
 * Shows a footer message in a row whose whole inflated layout is a single TextView, and keeps that
 * layout's own background.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class TableFooterRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {
    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): TableFooterRowViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.table_footer_item, parent, false)
            return TableFooterRowViewHolder(view)
        }
    }

    private val textView: TextView

    init {
        // This cast throws if the root of table_footer_item is ever changed to something other
        // than a TextView.
        textView = itemView as TextView
    }

    fun bindData(message: String) {
        textView.text = message
    }

    /**
     * The empty override leaves the background the table passes in unused.
     */
    override fun setBackground(background: Drawable) {
        // Don't need to use background
    }
}
