/*
 * Shows one incident row in a table built on AppTableViewBaseViewHolder. newInstance inflates the
 * incident_list_item layout and wraps it. bind then fills the direction and date text, tints the
 * marker icon by verification state, and sets or clears the row's click handler. Views are looked
 * up once at construction, so each bind only overwrites their state.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.eldarel.extensions.toFormattedDate
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class IncidentRowViewHolder(itemView: View):
    AppTableViewBaseViewHolder(itemView) {

    /**
     * If the inflated layout lacks any of these four ids, construction fails on the non-null view
     * fields.
     */
    private val directionTextView: TextView = itemView.findViewById(R.id.direction)
    private val dateTextView: TextView = itemView.findViewById(R.id.date)
    private val leftIcon: ImageView = itemView.findViewById(R.id.incidentMarkerIcon)
    private val layout: ConstraintLayout = itemView.findViewById(R.id.layout)

    @JvmOverloads
    fun bind(direction: String, date: String,
             verified: Boolean = false,  onItemClick: (() -> Unit)? = null) {

        // The listener is cleared when no callback is given, so a rebound holder does not keep an
        // earlier row's handler.
        if (onItemClick != null) {
            layout.setOnClickListener { onItemClick() }
        } else {
            layout.setOnClickListener(null)
        }

        if (verified) {
            leftIcon.setColorFilter(ContextCompat.getColor(itemView.context,
                R.color.incident_list_marker_color_verified));
        } else {
            leftIcon.setColorFilter(ContextCompat.getColor(itemView.context,
                R.color.incident_list_marker_color_not_verified));
        }
        directionTextView.text = direction
        // A blank direction such as " " uses GONE, so the view takes no space in the row.
        directionTextView.visibility = if(directionTextView.text.isNotBlank()) View.VISIBLE else View.GONE
        // The date is reformatted with entries 4 and 6 of the shared format list.
        dateTextView.text = date.toFormattedDate(InterfaceIaR.formatsDateTime[4], InterfaceIaR.formatsDateTime[6])
        // Fall back to the raw date when formatting yields an empty result
        if(dateTextView.text == "".trim()) {
            dateTextView.text = date
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(parent: ViewGroup): IncidentRowViewHolder {
            // Passing false for attachToRoot applies the parent's layout params but leaves
            // attaching the view to the table.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.incident_list_item, parent, false)
            return IncidentRowViewHolder(view)
        }
    }
}
