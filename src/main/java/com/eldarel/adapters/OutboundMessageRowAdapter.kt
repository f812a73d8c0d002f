/*
 * Fills outbound_message_row views for an ArrayAdapter from an array of OutboundMessage. getView
 * reuses or inflates a row, then fillRow finds its child views again and sets the sender, text and
 * formatted date. Row colours follow DataManager's night-mode flag. The row whose position equals
 * selectedRow also gets a light blue background.
 */
package com.eldarel.adapters

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.model.OutboundMessage

/**
 * The outbound message row adapter.
 */
class OutboundMessageRowAdapter(
        private val context: Activity,
        private val list: Array<OutboundMessage>,
        private var selectedRow: Int
) : ArrayAdapter<OutboundMessage>(context, R.layout.outbound_message_row, list) {

    /**
     * Created once per adapter and reused for every row's date text.
     */
    private val tools: Tools = Tools()

    /**
     * Get view to display for a regular row.
     */
    override fun getView(
        position: Int,
        view: View?,
        parent: ViewGroup
    ): View {
        // A recycled view skips inflation, and fillRow overwrites its text and colours.
        val newView = view ?: run {
            val inflater = context.layoutInflater
            inflater.inflate(R.layout.outbound_message_row, parent, false)
        }

        fillRow(newView, position)
        return newView
    }

    /**
     * Returns count of row elements.
     */
    override fun getCount(): Int {
        return list.size
    }

    /**
     * Holder for the row view controls.
     */
    class ViewHolder {
        var name: TextView? = null
        var description: TextView? = null
        var date: TextView? = null
        var layout: RelativeLayout? = null
        var ivArrow: ImageView? = null
    }

    private fun fillRow(
        row: View,
        position: Int
    ) {
        val holder = ViewHolder()
        // Each cast allows null, so a missing id only skips the matching ?. calls below.
        holder.name =  row.findViewById<View>(R.id.lbl_name) as TextView?
        holder.description = row.findViewById<View>(R.id.lbl_notification_desc) as TextView?
        holder.date = row.findViewById<View>(R.id.lbl_date) as TextView?
        holder.layout = row.findViewById<View>(R.id.outbound_row_layout) as RelativeLayout?
        holder.ivArrow = row.findViewById<View>(R.id.ivArrow) as ImageView?

        val message = list[position]

        holder.name?.text = message.senderFullName
        holder.description?.text = message.messageText
        holder.date?.text = tools.convertDate(message.dateSent, 6)

        // The flag is read once per row, so every colour choice below uses the same mode.
        val nightModeActive = DataManager.getInstance().isNightModeActive
        holder.layout?.setBackgroundResource(if (nightModeActive)  R.color.dark_gray else R.color.white)

        holder.name?.setTextColor(
                ContextCompat.getColor(
                        context,
                        if (nightModeActive) R.color.white else R.color.black
                )
        )
        holder.description?.setTextColor(
            ContextCompat.getColor(
                context,
                if (nightModeActive) R.color.white else R.color.gray
            )
        )
        holder.date?.setTextColor(
            ContextCompat.getColor(
                    context,
                    if (!nightModeActive) R.color.gray else R.color.white
            )
        )

        holder.ivArrow?.setColorFilter(
                if (!nightModeActive) ContextCompat.getColor(
                        context,
                        R.color.list_item_arrow_color
                ) else Color.WHITE
        )

        // This is set on the row view itself after the colours, so the selected row ends up light
        // blue.
        if (position == selectedRow) {
            row.setBackgroundResource(R.color.light_blue)
        }
    }

    /**
     * Only stores the index, so the highlight moves when rows run through getView again.
     */
    fun setSelectedRow(selectedPosition:Int){
        selectedRow = selectedPosition
    }
}
