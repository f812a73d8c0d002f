/*
 * A header row that shows the time, distance and end address of a set of map steps, inflated from
 * map_steps_header_view_holder.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class MapStepsHeaderViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {
    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): MapStepsHeaderViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view =
                layoutInflater.inflate(R.layout.map_steps_header_view_holder, parent, false)

            return MapStepsHeaderViewHolder(view)
        }
    }
    /**
     * The three TextViews are found once, when the holder is built. bindData writes the given
     * strings into them unchanged, doing no formatting or null handling of its own.
     */
    val textViewTime: TextView = itemView.findViewById(R.id.textView7)
    val textViewDistance: TextView = itemView.findViewById(R.id.textView9)
    val textViewEndAddress: TextView = itemView.findViewById(R.id.textView11)

    fun bindData(time: String, distance: String, endAddress: String) {
        textViewTime.text = time
        textViewDistance.text = distance
        textViewEndAddress.text = endAddress
    }
}
