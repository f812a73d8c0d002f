/*
 * Shows a message-style row with a title, optional detail text, a date and an optional icon
 * button, plus an optional background colour for the row. newInstance inflates the layout.
 * bindData wires the listeners, icon and texts and stores the colour. The setBackground override
 * applies the stored colour to the drawable it receives, so the colour matches this row only when
 * setBackground runs after bindData.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class TitleDetailDateRowViewHolder(itemView: View) :
    AppTableViewBaseViewHolder(itemView) {

    private val senderName: TextView = itemView.findViewById(R.id.message_sender_name)
    private val dateTextView: TextView = itemView.findViewById(R.id.message_date)
    private val content: TextView = itemView.findViewById(R.id.message_content)
    private val imageButton: ImageButton = itemView.findViewById(R.id.upcomingeventsrow_arrow_right)
    /**
     * Colour resource id kept from the last bindData call; null leaves the background layer's
     * colour as it is.
     */
    private var backgroundColor: Int? = null
    private var tools = Tools()

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): TitleDetailDateRowViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.messages_row,
                parent, false
            )
            return TitleDetailDateRowViewHolder(view)
        }
    }

    /**
     * Generates Java overloads that drop the trailing defaulted parameters in turn.
     */
    @JvmOverloads
    fun bindData(
        tile: String,
        detail: String?,
        date: String,
        onItemClick: (() -> Unit)? = null,
        onItemLongClick: (() -> Boolean)? = null,
        backgroundColor: Int? = null,
        @DrawableRes icon: Int? = R.drawable.ic_row_arrow,
        convertDate: Boolean = true
    ) {

        // Null clears the listener, so a reused holder keeps no stale handler; the same applies to
        // the long-click handler below.
        if (onItemClick == null) {
            itemView.setOnClickListener(null)
        } else {
            itemView.setOnClickListener {
                onItemClick.invoke()
            }
        }

        if (onItemLongClick == null) {
            itemView.setOnLongClickListener(null)
        } else {
            // The callback's Boolean becomes the listener's result, which tells Android whether
            // the long press was consumed.
            itemView.setOnLongClickListener {
                onItemLongClick.invoke()
            }
        }

        // GONE rather than INVISIBLE, so a row without an icon gives up the button's space.
        if (icon != null) {
            imageButton.visibility = View.VISIBLE
            imageButton.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    icon
                )
            )

        } else {
            imageButton.visibility = View.GONE
        }

        // Only null hides the detail; an empty or blank string still shows a visible, empty view.
        if (detail == null) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
            content.text = detail.trim()
        }
        this.backgroundColor = backgroundColor
        senderName.text = tile.trim()
        // With convertDate false, the date string is shown exactly as passed.
        if (convertDate) dateTextView.text = tools.convertDate(date, 6)
        else dateTextView.text = date
    }

    override fun setBackground(background: Drawable) {
        if (backgroundColor != null) {
            // If getBackgroundLayer returns null, the colour is skipped but the drawable is still
            // assigned. The colour is set on the given drawable itself.
            getBackgroundLayer(background)?.setColor(
                ContextCompat.getColor(
                    itemView.context, backgroundColor!!
                )
            )
        }
        itemView.background = background
    }
}
