/*
 * Binds a title into a StructuredIncidentTextView and a separate detail line into a plain TextView
 * that can act as a tap target, along with the button from the base holder. Title settings are
 * parsed into enums and resolved through StructuredIncidentDetailResProvider, with fixed defaults.
 * The detail has its own color and typeface but borrows the title's size. The raw button position
 * decides whether the enclosing LinearLayout stacks its children or lays them out in a row. The
 * constructor is private, so instances come only from newInstance.
 */
package com.eldarel.viewholders.structuredincidentdetail.titleandphonenumber

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.eldarel.enums.StructuredIncidentDetailPositions
import com.eldarel.enums.StructuredIncidentDetailTextColors
import com.eldarel.enums.StructuredIncidentDetailTextStyles
import com.eldarel.enums.StructuredIncidentDotColors
import com.eldarel.enums.StructuredIncidentIconTypes
import com.eldarel.enums.StructuredIncidentTextSize
import com.eldarel.ir.R
import com.eldarel.manager.StructuredIncidentDetailResProvider
import com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView
import com.eldarel.viewholders.structuredincidentdetail.StructuredIncidentBaseWithButtonViewHolder

class StructuredIncidentClickableDetail private constructor(itemView: View) :
    StructuredIncidentBaseWithButtonViewHolder(itemView) {
    private val tvTitle: StructuredIncidentTextView = itemView.findViewById(R.id.structuredTVTitle)
    private val textViewClickable: TextView = itemView.findViewById(R.id.textViewClickable)
    /**
     * This enclosing layout has its orientation switched by bindData on each bind.
     */
    private val parent: LinearLayout =
        itemView.findViewById(R.id.parentLayoutStructuredIncidentTitleAndLink)

    /**
     * detailText defaults to an empty string rather than null. The detail click and every style
     * argument are optional.
     */
    fun bindData(
        title: String?,
        onButtonClick: (() -> Unit)? = null,
        buttonIcon: Drawable? = null,
        detailText: String = "",
        onDetailClick: (() -> Unit)? = null,
        titleTextColorValue: String? = null,
        detailTextColorValue: String? = null,
        titleStyleValue: String? = null,
        detailTextStyle: String? = null,
        titleTextSize: String? = null,
        iconTitle: String? = null,
        titleIconColor: String? = null,
        buttonPosition: String? = null

    ) {
        // The colon is appended unconditionally: "Phone" becomes "Phone:", and null becomes an
        // empty string.
        tvTitle.titleText = title?.let { "$it:" } ?: ""

        val titleColor = StructuredIncidentDetailResProvider.provideTextColor(
            itemView.context,
            StructuredIncidentDetailTextColors.fromRawValue(titleTextColorValue)
        ) ?: ContextCompat.getColor(
            itemView.context,
            R.color.structured_incident_detail_title_and_detail_text_color_default
        )

        // The detail color and typeface are applied to textViewClickable, not to tvTitle.
        val detailColor = StructuredIncidentDetailResProvider.provideTextColor(
            itemView.context,
            StructuredIncidentDetailTextColors.fromRawValue(detailTextColorValue)
        ) ?: ContextCompat.getColor(
            itemView.context,
            R.color.structured_incident_detail_title_and_detail_text_color_default
        )

        val titleTypeface = StructuredIncidentDetailResProvider.provideTextFont(
            itemView.context,
            StructuredIncidentDetailTextStyles.fromRawValue(titleStyleValue)
        ) ?: ResourcesCompat.getFont(
            itemView.context,
            R.font.soleil_semibold
        )!!

        val detailTypeface = StructuredIncidentDetailResProvider.provideTextFont(
            itemView.context,
            StructuredIncidentDetailTextStyles.fromRawValue(detailTextStyle)
        ) ?: ResourcesCompat.getFont(
            itemView.context,
            R.font.soleil_regular
        )!!

        // Only a title size is resolved, and it also sizes the clickable detail.
        val titleSize = StructuredIncidentDetailResProvider.provideTextSize(
            StructuredIncidentTextSize.fromRawValue(titleTextSize)
        )

        // A null icon name gives a null icon, which clears any icon left from an earlier bind.
        val titleIcon = iconTitle?.let {
            StructuredIncidentDetailResProvider.provideIcon(
                itemView.context,
                StructuredIncidentIconTypes.fromRawValue(it)
            )
        }

        val titleIconTint = StructuredIncidentDetailResProvider.provideDotColor(
            itemView.context,
            StructuredIncidentDotColors.fromRawValue(titleIconColor)
        ) ?: ContextCompat.getColor(
            itemView.context, R.color.structured_incident_detail_default_icon_color
        )

        // BELOW.value stacks the children of the parent layout vertically. Any other value, null
        // included, places them side by side.
        if (buttonPosition == StructuredIncidentDetailPositions.BELOW.value) {
            parent.orientation = LinearLayout.VERTICAL
        } else {
            parent.orientation = LinearLayout.HORIZONTAL
        }

        // Only the title properties of tvTitle are set; its detail fields are never written here.
        tvTitle.titleColor = titleColor

        tvTitle.titleFont = titleTypeface

        tvTitle.titleTextSize = titleSize

        tvTitle.titleIcon = titleIcon

        tvTitle.titleIconColor = titleIconTint

        setButtonClickListener(onButtonClick)
        setButtonIcon(buttonIcon)
        textViewClickable.text = detailText

        // With a callback, the detail is enabled and forwards taps. Without one, it is disabled
        // and its listener is cleared, so a reused view never fires an earlier item's callback.
        if (onDetailClick != null) {
            textViewClickable.isEnabled = true
            textViewClickable.setOnClickListener { onDetailClick() }
        } else {
            textViewClickable.isEnabled = false
            textViewClickable.setOnClickListener(null)
        }

        // TextView.setTextSize(float) reads this value as scaled pixels.
        textViewClickable.textSize = titleSize.toFloat()
        textViewClickable.typeface = detailTypeface
        textViewClickable.setTextColor(detailColor)
    }

    companion object {
        /**
         * Inflates the detail-button layout against the parent without attaching it.
         */
        fun newInstance(parent: ViewGroup): StructuredIncidentClickableDetail {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.structured_incident_title_and_detail_button_view,
                    parent,
                    false
                )
            return StructuredIncidentClickableDetail(view)
        }
    }
}
