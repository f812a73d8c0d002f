/*
 * Maps nullable style values from structured incident detail data to Android resources: icons, dot
 * colors, fonts, text sizes, text colors and the detail's position relative to its title. The
 * methods are independent and keep no state; those that touch resources need a Context for the
 * lookup. Null or unmatched inputs behave differently per method. Icon, font and text color fall
 * back to null. Dot color, text size and position fall back to gray, SMALL and INLINE.
 */
package com.eldarel.manager

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.eldarel.enums.StructuredIncidentDetailPositions
import com.eldarel.enums.StructuredIncidentDetailTextColors
import com.eldarel.enums.StructuredIncidentDetailTextStyles
import com.eldarel.enums.StructuredIncidentDotColors
import com.eldarel.enums.StructuredIncidentIconTypes
import com.eldarel.enums.StructuredIncidentTextSize
import com.eldarel.ir.R

object StructuredIncidentDetailResProvider {
    /**
     * A null iconType or any value not listed returns null, so callers must handle a missing icon.
     */
    fun provideIcon(context: Context, iconType: StructuredIncidentIconTypes?): Drawable? =
        when (iconType) {
            StructuredIncidentIconTypes.FIRE -> ContextCompat.getDrawable(context, R.drawable.ic_flame)
            StructuredIncidentIconTypes.CALL_PHONE -> ContextCompat.getDrawable(context, R.drawable.ic_caller)
            StructuredIncidentIconTypes.PERSON_PHONE -> ContextCompat.getDrawable(context, R.drawable.structured_caller)
            StructuredIncidentIconTypes.STEERING_WHEEL -> ContextCompat.getDrawable(
                context,
                R.drawable.ic_structured_units
            )

            StructuredIncidentIconTypes.DIALOG -> ContextCompat.getDrawable(
                context,
                R.drawable.ic_structured_comments
            )

            StructuredIncidentIconTypes.DOT -> ContextCompat.getDrawable(context, R.drawable.shape_dot)
            StructuredIncidentIconTypes.DETAIL -> ContextCompat.getDrawable(context, R.drawable.ic_interest_detail)
            else -> null
        }

    /**
     * Null shares the GRAY branch, so a color is always returned despite the nullable return type.
     */
    fun provideDotColor(context: Context, dotColor: StructuredIncidentDotColors?): Int? =
        when (dotColor) {
            StructuredIncidentDotColors.GREEN -> ContextCompat.getColor(context, R.color.dot_color_green)
            StructuredIncidentDotColors.YELLOW -> ContextCompat.getColor(context, R.color.dot_color_yellow)
            StructuredIncidentDotColors.RED -> ContextCompat.getColor(context, R.color.dot_color_red)
            StructuredIncidentDotColors.GRAY, null -> ContextCompat.getColor(context, R.color.dot_color_gray)
        }

    /**
     * A null or unlisted style yields null, leaving the caller to keep whatever typeface it
     * already has.
     */
    fun provideTextFont(context: Context, textStyle: StructuredIncidentDetailTextStyles?): Typeface? =
        when (textStyle) {
            StructuredIncidentDetailTextStyles.NORMAL -> ResourcesCompat.getFont(
                context,
                R.font.soleil_regular
            )

            StructuredIncidentDetailTextStyles.BOLD -> ResourcesCompat.getFont(
                context,
                R.font.soleil_bold
            )

            StructuredIncidentDetailTextStyles.ITALIC -> ResourcesCompat.getFont(
                context,
                R.font.soleil_italic
            )

            else -> null
        }

    /**
     * Uses the second element of the size's value pair; a null size falls back to SMALL's second
     * element.
     */
    fun provideTextSize(textSize: StructuredIncidentTextSize?): Int = (textSize?.value
        ?: StructuredIncidentTextSize.SMALL.value).second

    /**
     * A null or unrecognized raw string from fromRawValue falls back to INLINE.
     */
    fun provideDetailTextPositionInRelationWithTitle(positions: String?): StructuredIncidentDetailPositions {
        return StructuredIncidentDetailPositions.fromRawValue(positions) ?: StructuredIncidentDetailPositions.INLINE
    }

    /**
     * The resource id is chosen first and resolved once in let, so null or unmatched styles return
     * null without any color lookup.
     */
    fun provideTextColor(context: Context, textColors: StructuredIncidentDetailTextColors?): Int? = when (textColors) {
        StructuredIncidentDetailTextColors.SECONDARY -> R.color.structured_incident_detail_title_and_detail_text_color
        StructuredIncidentDetailTextColors.DANGER -> R.color.structured_incident_danger_text_color
        StructuredIncidentDetailTextColors.INFO -> R.color.light_blue
        else -> null
    }?.let { ContextCompat.getColor(context, it) }
}
