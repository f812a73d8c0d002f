/*
 * Binds one carousel cell: the message text, its visibility and one dimension of the item view.
 * newInstance inflates the cell with the parent's layout params but does not attach it.
 */
package com.eldarel.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class MessageCarouselRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.textView)

    fun bindData(message: String, showMessage: Boolean = false, itemWidth: Int, itemHeight: Int) {
        textView.text = message
        textView.visibility = if (showMessage) View.VISIBLE else View.INVISIBLE

        // Hidden cells keep their space (INVISIBLE) and set only their width, while shown cells
        // set only their height. Negative input is clamped, so an itemWidth of -5 becomes 0.
        if (!showMessage) {
            itemView.layoutParams.width = maxOf(0, itemWidth)
        } else {
            itemView.layoutParams.height = maxOf(0, itemHeight)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): MessageCarouselRowViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.message_carousel_item, parent, false)
            return MessageCarouselRowViewHolder(view)
        }
    }
}
