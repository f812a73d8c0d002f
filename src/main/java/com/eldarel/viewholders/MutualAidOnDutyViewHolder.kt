/*
 * Binds one mutual-aid on-duty record into the views inherited from BaseOnDutyViewHolder, whose
 * inflateView supplies the layout. bindData trims the text fields, builds the full name and
 * formats the shift end time, using the localized unknown string when the time cannot be shown.
 */
package com.eldarel.viewholders

import android.view.View
import android.view.ViewGroup
import com.eldarel.beans.MutualAidOnDuty
import com.eldarel.beans.Tools
import com.eldarel.extensions.toFormattedString
import com.eldarel.extensions.toDate
import com.eldarel.ir.R

class MutualAidOnDutyViewHolder(itemView: View) :
    BaseOnDutyViewHolder(itemView) {

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): MutualAidOnDutyViewHolder {
            val view = BaseOnDutyViewHolder.inflateView(parent)

            return MutualAidOnDutyViewHolder(view)
        }
    }

    fun bindData(data: MutualAidOnDuty) {

        // Null or empty name parts are dropped before joining, so a missing last name leaves no
        // trailing space. If both parts are missing, the text is empty.
        name.text = arrayOf(data.name, data.lastName)
            .filter { it?.isNotEmpty() == true }
            .joinToString(" ")
        positionTextView.text = data.position?.trim()
        station.text = data.onDutyFor?.trim()
        onDutyAt.text = data.onDutyAt?.trim()
        // A null or empty shift end, or one containing 9999, shows the unknown string. Otherwise
        // it is parsed as a UTC timestamp, shifted by timeZoneEnd and shown like "14:30 Mar 05".
        // If parsing returns null, the text is set to null.
        until.text = if (!data.shiftEnd.isNullOrEmpty()) {
            if (!data.shiftEnd!!.contains("9999"))
                data.shiftEnd!!.toDate("yyyy-MM-dd'T'HH:mm:ss'Z'")
                    ?.let { Tools.dateFromUTCWithOffset(it, data.timeZoneEnd) }
                    ?.toFormattedString("HH:mm MMM dd")
            else itemView.context.getString(R.string.unknown)
        } else itemView.context.getString(R.string.unknown)
    }
}
