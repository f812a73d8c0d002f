/*
 * Renders one table row with a title, an optional icon and an optional click action from an
 * ActionsRowData. bindData stores the row's enabled flag, and setBackground later reads it to pick
 * the enabled or disabled look, so bindData must run before the background is applied for that
 * row.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

/**
 * Trackable Response status table view holder
 * */

class TrackableResponseStatusViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    /**
     * textview
     * */

    private val title: TextView = itemView.findViewById(R.id.text)

    /**
     * icon
     * */

    private val icon: ImageView = itemView.findViewById(R.id.icon)

    /**
     * state of the viewholder
     * */

    private var isEnabled: Boolean = true

    data class ActionsRowData @JvmOverloads constructor(
        val title: String?,
        val enableClick: Boolean = true,
        val icon: Int? = null
    )

    /**
     * sets the row background depending on the enabled state
     * */

    override fun setBackground(background: Drawable) {
        /**
         * Uses isEnabled as the latest bindData left it, which is true before any bind.
         */
        itemView.background = getEnabledOrDisabledBackground(isEnabled, background)
    }

    /**
     * binds data on the viewholder
     * */

    fun bindData(data: ActionsRowData, index: Int = -1, onItemClick: ((Int) -> Unit)? = null) {

        this.isEnabled = data.enableClick

        this.title.setText(data.title)

        // A disabled row or a missing callback clears the listener, so a reused holder does not
        // keep a previous row's click; index defaults to -1 and is passed on unchanged.
        if (isEnabled && onItemClick != null) {
            itemView.setOnClickListener {
                onItemClick.invoke(index)
            }
        } else {
            itemView.setOnClickListener(null)
        }

        if (data.icon != null) {
            this.icon.setImageResource(data.icon)
            this.icon.visibility = View.VISIBLE
        } else {
            this.icon.visibility = View.GONE
        }

    }

    companion object {

        /**
         * inflates the viewholder layout into the parent
         * */

        @JvmStatic
        fun newInstance(parent: ViewGroup): TrackableResponseStatusViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.response_status_with_icon, parent, false)
            return TrackableResponseStatusViewHolder(view)
        }
    }
}
