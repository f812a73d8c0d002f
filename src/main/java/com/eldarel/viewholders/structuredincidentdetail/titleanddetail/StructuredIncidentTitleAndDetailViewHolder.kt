/*
 * Binds a title and an optional detail into one StructuredIncidentTextView and wires up the button
 * inherited from the base holder. Each raw string setting is turned into an enum through
 * fromRawValue, then resolved by StructuredIncidentDetailResProvider, with a fixed default
 * resource whenever the provider yields null. All values are resolved first and then written to
 * the text view in one block. The button listener and icon are set last.
 */
package com.eldarel.viewholders.structuredincidentdetail.titleanddetail

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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

class StructuredIncidentTitleAndDetailViewHolder(itemView: View) :
    StructuredIncidentBaseWithButtonViewHolder(itemView) {

    /**
     * This view is looked up once at construction and is public, so callers can reach the combined
     * title and detail view directly.
     */
    val textView: StructuredIncidentTextView =
        itemView.findViewById(R.id.structuredTVTitle)

    /**
     * Only title and detail have no default. Every other argument defaults to null and is left to
     * the provider and the fallbacks below to resolve.
     */
    fun bindData(
        title: String?,
        detail: String?,
        onButtonClick: (() -> Unit)? = null,
        titleTextColorValue: String? = null,
        titleStyleValue: String? = null,
        titleTextSize: String? = null,
        iconTitle: String? = null,
        iconDetail: String? = null,
        detailPosition: String? = null,
        detailTextColorValue: String? = null,
        detailStyleValue: String? = null,
        detailTextSize: String? = null,
        titleIconColor: String? = null,
        detailIconColor: String? = null,
        buttonIcon: Drawable? = null
    ) {
        // When the provider returns null, text colors fall back to the shared default color
        // resource, so title and detail always get a concrete color int.
        val titleColor = StructuredIncidentDetailResProvider.provideTextColor(
            itemView.context,
            StructuredIncidentDetailTextColors.fromRawValue(titleTextColorValue)
        ) ?: ContextCompat.getColor(
            itemView.context,
            R.color.structured_incident_detail_title_and_detail_text_color_default
        )
        val detailColor = StructuredIncidentDetailResProvider.provideTextColor(
            itemView.context,
            StructuredIncidentDetailTextColors.fromRawValue(detailTextColorValue)
        ) ?: ContextCompat.getColor(
            itemView.context,
            R.color.structured_incident_detail_title_and_detail_text_color_default
        )

        // When the provider returns null, fonts fall back to semibold for the title and regular
        // for the detail.
        val titleTypeface = StructuredIncidentDetailResProvider.provideTextFont(
            itemView.context,
            StructuredIncidentDetailTextStyles.fromRawValue(titleStyleValue)
        ) ?: ResourcesCompat.getFont(
            itemView.context,
            R.font.soleil_semibold
        )!!
        val detailTypeface = StructuredIncidentDetailResProvider.provideTextFont(
            itemView.context,
            StructuredIncidentDetailTextStyles.fromRawValue(detailStyleValue)
        ) ?: ResourcesCompat.getFont(itemView.context, R.font.soleil_regular)!!

        // Sizes have no fallback; whatever the provider returns for the parsed enum goes straight
        // to the text view.
        val tilteSize = StructuredIncidentDetailResProvider.provideTextSize(
            StructuredIncidentTextSize.fromRawValue(titleTextSize)
        )
        val detailSize = StructuredIncidentDetailResProvider.provideTextSize(
            StructuredIncidentTextSize.fromRawValue(detailTextSize)
        )

        // An icon is looked up only when a raw name was given. A null name leaves the icon null,
        // which clears any icon set by an earlier bind.
        val titleIcon = iconTitle?.let {
            StructuredIncidentDetailResProvider.provideIcon(
                itemView.context,
                StructuredIncidentIconTypes.fromRawValue(it)
            )
        }

        val detailIcon = iconDetail?.let {
            StructuredIncidentDetailResProvider.provideIcon(
                itemView.context,
                StructuredIncidentIconTypes.fromRawValue(it)
            )
        }

        // Tints are resolved even when no icon is set, and fall back to the default icon color.
        val titleIconTint = StructuredIncidentDetailResProvider.provideDotColor(
            itemView.context,
            StructuredIncidentDotColors.fromRawValue(titleIconColor)
        ) ?: ContextCompat.getColor(
            itemView.context, R.color.structured_incident_detail_default_icon_color
        )

        val detailIconTint = StructuredIncidentDetailResProvider.provideDotColor(
            itemView.context,
            StructuredIncidentDotColors.fromRawValue(detailIconColor)
        ) ?: ContextCompat.getColor(
            itemView.context, R.color.structured_incident_detail_default_icon_color
        )

        // A null or empty title becomes an empty string; otherwise a colon is appended unless the
        // detail sits below. For example, "Status" with detailPosition null gives "Status:", and
        // with BELOW.value it gives "Status".
        textView.titleText = title.orEmpty().let { if (it.isNotEmpty()) {
                if (detailPosition == StructuredIncidentDetailPositions.BELOW.value) {
                    it
                } else {
                    "$title:"
                }
            } else "" }
        textView.detailText = if (detail.isNullOrEmpty()) "" else detail

        // Every property is written on each bind, so no value from a previous item survives in the
        // text view.
        textView.titleColor = titleColor
        textView.detailColor = detailColor

        textView.titleFont = titleTypeface
        textView.detailFont = detailTypeface

        textView.titleTextSize = tilteSize
        textView.detailTextSize = detailSize

        textView.titleIcon = titleIcon
        textView.detailIcon = detailIcon

        textView.titleIconColor = titleIconTint
        textView.detailIconColor = detailIconTint

        // Unlike the other settings, the raw position string goes to the provider without passing
        // through an enum first.
        textView.positionToDisplayDetail = StructuredIncidentDetailResProvider.provideDetailTextPositionInRelationWithTitle(
                detailPosition
            )

        setButtonClickListener(onButtonClick)
        setButtonIcon(buttonIcon)
    }

    companion object {
        /**
         * Inflates the layout with the parent to get its layout params, but without attaching it.
         */
        fun newInstance(parent: ViewGroup): StructuredIncidentTitleAndDetailViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.structured_incident_title_and_button_view, parent, false)
            return StructuredIncidentTitleAndDetailViewHolder(view)
        }
    }
}
