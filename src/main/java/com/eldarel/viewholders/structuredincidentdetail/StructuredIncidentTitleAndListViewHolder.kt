/*
 * Shows a title above a list of incident data entries. newInstance builds a
 * StructuredIncidentTitleAndListView in code with full width and wrap-content height. The init
 * block casts itemView to that view and gives it a new StructuredIncidentDataAdapter. bindData
 * turns raw style strings into title color, font, size, icon and icon tint by way of each enum's
 * fromRawValue and StructuredIncidentDetailResProvider, then hands the list to the adapter.
 */
package com.eldarel.viewholders.structuredincidentdetail

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.eldarel.adapters.structuredincidents.StructuredIncidentDataAdapter
import com.eldarel.beans.structuredincident.StructuredIncidentDataAndMetadata
import com.eldarel.enums.StructuredIncidentDetailTextColors
import com.eldarel.enums.StructuredIncidentDetailTextStyles
import com.eldarel.enums.StructuredIncidentDotColors
import com.eldarel.enums.StructuredIncidentIconTypes
import com.eldarel.enums.StructuredIncidentTextSize
import com.eldarel.ir.R
import com.eldarel.manager.StructuredIncidentDetailResProvider
import com.eldarel.ui.structuredincidentdetailviews.StructuredIncidentTitleAndListView

class StructuredIncidentTitleAndListViewHolder(itemView: View) : StructuredIncidentBaseViewHolder(itemView) {
    val view: StructuredIncidentTitleAndListView

    companion object {
        fun newInstance(parent: ViewGroup): StructuredIncidentTitleAndListViewHolder {
            val view: StructuredIncidentTitleAndListView = StructuredIncidentTitleAndListView(parent.context)
            val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view.layoutParams = params
            return StructuredIncidentTitleAndListViewHolder(view)
        }
    }

    init {
        // The cast throws ClassCastException if the holder is built around any other view, so
        // holders are meant to be created through newInstance.
        view = itemView as StructuredIncidentTitleAndListView
        view.setAdapter(StructuredIncidentDataAdapter())
    }

    fun bindData(title: String?, dataList: List<StructuredIncidentDataAndMetadata>?, titleTextColorValue: String? = null, titleStyleValue: String? = null,
                 titleTextSize: String? = null, iconTitle: String? = null, titleIconColor: String? = null) {
        view.setTitle(title)
        // When the provider returns null for the parsed color, the title falls back to the default
        // title color resource.
        val textColorInt: Int = StructuredIncidentDetailResProvider.provideTextColor(
                itemView.context,
                StructuredIncidentDetailTextColors.fromRawValue(titleTextColorValue)
        ) ?: ContextCompat.getColor(itemView.context, R.color.structured_incident_detail_title_and_detail_text_color_default)
        // The fallback font uses !!, so binding throws if that font resource cannot be loaded.
        val textTypeFace: Typeface = StructuredIncidentDetailResProvider.provideTextFont(
                itemView.context,
                StructuredIncidentDetailTextStyles.fromRawValue(titleStyleValue)
        ) ?: ResourcesCompat.getFont(itemView.context, R.font.soleil_semibold)!!
        // Text size has no fallback at this call site, because provideTextSize returns a non-null
        // Int.
        val textSize: Int = StructuredIncidentDetailResProvider.provideTextSize(StructuredIncidentTextSize.fromRawValue(titleTextSize))
        var icon: Drawable? = null
        // The icon is looked up only when iconTitle is non-null; otherwise null is passed to
        // setTitleStyles.
        iconTitle?.let {
            icon = StructuredIncidentDetailResProvider.provideIcon(itemView.context, StructuredIncidentIconTypes.fromRawValue(iconTitle))
        }
        // The tint is resolved even when there is no icon, and falls back to the default icon
        // color when the provider returns null.
        val iconColor: Int = StructuredIncidentDetailResProvider.provideDotColor(itemView.context, StructuredIncidentDotColors.fromRawValue(titleIconColor))
                ?: ContextCompat.getColor(itemView.context, R.color.structured_incident_detail_default_icon_color)
        view.setTitleStyles(textColorInt, textTypeFace, textSize, icon, iconColor)

        (view.getAdapter() as StructuredIncidentDataAdapter).setData(dataList)
    }
}
