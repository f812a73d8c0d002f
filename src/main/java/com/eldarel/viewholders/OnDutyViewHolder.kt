/*
 * Fills one on-duty responder row from an OnDutyResponse, trimming each text field.
 * validateVisibility is given the display filters only after every text view has been set.
 */
package com.eldarel.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eldarel.beans.OnDutyResponse
import com.eldarel.beans.RespondersDisplayedInformationFilter
import com.eldarel.extensions.toFormattedDate
import com.eldarel.ir.R

class OnDutyViewHolder(itemView: View) :
    BaseOnDutyViewHolder(itemView) {
    fun bindData(data: OnDutyResponse, filters: List<RespondersDisplayedInformationFilter>) {
        name.text = data.name?.trim()
        positionTextView.text = data.position?.trim()
        station.text = data.onDutyFor?.trim()
        onDutyAt.text = data.onDutyAt?.trim()
        // A null or empty until value falls back to the unknown string. Any other value is passed
        // to toFormattedDate with the first pattern as the input format and an hours-minutes
        // month-day pattern as the output format.
        until.text =
            if (!data.until.isNullOrEmpty()) {
                data.until.toFormattedDate(
                    "yyyy-MM-dd'T'HH:mm:ss", "HH:mm MMM dd"
                )
            } else {
                itemView.context.getString(R.string.unknown)
            }
        validateVisibility(filters)
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup) = OnDutyViewHolder(BaseOnDutyViewHolder.inflateView(parent))
    }
}
