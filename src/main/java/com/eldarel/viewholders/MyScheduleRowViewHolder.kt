/*
 * Binds one schedule row: a start date and time, an end date and time, and two duty texts, plus
 * click and long-click handlers on the row layout. The companion factory inflates the row layout,
 * and the constructor looks up each view once. bindData is called each time the holder is reused,
 * so every call sets fresh listeners and text.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class MyScheduleRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {
    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): MyScheduleRowViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.myschedulerow, parent, false)
            return MyScheduleRowViewHolder(view)
        }
    }
    

    private val textViewDateStarts: TextView = itemView.findViewById(R.id.myschedule_row_initialdate)
    private val textViewDateTimeStarts: TextView = itemView.findViewById(R.id.myschedule_row_initialtime)
    private val textViewDateEnds: TextView = itemView.findViewById(R.id.myschedule_row_enddate)
    private val textViewDateEndsTime: TextView = itemView.findViewById(R.id.myschedule_row_endtime)
    private val textViewOnDutyFor : TextView = itemView.findViewById(R.id.myschedule_row_ondutyfor)
    private val textViewOnDutyAt : TextView = itemView.findViewById(R.id.myschedule_row_ondutyat)
    private val layout : RelativeLayout = itemView.findViewById(R.id.my_schedule_row_layout)

    /**
     * Listeners are attached even when a callback is null, so the layout always responds to taps;
     * a null callback just does nothing.
     */
    @JvmOverloads
    fun bindData(
        textDateStarts: CharSequence,
        timeZoneStarts: CharSequence,
        textDateEnds: CharSequence,
        timeZoneEnds: CharSequence,
        textOnDutyFor: String,
        textOnDutyAt: String,
        onClick: (() -> Unit)? = null,
        onLongClick: (() -> Unit)?
    ) {
        // Returning true consumes the long press, so a long press never also fires the click
        // handler below.
        layout.setOnLongClickListener {
            onLongClick?.invoke()
            true
        }
        layout.setOnClickListener {
            onClick?.invoke()
        }
        // The date and time arguments are shown as given, with no formatting or trimming, unlike
        // the two duty strings.
        textViewDateStarts.text = textDateStarts
        textViewDateEnds.text = textDateEnds
        textViewDateTimeStarts.text = timeZoneStarts
        textViewDateEndsTime.text = timeZoneEnds
        textViewOnDutyFor.text = textOnDutyFor.trim()
        textViewOnDutyAt.text = textOnDutyAt.trim()
    }

}
