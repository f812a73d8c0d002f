/*
 * A compound view that inflates the container_item layout into itself and fills three text views:
 * the container id, either a proper shipping name or a commodity, and an ERG guide number. The
 * views are bound once in init, so every later call can use them. loadContainerData is the only
 * public entry point. It chooses what to show from isFromHazardousList and from which of its
 * values are null or empty, then hands the ERG guide URL and number to displayERGGuide.
 */
package com.eldarel.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.eldarel.ir.R

class ContainerView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var tvContainerId: TextView
    private lateinit var tvProperShippingName: TextView
    private lateinit var ergGuide: TextView

    init {
        initView()
    }

    private fun initView() {
        // Inflating with this as the parent attaches the layout's children to this view, so this
        // must run before the findViewById lookups below, which search those children.
        inflate(context, R.layout.container_item, this)
        tvContainerId = findViewById(R.id.tvContainerId)
        tvProperShippingName = findViewById(R.id.tvProperShippingName)
        ergGuide = findViewById(R.id.tvERGGuide)
    }

    // This is the fallback display. It shows the commodity through a formatted string, hides the
    // name view when commodity is null or empty, and always hides the ERG guide. For example, a
    // null commodity formats with "" and leaves the view GONE.
    private fun setCommodityValueToTVProperShippingName(commodity: String?) {
        tvProperShippingName.text =
            context.getString(R.string.hazard_car_label_commodity_with_value, commodity ?: "")

        tvProperShippingName.visibility = if (commodity.isNullOrEmpty()) GONE else VISIBLE
        ergGuide.visibility = GONE
    }

    // Sets only the text and colour; callers set the visibility themselves.
    private fun setErgGuideNumberValueToTv(ergGuideNumber: String?) {

        ergGuide.text =
            context.getString(R.string.hazard_car_label_erg_guide_with_value, ergGuideNumber ?: "")
        ergGuide.setTextColor(ContextCompat.getColor(context, R.color.digital_alert_item_view_details_text_color));
    }

    fun loadContainerData(
        containerId: String, properShippingName: String? = "",
        ergGuideUrl: String?, ergGuideNumber: String? = "",
        commodity: String? = "", isFromHazardousList: Boolean = false
    ) {
        tvContainerId.text = context.getString(R.string.hazard_car_label_container, containerId)
        // For hazardous-list items, the name and the ERG guide are shown or hidden independently,
        // each by its own value.
        if (isFromHazardousList) {
            if (properShippingName.isNullOrEmpty().not()) {
                tvProperShippingName.text = properShippingName
                tvProperShippingName.visibility = VISIBLE
            } else {
                tvProperShippingName.visibility = GONE
            }
            // Visibility is set before the text. displayERGGuide is still called when the number
            // is empty.
            ergGuide.visibility = if (ergGuideNumber.isNullOrEmpty()) GONE else VISIBLE
            setErgGuideNumberValueToTv(ergGuideNumber)
            displayERGGuide(context, ergGuideUrl, ergGuideNumber, ergGuide)
        } else {
            // Other items need both values. For example, ergGuideNumber "128" with an empty
            // properShippingName falls to the commodity branch, which hides the ERG guide.
            if (ergGuideNumber.isNullOrEmpty().not() && properShippingName.isNullOrEmpty().not()) {
                ergGuide.visibility = VISIBLE
                setErgGuideNumberValueToTv(ergGuideNumber)
                tvProperShippingName.visibility = VISIBLE
                tvProperShippingName.text = properShippingName
                displayERGGuide(context, ergGuideUrl, ergGuideNumber, ergGuide)
            } else {
                setCommodityValueToTVProperShippingName(commodity)
            }
        }
    }
}
