/*
 * Shows one availability or unavailability entry as a table row. newInstance inflates the row
 * layout and hands it to the constructor, which looks up the six text views once. bindData then
 * writes six already formatted strings into them each time the holder is reused, with no parsing
 * or checking.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class CurrentAvailUnavailRowViewHolder(itemView: View) :
    AppTableViewBaseViewHolder(itemView) {
    private val startDateTextView: TextView = itemView.findViewById(R.id.start_date)
    private val startTimeTextView: TextView = itemView.findViewById(R.id.start_time)
    private val endDateTextView: TextView = itemView.findViewById(R.id.end_date)
    private val endTimeTextView: TextView = itemView.findViewById(R.id.end_time)
    private val repondingForTextView: TextView = itemView.findViewById(R.id.responding_for)
    private val repondingAtTextView: TextView = itemView.findViewById(R.id.responding_at)

    /**
     * Arguments map in order onto the start date, start time, end date, end time, responding-for
     * and responding-at views; an empty string just blanks that view.
     */
    fun bindData(
        startDate: String, startTime: String, endDate: String,
        endtTime: String, respondingFor: String, respondingAt: String
    ) {
        this.startDateTextView.text = startDate
        this.startTimeTextView.text = startTime
        this.endDateTextView.text = endDate
        this.endTimeTextView.text = endtTime
        this.repondingForTextView.text = respondingFor
        this.repondingAtTextView.text = respondingAt
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): CurrentAvailUnavailRowViewHolder {
            return CurrentAvailUnavailRowViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.avail_unavail_item_list, parent, false
                )
            )
        }
    }
}
