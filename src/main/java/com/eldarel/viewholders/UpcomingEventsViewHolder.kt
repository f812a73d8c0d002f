package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.eldarel.beans.UpcomingEventResponse
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

/**
 * Upcoming events table view holder
 * */

class UpcomingEventsViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    /**
     * object of date text view
     * */

    private val date: TextView = itemView.findViewById(R.id.upcomingeventsrow_date)

    /**
     * object of name text view
     * */

    private val name: TextView = itemView.findViewById(R.id.upcomingeventsrow_eventname)

    /**
     * object of location text view
     * */

    private val location: TextView = itemView.findViewById(R.id.upcomingeventsrow_location)

    /**
     * object of time text view
     * */

    private val time: TextView = itemView.findViewById(R.id.upcomingeventsrow_time)

    /**
     * object of relative layout
     * */

    private val layout: RelativeLayout = itemView.findViewById(R.id.events_row_layout)

    /**
     * sets the background on the row layout
     * */

    override fun setBackground(background: Drawable) {
        // The background goes on the inner row layout, not on itemView.
        layout.background = background
    }

    /**
     * binds data on the viewholder
     * */

    fun bindData(
        data : UpcomingEventResponse,
        onItemClick: (() -> Unit)? = null,
        onItemLongClick: (() -> Unit)? = null
    ) {

        // Each listener is cleared when its callback is null, so a recycled row never keeps the
        // previous row's handlers.
        if (onItemClick != null) {
            itemView.setOnClickListener {
                onItemClick.invoke()
            }
        } else {
            itemView.setOnClickListener(null)
        }

        if (onItemLongClick != null) {
            itemView.setOnLongClickListener {
                onItemLongClick.invoke()
                // Returning true consumes the long press, so no click fires after it.
                true
            }
        } else {
            itemView.setOnLongClickListener(null)
        }

        this.name.text = data.subject.trim()
        // eventStart must be at least 16 characters long, or substring throws. Characters 0 to 9
        // become the date and 11 to 15 the time, so character 10 (the separator) is skipped.
        this.date.text = data.eventStart.substring(0, 10).trim()
        this.time.text = data.eventStart.substring(11, 16).trim()
        this.location.text = data.location.trim()
    }

    companion object {

        /**
         * inflates the viewholder layout into the parent
         * */

        @JvmStatic
        fun newInstance(parent: ViewGroup): UpcomingEventsViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.upcomingeventsrow, parent, false)
            return UpcomingEventsViewHolder(view)
        }
    }
}
