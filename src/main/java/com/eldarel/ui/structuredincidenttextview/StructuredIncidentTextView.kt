/*
 * Joins a title and a detail string into one text, either on one line separated by a space or on
 * two lines, and styles each part with its own font, color and dip size through spans placed by
 * searching the joined text. Optional tinted icons are inserted as image spans before the title
 * and before the detail. Every setter except those of titleIcon and titleIconSize rebuilds
 * everything through buildCompleteText. Those two only redo the styling and icon pass in
 * updateIconPosition, which reuses the joined text cached in currentTotalText.
 */
package com.eldarel.ui.structuredincidenttextview

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.eldarel.enums.StructuredIncidentDetailPositions
import com.eldarel.ir.R
import com.eldarel.viewholders.structuredincidentdetail.titleanddetail.StructuredIncidentDetailTypefaceSpan

class StructuredIncidentTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The value is trimmed before it is stored, so surrounding whitespace never reaches the joined
     * text or the substring search that places the spans.
     */
    var titleText: String = ""
        set(value) {
            field = value.trim()
            buildCompleteText()
        }

    var detailText: String = ""
        set(value) {
            field = value.trim()
            buildCompleteText()
        }

    var positionToDisplayDetail: StructuredIncidentDetailPositions = StructuredIncidentDetailPositions.INLINE
        set(value) {
            field = value
            buildCompleteText()
        }

    /**
     * The !! throws during construction if the font lookup yields null.
     */
    var titleFont: Typeface = ResourcesCompat.getFont(context, R.font.soleil_semibold)!!
        set(value) {
            field = value
            buildCompleteText()
        }

    var detailFont: Typeface = ResourcesCompat.getFont(context, R.font.soleil_regular)!!
        set(value) {
            field = value
            buildCompleteText()
        }

    var titleColor: Int = ContextCompat.getColor(context, R.color.structured_incident_detail_title_and_detail_text_color_default)
        set(value) {
            field = value
            buildCompleteText()
        }
    var detailColor: Int = ContextCompat.getColor(context, R.color.structured_incident_detail_title_and_detail_text_color_default)
        set(value) {
            field = value
            buildCompleteText()
        }
    var titleIconColor: Int = ContextCompat.getColor(context, R.color.structured_incident_detail_title_icon_collapsible_color)
        set(value) {
            field = value
            buildCompleteText()
        }

    var detailIconColor: Int = ContextCompat.getColor(context, R.color.structured_incident_detail_title_icon_collapsible_color)
        set(value) {
            field = value
            buildCompleteText()
        }

    /**
     * Read as dip by AbsoluteSizeSpan(size, true), so 14 means 14dp over the title range.
     */
    var titleTextSize: Int = 14
        set(value) {
            field = value
            buildCompleteText()
        }

    var detailTextSize: Int = 14
        set(value) {
            field = value
            buildCompleteText()
        }

    /**
     * Unlike the text setters, this runs only when the drawable actually changes. It calls
     * updateIconPosition, which restyles currentTotalText as buildCompleteText last built it,
     * without building it again.
     */
    var titleIcon: Drawable? = null
        set(value) {
            if (field != value) {
                field = value
                updateIconPosition()
            }
        }

    /**
     * Size in dp for both icons, because insertAndStyleIcon converts this same value for the title
     * icon and the detail icon.
     */
    var titleIconSize: Float = 8f
        set(value) {
            if(field != value) {
                field = value
                updateIconPosition()
            }
        }

    var detailIcon: Drawable? = null
        set(value) {
            field = value
            buildCompleteText()
        }

    /**
     * Joined title and detail text as returned by buildText. Every span range and the detail icon
     * position are searched in this string, not in the spannable that already holds inserted
     * icons.
     */
    private var currentTotalText: String = ""

    /**
     * Working spannable shared by updateIconPosition, applyTextStyles and insertAndStyleIcon. It
     * must be assigned before applyTextStyles, which reads it with !!.
     */
    private var spannableString: SpannableStringBuilder? = null

    /**
     * The range starts at the first occurrence of textToChange in fullText and ends at the end of
     * that occurrence. The color and size helpers below find their range the same way.
     */
    private fun setFontToText(
        spanToStyle: SpannableStringBuilder,
        fullText: String,
        textToChange: String,
        font: Typeface
    ) {
        // Both ends are inclusive, so characters inserted right at the start or end of the range,
        // such as the icon placeholders, also take this font.
        spanToStyle.setSpan(
            StructuredIncidentDetailTypefaceSpan(font),
            fullText.indexOf(textToChange),
            fullText.indexOf(textToChange) + textToChange.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    private fun setColorToText(
        spanToStyle: SpannableStringBuilder,
        fullText: String,
        textToPaint: String,
        color: Int
    ) {
        spanToStyle.setSpan(
            ForegroundColorSpan(color),
            fullText.indexOf(textToPaint),
            fullText.indexOf(textToPaint) + textToPaint.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    private fun setSizeToText(
        spanToStyle: SpannableStringBuilder,
        fullText: String,
        textToResize: String,
        size: Int
    ) {
        spanToStyle.setSpan(
            AbsoluteSizeSpan(size, true),
            fullText.indexOf(textToResize),
            fullText.indexOf(textToResize) + textToResize.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    /**
     * Starts again from currentTotalText, restyles it, inserts the icons and shows the result.
     * buildCompleteText ends with this call, so the spannable on screen comes from this pass on
     * both paths.
     */
    private fun updateIconPosition() {
        spannableString = SpannableStringBuilder(currentTotalText)

        applyTextStyles()

        // The title icon goes in first, at 0. The detail position below is measured in
        // currentTotalText and then shifted past those inserted characters.
        insertAndStyleIcon(titleIcon, titleIconColor, true)
        insertAndStyleIcon(detailIcon, detailIconColor, false)

        text = spannableString
    }

    /**
     * Styles must be applied before any icon is inserted, because their ranges are measured in
     * currentTotalText, which lines up with the spannable only while nothing has been inserted.
     */
    private fun applyTextStyles() {
        val spannableString = this@StructuredIncidentTextView.spannableString!!

        setFontToText(spannableString, currentTotalText, titleText, titleFont)
        setColorToText(spannableString, currentTotalText, titleText, titleColor)
        setSizeToText(spannableString, currentTotalText, titleText, titleTextSize)

        setFontToText(spannableString, currentTotalText, detailText, detailFont)
        setColorToText(spannableString, currentTotalText, detailText, detailColor)
        setSizeToText(spannableString, currentTotalText, detailText, detailTextSize)
    }


    private fun insertAndStyleIcon(icon: Drawable?, iconColor: Int, isTitle: Boolean) {
        icon?.let {
            // Both icons use titleIconSize converted from dp to pixels. For example, 8f at density
            // 2.0 gives a 16 by 16 pixel square.
            val iconSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                titleIconSize,
                resources.displayMetrics
            ).toInt()

            it.setBounds(0, 0, iconSize, iconSize)

            DrawableCompat.setTint(it, iconColor)

            // ImageSpan.ALIGN_CENTER exists only from API 29, so older versions fall back to
            // baseline alignment.
            val imageSpan = if (Build.VERSION.SDK_INT >= 29) {
                ImageSpan(it, ImageSpan.ALIGN_CENTER)
            } else {
                ImageSpan(it, ImageSpan.ALIGN_BASELINE)
            }

            // Example: title "Fire" and detail "Smoke" shown inline give "Fire Smoke", so
            // detailStart is 5. A title icon has already added three characters at 0, so the
            // detail icon goes in at 8, just before "S".
            val insertPosition = if (isTitle) {
                0
            } else {
                val detailStart = currentTotalText.indexOf(detailText)
                val titleIconOffset = if (titleIcon != null) 3 else 0
                // A detail found at 0 (no title before it) or not found (-1) is inserted at 0,
                // with no offset.
                detailStart.takeIf { it > 0 }?.plus(titleIconOffset) ?: 0
            }

            // First placeholder char holds the icon, the second one acts as a small gap
            spannableString?.insert(insertPosition, "   ")
            spannableString?.setSpan(
                imageSpan,
                insertPosition,
                insertPosition + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                resources.displayMetrics
            ).toInt()

            // Only the middle placeholder is resized. The third space keeps whatever size the
            // surrounding spans give it.
            spannableString?.setSpan(
                AbsoluteSizeSpan(textSize, true),
                insertPosition + 1,
                insertPosition + 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Example: INLINE with title "A" and detail "" gives "A" after trim, so an empty part leaves
     * no stray space. BELOW drops empty parts before joining with a newline, so two lines appear
     * only when both parts are non-empty.
     */
    private fun buildText(): String {
        return when (positionToDisplayDetail) {
            StructuredIncidentDetailPositions.INLINE -> {
                "$titleText $detailText".trim()
            }

            StructuredIncidentDetailPositions.BELOW -> {
                listOf(titleText, detailText)
                    .filter { it.isNotEmpty() }
                    .joinToString("\n")
            }
        }
    }

    /**
     * Full rebuild used by most setters. It recomputes currentTotalText first, because
     * applyTextStyles and updateIconPosition only read that cached string.
     */
    private fun buildCompleteText() {
        currentTotalText = buildText()
        spannableString = SpannableStringBuilder(currentTotalText)

        applyTextStyles()
        updateIconPosition()

        text = spannableString
    }
}
