package com.eldarel.viewholders

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.eldarel.beans.Tools
import com.eldarel.extensions.toFormattedDate
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R
import com.eldarel.ui.appbutton.AppButton
import com.eldarel.ui.appbutton.AppButtonStyle
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

/**
 * A view holder class for displaying the details of a CAD incident row.
 * This class extends AppTableViewBaseViewHolder and provides functionality for binding data to the views.
 *
 * @param itemView The root view of the ViewHolder layout.
 */

class CADIncidentRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {
    private val directionTextView: TextView = itemView.findViewById(R.id.txtDirection)
    private val dateTextView: TextView = itemView.findViewById(R.id.txtDate)
    private val verifiedIcon: ImageView = itemView.findViewById(R.id.ivVerified)
    private val moreDetailsButton = itemView.findViewById<AppButton>(R.id.btnDetails)
    private val contentLayout = itemView.findViewById<ConstraintLayout>(R.id.contentLayout)
    private val layout = itemView.findViewById<FrameLayout>(R.id.layout)
    private var isTablet:Boolean = false

    companion object {
        private const val MIN_LINES = 6

        /**
         * Creates a new instance of CADIncidentRowViewHolder.
         *
         * @param parent The parent ViewGroup to which the new ViewHolder is attached.
         * @return A new instance of CADIncidentRowViewHolder.
         */
        @JvmStatic
        fun newInstance(parent: ViewGroup): CADIncidentRowViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cad_incident_list_item, parent, false)
            return CADIncidentRowViewHolder(view)
        }
    }

    /**
     * Binds the data to the views of the CAD incident row.
     *
     * @param context The context of the view.
     * @param isForCarousel A flag indicating if the row is part of a carousel.
     * @param isSelected A flag indicating if the row is selected in the carousel.
     * @param incidentId The ID of the incident.
     * @param direction The direction or description of the incident.
     * @param date The date of the incident.
     * @param verified A flag indicating if the incident is verified.
     * @param onItemClick A callback for when the row content is clicked.
     * @param showMoreDetailsClick A callback function for when the "more details" button is clicked.
     * @param isExpanded A flag indicating if the row is expanded or collapsed.
     * @param showMoreDetailsButton A flag indicating if the "more details" button should be shown.
     * @param expandMoreDetailsClick A callback for handling expansion/collapse of the details.
     */
    @JvmOverloads
    fun bind(
        context:Context,
        isForCarousel:Boolean=false,
        isSelected:Boolean=false,
        incidentId: Long,
        direction: String,
        date: String,
        verified: Boolean = false,
        onItemClick:(() -> Unit)? = null,
        showMoreDetailsClick: ((Long) -> Unit)? = null,
        isExpanded:Boolean=false,
        showMoreDetailsButton: Boolean = true,
        expandMoreDetailsClick: ((Boolean) -> Unit)? = null
    ) {
        // Recomputed on every bind from the given context, then used to pick the carousel
        // dimension below.
        this.isTablet = Tools.isTablet(context)
        // Listeners are reassigned or cleared on every bind so a recycled holder never runs the
        // previous row's callback.
        if (onItemClick != null) {
            contentLayout.setOnClickListener {
                onItemClick()
            }
        } else {
            contentLayout.setOnClickListener(null)
        }

        // If both callbacks are given, showMoreDetailsClick wins and expandMoreDetailsClick is
        // never wired.
        if (showMoreDetailsClick != null) {
            moreDetailsButton.setOnClickListener {
                showMoreDetailsClick(incidentId)
            }
        } else if(expandMoreDetailsClick != null) {
            moreDetailsButton.setOnClickListener {
                // Sends the opposite of the isExpanded captured at this bind, so the caller must
                // rebind with the new state for the next tap to toggle back.
                expandMoreDetailsClick(!isExpanded)
            }
        } else {
            moreDetailsButton.setOnClickListener(null)
        }

        directionTextView.text = direction
        // Reformats from pattern 4 to pattern 6 of InterfaceIaR.formatsDateTime.
        dateTextView.text = date.toFormattedDate(
            InterfaceIaR.formatsDateTime[4],
            InterfaceIaR.formatsDateTime[6]
        )

        // An empty formatted result falls back to the raw date string, so the field is never left
        // blank by formatting.
        if (dateTextView.text.isEmpty()) {
            dateTextView.text = date
        }

        // The marker is tinted rather than swapped: verified and not verified use different
        // colours on the same icon.
        verifiedIcon.setColorFilter(
            ContextCompat.getColor(
                itemView.context,
                if (verified)
                    R.color.incident_list_marker_color_verified
                else
                    R.color.incident_list_marker_color_not_verified
            )
        )

        moreDetailsButton.buttonStyle = AppButtonStyle.PLAIN
        moreDetailsButton.buttonTitle = context.getString(R.string.more_details)
        moreDetailsButton.buttonIconRight = AppCompatResources.getDrawable(
            context,
            if (!isExpanded) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up
        )
        moreDetailsButton.buttonIconColor = ContextCompat.getColor(
            context,
            R.color.button_plain_text
        )
        moreDetailsButton.buttonIconSize = 44
        moreDetailsButton.visibility = if (showMoreDetailsButton) View.VISIBLE else View.GONE

        // Only one dimension is overwritten: height on tablets, width on phones. The other keeps
        // whatever the layout params already hold.
        if (isForCarousel) {
            if(isTablet) {
                layout.layoutParams.height =
                    context.resources.getDimension(R.dimen.carousel_cad_incidents_list_item_height)
                        .toInt()
            } else {
                layout.layoutParams.width =
                    context.resources.getDimension(R.dimen.carousel_cad_incidents_list_item_width)
                        .toInt()
            }

            // If the background is not a LayerDrawable, or a layer is missing or not a
            // GradientDrawable, that tint is skipped.
            val layers = (contentLayout.background as? LayerDrawable)
            (layers?.findDrawableByLayerId(R.id.shadowLayer3) as? GradientDrawable)?.setColor(
                ContextCompat.getColor(
                    context,
                    if(isSelected)
                        R.color.CAD_incident_selected_color
                    else
                        R.color.shadow_layer_3_color
                )
            )
            (layers?.findDrawableByLayerId(R.id.shadowLayer4) as? GradientDrawable)?.setColor(
                ContextCompat.getColor(
                    context,
                    if(isSelected)
                        R.color.CAD_incident_selected_color
                    else
                        R.color.shadow_layer_4_color
                )
            )
            // Carousel cards always show exactly MIN_LINES lines.
            directionTextView.setLines(MIN_LINES)
        } else {
            // Outside the carousel the layered shadow background is removed.
            contentLayout.background = null
            // Expanded rows grow with the text but keep at least MIN_LINES lines. Collapsed rows
            // are fixed at exactly MIN_LINES.
            if(isExpanded){
                directionTextView.minLines = MIN_LINES
                directionTextView.maxLines = Integer.MAX_VALUE
            } else {
                directionTextView.setLines(MIN_LINES)
            }
        }
    }
}
