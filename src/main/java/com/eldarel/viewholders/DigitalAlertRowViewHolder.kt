/*
 * Renders one digital alert row in one of three layouts, chosen by event type. A SiriusXM alert
 * shows its coordinates and payload body. A train derailment alert embeds a
 * TrainDerailmentDetailView and the provider name. Any other type shows a flame icon and the
 * unknown-type message. The alert's isSelected flag sets whether the row is expanded, through text
 * line limits or the container height plus the arrow icon. Clicks go back to the caller, which
 * must update the selection and call bind again for the row to change.
 */
package com.eldarel.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams

import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.DigitalAlertType
import com.eldarel.beans.SiriusXmAlertData
import com.eldarel.beans.Tools
import com.eldarel.beans.TrainDerailmentAlertData
import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.ir.R
import com.eldarel.ui.TrainDerailmentDetailView
import com.eldarel.ui.appbutton.AppButton
import com.eldarel.ui.appbutton.AppButtonStyle
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class DigitalAlertRowViewHolder(itemView: View) :
    AppTableViewBaseViewHolder(itemView) {
    private var isTablet = false
    private val icon: ImageView = itemView.findViewById(R.id.ivIconType)
    private val typeTextView: TextView = itemView.findViewById(R.id.txtType)
    private val dateTextView: TextView = itemView.findViewById(R.id.txtDate)
    private var digitalAlertDetailContainer: FrameLayout =
        itemView.findViewById(R.id.digitalAlertDetailContainer)
    private val directionTextView: TextView = itemView.findViewById(R.id.txtDirection)
    private val bodyTextView: TextView = itemView.findViewById(R.id.txtDescription)
    private val bodyTextViewNoConsist: TextView = itemView.findViewById(R.id.txtDescriptionNoConsist)
    private val moreDetailsButton: AppButton = itemView.findViewById(R.id.btnDetails)
    private val contentLayout: ConstraintLayout = itemView.findViewById(R.id.contentLayout)
    private val layout: FrameLayout = itemView.findViewById(R.id.layout)
    private val layoutCompany: LinearLayout = itemView.findViewById(R.id.layoutCompany)
    private val tvTitleCompany: TextView = itemView.findViewById(R.id.tvTitleCompany)

    @JvmOverloads
    fun bind(
        context: Context,
        alertData: DigitalAlertData,
        alertTypesList: List<DigitalAlertType>?,
        onItemClick: (() -> Unit)? = null,
        expandMoreDetailsClick: ((Boolean) -> Unit)? = null
    ) {
        this.isTablet = Tools.isTablet(context)
        val isSelected = alertData.isSelected

        // The listener is cleared when no callback is given, so a recycled holder does not keep
        // the previous row's listener.
        onItemClick?.let { click ->
            contentLayout.setOnClickListener { click.invoke() }
        } ?: contentLayout.setOnClickListener(null)

        expandMoreDetailsClick?.let { click ->
            // MoreDetails button
            moreDetailsButton.setOnClickListener { click.invoke(!isSelected) }
        } ?: run { moreDetailsButton.setOnClickListener(null) }

        dateTextView.text = alertData.getDateFromTimestamp(alertData.timestamp)
        // If formatting yields an empty string, the raw timestamp is shown instead.
        if (dateTextView.text.isEmpty()) {
            dateTextView.text = alertData.timestamp
        }
        val type = alertData.eventType
        // Any event type matching neither SIRIUS_XM nor TRAIN_DERAILMENT_NS falls through to the
        // generic branch.
        if (type == DigitalAlertEventType.SIRIUS_XM.value) {
            icon.setImageResource(R.drawable.car_crash)
            bodyTextViewNoConsist.visibility = View.GONE
            // The display name comes from the type list entry whose id matches; a null list or no
            // match shows the raw event type.
            typeTextView.text = alertTypesList?.find { alertData.eventType == it.id }?.name
                ?: alertData.eventType
            // This branch expects payloadObject to be SiriusXmAlertData; the as cast throws
            // ClassCastException for any other payload.
            val payloadObject: SiriusXmAlertData = alertData.payloadObject as SiriusXmAlertData
            bodyTextView.text = ""
            // The coordinates go on the direction line, and initPayloadContent hides the
            // derailment container and company row left by a recycled derailment row.
            initPayloadContent(
                "Lat/Long: ${payloadObject.location?.latitude}, ${payloadObject.location?.longitude}",
                payloadObject.getBodyToShow(context), isSelected
            )
        } else if (type == DigitalAlertEventType.TRAIN_DERAILMENT_NS.value) {
            icon.setImageResource(R.drawable.train_derailment)
            typeTextView.text = context.resources.getString(R.string.train_derailment_alerts_type)
            val trainDerailmentAlertData = TrainDerailmentAlertData(
                alertData.payloadBody,
                alertData.payloadTimestamp, alertData.eventType, alertData.what3words
            )
            // A new detail view is built on every bind and replaces whatever the container held
            // from an earlier row.
            val detailModal = TrainDerailmentDetailView(context)
            digitalAlertDetailContainer.removeAllViewsInLayout()
            digitalAlertDetailContainer.addView(detailModal)

            detailModal.hideCarsList = true
            detailModal.hideTrainDerailTitleTile = true
            detailModal.trainDerailmentAlertData = trainDerailmentAlertData
            digitalAlertDetailContainer.updateLayoutParams<ViewGroup.LayoutParams> {
                // Expanded rows wrap their content; collapsed rows clip the detail view to the
                // fixed item-height dimension, truncated from float pixels to int.
                height = if (isSelected)
                    ViewGroup.LayoutParams.WRAP_CONTENT else
                    context.resources.getDimension(
                        R.dimen.digital_alert_list_item_height
                    ).toInt()
            }

            // Shown only here; initPayloadContent hides it for the other types.
            layoutCompany.visibility = View.VISIBLE

            tvTitleCompany.text = trainDerailmentAlertData.getProviderNameFromEventType(
                trainDerailmentAlertData.eventType
            )
            // The text views are hidden because the embedded detail view carries the content.
            digitalAlertDetailContainer.visibility = View.VISIBLE
            directionTextView.visibility = View.GONE
            bodyTextView.visibility = View.GONE
            bodyTextViewNoConsist.visibility = View.GONE
        } else {
            icon.setImageResource(R.drawable.ic_flame)
            typeTextView.text =
                alertTypesList?.find { alertData.eventType == it.id }?.name
                    ?: alertData.eventType
            bodyTextViewNoConsist.text = ""
            // The body passed here equals the unknown-type string, so initPayloadContent takes its
            // first branch and this direction text is never displayed.
            initPayloadContent(
                "Direction for another type of digital alert",
                itemView.context.getString(R.string.unknown_type_message),
                isSelected
            )
        }

        // Button styling is reapplied on every bind; the arrow points down when collapsed and up
        // when expanded.
        moreDetailsButton.buttonStyle = AppButtonStyle.PLAIN
        moreDetailsButton.buttonTitle = context.getString(R.string.more_details)
        moreDetailsButton.buttonIconRight = AppCompatResources.getDrawable(
            context,
            if (!isSelected) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up
        )
        moreDetailsButton.buttonIconColor = ContextCompat.getColor(context, R.color.button_plain_text)
        moreDetailsButton.buttonIconSize = 44
        contentLayout.background = null
    }

    /**
     * Picks which body view to show by comparing body with the unknown-type string, and applies
     * the same line rules to either view.
     */
    private fun initPayloadContent(alertDirection: String, body: String, isSelected: Boolean) {
        digitalAlertDetailContainer.visibility = View.GONE
        layoutCompany.visibility = View.GONE
        if (body == itemView.context.getString(R.string.unknown_type_message)) {
            bodyTextViewNoConsist.text = body
            bodyTextViewNoConsist.visibility = View.VISIBLE
            directionTextView.visibility = View.GONE
            bodyTextView.visibility = View.GONE

            if (isSelected) {
                // Expanded means at least MIN_LINES with no upper bound: a 10-line body shows in
                // full, while a 2-line body still takes 6 lines of height.
                bodyTextViewNoConsist.minLines = MIN_LINES
                bodyTextViewNoConsist.maxLines = Int.MAX_VALUE
            } else {
                // setLines fixes both minimum and maximum at MIN_LINES, so a collapsed row is
                // always six lines tall.
                bodyTextViewNoConsist.setLines(MIN_LINES)
            }
        } else {
            bodyTextViewNoConsist.visibility = View.GONE
            directionTextView.text = alertDirection
            // Blank text hides the view, so whitespace-only text takes no space.
            directionTextView.visibility =
                if (directionTextView.text.isNotBlank()) View.VISIBLE else View.GONE

            bodyTextView.text = body
            bodyTextView.visibility = if (bodyTextView.text.isNotBlank()) View.VISIBLE else View.GONE

            if (isSelected) {
                bodyTextView.minLines = MIN_LINES
                bodyTextView.maxLines = Int.MAX_VALUE
            } else {
                bodyTextView.setLines(MIN_LINES)
            }
        }
    }

    companion object {
        /**
         * Serves both as the collapsed height and as the expanded minimum, counted in lines.
         */
        private const val MIN_LINES = 6

        @JvmStatic
        fun newInstance(parent: ViewGroup): DigitalAlertRowViewHolder =
            DigitalAlertRowViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.digital_alert_list_item, parent, false)
            )
    }
}
