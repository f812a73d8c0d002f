/*
 * A card view that shows one structured incident and its location details, status, counters and a
 * more-details button. Construction inflates the item layout into this view and caches its
 * children. After that, callers drive everything through setData. Each call sets padding, line
 * limits, visibility, listeners and background colours from the data and flags it is given. Some
 * settings are set in only one branch, such as fonts, the location label's top margin and
 * minLines, so they keep values from an earlier call when the view is reused.
 */
package com.eldarel.ui.structuredIncidentCardView

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.eldarel.beans.StructuredIncidentCardData
import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.eldarel.manager.StructuredIncidentHelper
import com.eldarel.ui.appbutton.AppButton
import com.eldarel.ui.appbutton.AppButtonStyle
import com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * from code or inflated from XML with attributes.
 */
class StructuredIncidentCardView @kotlin.jvm.JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0,
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * All lateinit views below are assigned in initView, which runs from init. They are therefore
     * set before any caller can reach setData.
     */
    private lateinit var mainContainer: ConstraintLayout
    private lateinit var incidentAddressLabel: TextView
    private lateinit var approximatedLocationLabel: TextView
    private lateinit var incidentTypeLabel: TextView
    private lateinit var infoText: TextView
    private lateinit var incidentDateLabel: TextView

    private lateinit var countersSection: LinearLayout
    private lateinit var unitsSection: RelativeLayout
    private lateinit var commentsSection: RelativeLayout
    private lateinit var unitsText: TextView
    private lateinit var commentsText: TextView
    private lateinit var infoContainer: RelativeLayout
    private lateinit var infoLabelDot: View
    private lateinit var moreDetailsButton: AppButton
    private lateinit var incidentLocationLabel: StructuredIncidentTextView
    private lateinit var incidentCrossStreetLabel: StructuredIncidentTextView
    private lateinit var incidentCoordinatesLabel: StructuredIncidentTextView
    private lateinit var bodyPlainText: TextView

    init {
        initView(context)
    }

    companion object{
        /**
         * Used two ways: as a minimum line count when the body text may grow, and as an exact line
         * count through setLines when the card is collapsed.
         */
        private const val MIN_LINES = 6
    }

    private fun initView(context: Context) {
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout and
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.structured_incident_list_item, this, true)
        moreDetailsButton = findViewById(R.id.btnViewMoreDetails)
        infoContainer = findViewById(R.id.infoContainer)
        infoLabelDot = findViewById(R.id.infoLabelDot)
        approximatedLocationLabel = findViewById(R.id.approximatedLocationLabel)
        unitsSection = findViewById(R.id.lytUnitsPreview)
        commentsSection = findViewById(R.id.lytCommentsPreview)
        countersSection = findViewById(R.id.countersContainer)
        unitsText = findViewById(R.id.prwLbTextUnits)
        commentsText = findViewById(R.id.prwLbTextComments)
        incidentTypeLabel = findViewById(R.id.incidentTypeLabel)
        incidentAddressLabel = findViewById(R.id.incidentAddressLabel)
        infoText = findViewById(R.id.infoText)
        incidentDateLabel = findViewById(R.id.createdAtLabel)
        incidentLocationLabel = findViewById(R.id.locationLabel)
        incidentCrossStreetLabel = findViewById(R.id.crossStreetLabel)
        incidentCoordinatesLabel = findViewById(R.id.latLongLabel)
        bodyPlainText = findViewById(R.id.txtBodyPlainText)
        mainContainer = findViewById(R.id.contentLayout)
    }

    /**
     * Binds the data and flags to the cached views. isExpanded is only read here and is never
     * stored. To toggle, a caller receives the new state from expandMoreDetailsClick and must call
     * setData again with it. If showMoreDetailsClick is given, it takes precedence over
     * expandMoreDetailsClick. highlightCardColor is a colour resource id, not a colour value.
     */
    fun setData(incidentData: StructuredIncidentCardData,
                highlightCard: Boolean = false,
                highlightCardColor: Int = R.color.red,
                showNewInfoLabel: Boolean = true,
                showCounters: Boolean = true,
                showMoreDetailsButton: Boolean = false,
                showMoreDetailsClick: (() -> Unit)? = null,
                isExpanded: Boolean = false,
                expandMoreDetailsClick: ((Boolean) -> Unit)? = null,
                onClickCard: (() -> Unit)? = null,
                layoutHeight: Int? = null,
                layoutWidth: Int? = null,
                showCardMargin: Boolean = true,
                showBodyPlainText: Boolean = false,
                maxLinesForTextView: Int = 2,
                plainTextToShow: String? = null) {
        val incidentDataMap = incidentData.incidentDataMap
        // A null size leaves the current layout params unchanged. A non-null value is written into
        // the existing params object.
        layoutHeight?.let { mainContainer.layoutParams.height = it }
        layoutWidth?.let { mainContainer.layoutParams.width = it }
        val smallSpacing = Tools.getPixelsFromDp(10, context)
        val largeSpacing = Tools.getPixelsFromDp(15, context)
        // For a card opened from a notification, the body is shown if asked for or if the main
        // incident data is null or empty. For example, showBodyPlainText=false with empty main
        // data still shows it. Otherwise only showBodyPlainText decides.
        bodyPlainText.visibility = if (incidentData.openFromNotification)
            if (showBodyPlainText || StructuredIncidentHelper.isMainDataNullOrEmpty(incidentDataMap)) View.VISIBLE else View.GONE
        else
            if(showBodyPlainText) View.VISIBLE else View.GONE

        // The text is set even when the view is hidden. A null plainTextToShow falls back to the
        // unknown-data string.
        bodyPlainText.text = plainTextToShow ?: context.getString(R.string.unknown_main_data_txt)

        // The notification layout has no top padding, and instead adds a top margin to the
        // location label. Type and address may use unlimited lines. Fonts are not set in this
        // branch, so they keep whatever the layout or an earlier call gave them.
        if(incidentData.openFromNotification) {
            mainContainer.setPadding(largeSpacing, 0, largeSpacing, smallSpacing)
            val params = incidentLocationLabel.layoutParams as MarginLayoutParams
            params.topMargin = smallSpacing
            incidentLocationLabel.layoutParams = params
            incidentTypeLabel.maxLines = Int.MAX_VALUE
            incidentAddressLabel.maxLines = Int.MAX_VALUE
            // minLines and maxLines change only when the body text is requested. Otherwise they
            // keep their previous values.
            if (showBodyPlainText) {
                bodyPlainText.minLines = MIN_LINES
                bodyPlainText.maxLines = Int.MAX_VALUE
            }
        }
        else {
            mainContainer.setPadding(largeSpacing, smallSpacing, largeSpacing, smallSpacing)
            incidentLocationLabel.titleFont = ResourcesCompat.getFont(context, R.font.soleil_semibold)!!
            incidentLocationLabel.detailFont = ResourcesCompat.getFont(context, R.font.soleil_regular)!!
            incidentCrossStreetLabel.titleFont = ResourcesCompat.getFont(context, R.font.soleil_semibold)!!
            incidentCrossStreetLabel.detailFont = ResourcesCompat.getFont(context, R.font.soleil_regular)!!
            incidentCoordinatesLabel.titleFont = ResourcesCompat.getFont(context, R.font.soleil_semibold)!!
            incidentCoordinatesLabel.detailFont = ResourcesCompat.getFont(context, R.font.soleil_regular)!!
            bodyPlainText.typeface = ResourcesCompat.getFont(context, R.font.soleil_bold)
            // Expanded: the body has at least six lines and may grow. Collapsed: setLines fixes
            // the body at exactly six lines, and type and address are capped at
            // maxLinesForTextView (default 2).
            if (isExpanded) {
                bodyPlainText.minLines = MIN_LINES
                bodyPlainText.maxLines = Int.MAX_VALUE
                incidentTypeLabel.maxLines = Int.MAX_VALUE
                incidentAddressLabel.maxLines = Int.MAX_VALUE
            } else {
                bodyPlainText.setLines(MIN_LINES)
                incidentTypeLabel.maxLines = maxLinesForTextView
                incidentAddressLabel.maxLines = maxLinesForTextView
            }
        }

        // The status row has a fixed precedence. Body text mode hides it. Otherwise a closed
        // incident wins over new info. incidentClosed is compared with true, so a null value
        // counts as not closed. New info appears only when the caller also allows it.
        if (showBodyPlainText) {
            infoContainer.visibility = View.GONE
        } else {
            if (incidentData.incidentClosed == true) {
                infoContainer.visibility = View.VISIBLE
                infoText.text = context.getString(R.string.structured_incident_closed_text)
                infoText.setTextColor(ContextCompat.getColor(context, R.color.structured_incident_gray_text_color))
                // The dot's background is tinted the same colour as the text, so the dot and the
                // label always match.
                infoLabelDot.background.setTint(ContextCompat.getColor(context, R.color.structured_incident_gray_text_color))
            } else if (incidentData.isNewInfoAvailable && showNewInfoLabel) {
                infoContainer.visibility = View.VISIBLE
                infoText.text = context.getString(R.string.structured_new_info_available_text)
                infoText.setTextColor(ContextCompat.getColor(context, R.color.structured_incident_item_with_action_text_color))
                infoLabelDot.background.setTint(ContextCompat.getColor(context, R.color.structured_incident_item_with_action_text_color))
            } else {
                infoContainer.visibility = View.GONE
            }
        }

        // The listener is cleared when no callback is given, so a view bound again does not keep
        // an earlier call's click handler.
        if (onClickCard != null) {
            mainContainer.setOnClickListener { onClickCard() }
        } else {
            mainContainer.setOnClickListener(null)
        }

        if (showCounters) {
            val counterDataMap = incidentData.incidentCounterDataMap
            // Counter values are read only if they are Double and are truncated by toInt, so 3.0
            // shows 3. A missing map, missing key or value of another type formats the string "0"
            // instead.
            unitsText.text = context.getString(R.string.structured_incident_units_text, (counterDataMap?.get("units") as? Double)?.toInt() ?: "0")
            commentsText.text = context.getString(R.string.structured_incident_comments_text, (counterDataMap?.get("comments") as? Double)?.toInt() ?: "0")
            moreDetailsButton.buttonStyle = AppButtonStyle.PLAIN
            moreDetailsButton.buttonTitle = context.getString(R.string.more_details)
            // The arrow points down while collapsed and up while expanded.
            moreDetailsButton.buttonIconRight = AppCompatResources.getDrawable(context, if (!isExpanded) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up)
            moreDetailsButton.buttonIconColor = ContextCompat.getColor(context, R.color.button_plain_text)
            moreDetailsButton.buttonIconSize = 44

            if (showMoreDetailsButton) {
                moreDetailsButton.visibility = View.VISIBLE
                // The first non-null callback runs. The expand callback receives the opposite of
                // the state this call was given, so isExpanded=false sends true. If both callbacks
                // are null, a click does nothing.
                moreDetailsButton.setOnClickListener {
                    when {
                        showMoreDetailsClick != null -> {
                            showMoreDetailsClick()
                        }
                        expandMoreDetailsClick != null -> {
                            expandMoreDetailsClick(!isExpanded)
                        }
                    }
                }
                // When the button is shown, the counters row appears only while expanded. Without
                // the button, the row is always visible.
                countersSection.visibility = if (isExpanded) View.VISIBLE else View.GONE
                unitsSection.visibility = View.VISIBLE
                commentsSection.visibility = View.VISIBLE
            } else {
                moreDetailsButton.visibility = View.GONE
                moreDetailsButton.setOnClickListener(null)
                countersSection.visibility = View.VISIBLE
                unitsSection.visibility = View.VISIBLE
                commentsSection.visibility = View.VISIBLE
            }
        } else {
            // Without counters, the button can still appear, but its arrow always points down
            // regardless of isExpanded.
            if (showMoreDetailsButton) {
                moreDetailsButton.buttonStyle = AppButtonStyle.PLAIN
                moreDetailsButton.buttonTitle = context.getString(R.string.more_details)
                moreDetailsButton.buttonIconColor = ContextCompat.getColor(context, R.color.button_plain_text)
                moreDetailsButton.visibility = View.VISIBLE
                moreDetailsButton.buttonIconRight = AppCompatResources.getDrawable(context, R.drawable.ic_arrow_down)
                if (showBodyPlainText) {
                    moreDetailsButton.setOnClickListener {
                        when {
                            showMoreDetailsClick != null -> {
                                showMoreDetailsClick()
                            }
                            expandMoreDetailsClick != null -> {
                                expandMoreDetailsClick(!isExpanded)
                            }
                        }
                    }
                } else {
                    // Outside body text mode, only showMoreDetailsClick is wired here, so
                    // expandMoreDetailsClick is ignored.
                    if (showMoreDetailsClick != null) moreDetailsButton.setOnClickListener { showMoreDetailsClick() }
                    else moreDetailsButton.setOnClickListener(null)
                }
                moreDetailsButton.buttonIconSize = 44
            } else {
                moreDetailsButton.visibility = View.GONE
            }
            // All counter rows are hidden whenever counters are turned off, whether or not the
            // button is shown.
            countersSection.visibility = View.GONE
            unitsSection.visibility = View.GONE
            commentsSection.visibility = View.GONE
        }

        // A null map or an empty formatted result hides the type label.
        val typeString = incidentDataMap?.let { StructuredIncidentHelper.formatTypeInformation(it, context) } ?: ""
        if (typeString.isEmpty()) {
            incidentTypeLabel.visibility = View.GONE
        } else {
            incidentTypeLabel.visibility = View.VISIBLE
            incidentTypeLabel.text = typeString
        }

        // Only a String address is used, after trimming. Any other value, or a blank address,
        // hides the label through the next line.
        incidentAddressLabel.text = (incidentDataMap?.get("address") as? String)?.trim() ?: ""
        incidentAddressLabel.text.also { incidentAddressLabel.visibility = if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE }

        // A String locationAccuracy from the map takes precedence. Without it, the approximated
        // flag shows the standard text, and otherwise the label is empty.
        approximatedLocationLabel.text = (incidentDataMap?.get("locationAccuracy") as? String)
            ?: if (incidentData.isApproximatedLocation == true) context.getString(R.string.structured_approximated_location_text) else ""

        incidentDateLabel.text = incidentData.arrivedOn

        // The cast is a plain as, so a non-null non-String locationName throws ClassCastException.
        // The label title is formatted with an empty argument, and the detail uses toString.
        if (!(incidentDataMap?.get("locationName") as String?).isNullOrEmpty()) {
            incidentLocationLabel.titleText = context.getString(R.string.structured_incident_location_name_label, "")
            // The !! cannot fail, because a non-empty value implies the map is non-null.
            incidentLocationLabel.detailText = incidentDataMap!!["locationName"].toString()
            incidentLocationLabel.visibility = View.VISIBLE
        } else {
            incidentLocationLabel.visibility = View.GONE
        }

        if (!(incidentDataMap?.get("crossStreet") as String?).isNullOrEmpty()) {
            incidentCrossStreetLabel.titleText = context.getString(R.string.structured_incident_cross_street_label, "")
            incidentCrossStreetLabel.detailText = incidentDataMap!!["crossStreet"].toString()
            incidentCrossStreetLabel.visibility = View.VISIBLE
        } else {
            incidentCrossStreetLabel.visibility = View.GONE
        }

        when {
            // A null map hides coordinates without looking at the extra information.
            incidentDataMap == null -> {
                incidentCoordinatesLabel.visibility = View.GONE
            }
            // When the helper finds no coordinates in the map, the card falls back to the extra
            // information. That fallback is hidden in body text mode, when either value is null,
            // or when both are exactly 0.0. For example, lat 12.5 and long 0.0 still shows "12.5,
            // 0.0".
            StructuredIncidentHelper.getCoordinatesValue(incidentDataMap).isEmpty() -> {
                val lat = incidentData.incidentExtraInformation?.incidentLat
                val long = incidentData.incidentExtraInformation?.incidentLong
                if (lat != null && long != null && !showBodyPlainText) {
                    if (lat == 0.0 && long == 0.0) {
                        incidentCoordinatesLabel.visibility = View.GONE
                    } else {
                        incidentCoordinatesLabel.titleText = context.getString(R.string.structured_incident_coordinates_label, "")
                        incidentCoordinatesLabel.detailText = "$lat, $long"
                        incidentCoordinatesLabel.visibility = View.VISIBLE
                    }
                } else {
                    incidentCoordinatesLabel.visibility = View.GONE
                }
            }
            else -> {
                // This branch shows the map's "coordinates" entry as given by toString. The
                // helper's result is used only for the emptiness check.
                incidentCoordinatesLabel.titleText = context.getString(R.string.structured_incident_coordinates_label, "")
                incidentCoordinatesLabel.detailText = incidentDataMap["coordinates"].toString()
                incidentCoordinatesLabel.visibility = View.VISIBLE
            }
        }
        // These three visibilities are set again after the texts above. They use the same
        // conditions, so the final state does not depend on the earlier branches.
        incidentTypeLabel.visibility = if (typeString.isNotEmpty()) View.VISIBLE else View.GONE
        // A null or empty arrivedOn hides the date label.
        incidentDateLabel.visibility = if (!incidentData.arrivedOn.isNullOrEmpty()) View.VISIBLE else View.GONE
        // The label is hidden only when there is no String locationAccuracy and the approximated
        // flag is not true. This matches how its text was chosen above.
        approximatedLocationLabel.visibility  = if ((incidentDataMap?.get("locationAccuracy") as? String) == null &&
            incidentData.isApproximatedLocation != true) View.GONE else View.VISIBLE

        // mutate gives this view its own copy of the background, so recolouring does not change
        // other views that share the drawable. Shadow layers 3 and 4 take the highlight colour or
        // their defaults. Nothing changes unless the background is a LayerDrawable whose layers
        // are GradientDrawables.
        if (showCardMargin) {
            (mainContainer.background?.mutate() as? LayerDrawable)?.let { layerDrawable ->
                (layerDrawable.findDrawableByLayerId(R.id.shadowLayer3) as? GradientDrawable)?.setColor(ContextCompat.getColor(context, if (highlightCard) highlightCardColor else R.color.shadow_layer_3_color))
                (layerDrawable.findDrawableByLayerId(R.id.shadowLayer4) as? GradientDrawable)?.setColor(ContextCompat.getColor(context, if (highlightCard) highlightCardColor else R.color.shadow_layer_4_color))
            }
        } else {
            // This replaces the layered background with a plain transparent one. A later call with
            // showCardMargin true then finds no LayerDrawable and leaves the background unchanged.
            mainContainer.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
