/*
 * Shows one railcar's or container's hazardous-material details in a reusable layout. The
 * constructors inflate the layout once and cache its child views. loadContainerDetailedData then
 * fills them from either a container record or a hazmat record passed directly, and switches rows
 * so that a container without hazmat data shows its commodity instead. Each call sets every
 * visibility and text it touches, so the same view can be rebound for another item.
 */
package com.eldarel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.eldarel.beans.NorfolkSouthernHazmatSource
import com.eldarel.beans.NorfolkSouthernTrainContainer
import com.eldarel.ir.R

class ContainerDetailedView : ConstraintLayout {

    /**
     * These are assigned by initView during construction, so they are ready before
     * loadContainerDetailedData is first called.
     */
    private lateinit var tvContainerId: TextView
    private lateinit var properShippingName: TextView
    private lateinit var valueERGGuide: TextView
    private lateinit var hazardClass: TextView
    private lateinit var technicalName: TextView
    private lateinit var unNaId: TextView
    private lateinit var inhalationHazard: TextView
    private lateinit var packingGroup: TextView
    private lateinit var sectionDividerBottom: View
    private lateinit var layoutTitles1: LinearLayout
    private lateinit var layoutTitles2: LinearLayout
    private lateinit var layoutTitles3: LinearLayout
    private lateinit var layoutTitles4: LinearLayout
    private lateinit var layoutData1: LinearLayout
    private lateinit var layoutData2: LinearLayout
    private lateinit var layoutData3: LinearLayout
    private lateinit var layoutData4: LinearLayout
    private lateinit var tvCommodity: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Both shorter constructors delegate here, so initView runs once per instance whichever
     * constructor is used.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // Passing this as the root puts the inflated children inside this ConstraintLayout, which
        // is why the findViewById calls below can find them.
        inflate(context, R.layout.container_detail_view, this)
        tvContainerId = findViewById(R.id.tvContainerId)
        properShippingName = findViewById(R.id.tvProperShippingNameValue)
        valueERGGuide = findViewById(R.id.tvERGGuideValue)
        hazardClass = findViewById(R.id.tvHazardClass)
        technicalName = findViewById(R.id.tvTechnicalName)
        unNaId = findViewById(R.id.tvUnNaId)
        inhalationHazard = findViewById(R.id.tvInhalationHazard)
        packingGroup = findViewById(R.id.tvPackingGroup)
        sectionDividerBottom = findViewById(R.id.sectionDividerBottom)
        layoutTitles1 = findViewById(R.id.layoutTitles1)
        layoutTitles2 = findViewById(R.id.layoutTitles2)
        layoutTitles3 = findViewById(R.id.layoutTitles3)
        layoutTitles4 = findViewById(R.id.layoutTitles4)
        layoutData1 = findViewById(R.id.layoutData1)
        layoutData2 = findViewById(R.id.layoutData2)
        layoutData3 = findViewById(R.id.layoutData3)
        layoutData4 = findViewById(R.id.layoutData4)
        tvCommodity = findViewById(R.id.tvCommodity)

    }

    /**
     * When railcarDataWithContainers is non-null, its hazmatSource supplies every hazmat field and
     * railcarDataWithNoContainers is ignored; otherwise railcarDataWithNoContainers supplies them.
     * If both are null, every hazmat field gets null text and the rows stay visible.
     */
    fun loadContainerDetailedData(
        containerId: String? = "",
        railcarDataWithContainers: NorfolkSouthernTrainContainer? = null,
        railcarDataWithNoContainers: NorfolkSouthernHazmatSource? = null,
        isTheLastOne: Boolean = false
    ) {

        tvContainerId.text = context.getString(R.string.hazard_car_label_container, containerId)
        // A null or empty id, including the default, hides the label, so the formatted text above
        // is only seen when an id is given.
        tvContainerId.visibility = if (containerId.isNullOrEmpty()) View.GONE else View.VISIBLE

        //Container without hazmat source: hide the hazmat rows and show the commodity
        if (railcarDataWithContainers != null && railcarDataWithContainers.hazmatSource == null) {

            // This branch hides the title and data rows; any other call shows them again and hides
            // the commodity row.
            layoutTitles1.visibility = View.GONE
            layoutTitles2.visibility = View.GONE
            layoutTitles3.visibility = View.GONE
            layoutTitles4.visibility = View.GONE
            layoutData1.visibility = View.GONE
            layoutData2.visibility = View.GONE
            layoutData3.visibility = View.GONE
            layoutData4.visibility = View.GONE
            // For example, a commodity of null or "" hides this row, while a commodity of "X"
            // shows it with X formatted into the label; the elvis below keeps null out of the
            // format arguments.
            tvCommodity.visibility = if (
                railcarDataWithContainers.commodity.isNullOrEmpty()
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
            tvCommodity.text = context.getString(
                R.string.hazard_car_label_commodity_with_value,
                railcarDataWithContainers.commodity ?: ""
            )

        } else {
            layoutTitles1.visibility = View.VISIBLE
            layoutTitles2.visibility = View.VISIBLE
            layoutTitles3.visibility = View.VISIBLE
            layoutTitles4.visibility = View.VISIBLE
            layoutData1.visibility = View.VISIBLE
            layoutData2.visibility = View.VISIBLE
            layoutData3.visibility = View.VISIBLE
            layoutData4.visibility = View.VISIBLE
            tvCommodity.visibility = View.GONE
        }
        // For a container whose hazmatSource is null, the safe call yields null, which clears text
        // left by an earlier bind even though the rows are hidden.
        properShippingName.text =
            if (railcarDataWithContainers != null) railcarDataWithContainers.hazmatSource?.properShippingName
            else railcarDataWithNoContainers?.properShippingName
        // The color is reapplied on every bind before the guide value is written, so each item
        // starts from the same color whatever an earlier bind left.
        valueERGGuide.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.digital_alert_item_view_details_text_color
            )
        )

        val ergGuideNumberFromSource =
            if (railcarDataWithContainers != null) railcarDataWithContainers.hazmatSource?.ergGuideNumber
            else railcarDataWithNoContainers?.ergGuideNumber

        valueERGGuide.text = ergGuideNumberFromSource
        hazardClass.text =
            if (railcarDataWithContainers != null) railcarDataWithContainers.hazmatSource?.hazardClass
            else railcarDataWithNoContainers?.hazardClass
        technicalName.text =
            if (railcarDataWithContainers != null) railcarDataWithContainers.hazmatSource?.technicalName
            else railcarDataWithNoContainers?.technicalName
        unNaId.text =
            if (railcarDataWithContainers != null) railcarDataWithContainers.hazmatSource?.unNaId
            else railcarDataWithNoContainers?.unNaId
        inhalationHazard.text =
            if (railcarDataWithContainers != null) railcarDataWithContainers.hazmatSource?.inhalationHazard
            else railcarDataWithNoContainers?.inhalationHazard
        packingGroup.text =
            if (railcarDataWithContainers != null) railcarDataWithContainers.hazmatSource?.packingGroup
            else railcarDataWithNoContainers?.packingGroup
        // Only an item the caller flags as last shows the bottom divider; every other bind hides
        // it, so rebinding a former last item removes it.
        sectionDividerBottom.visibility = if (isTheLastOne) View.VISIBLE else View.GONE

        val ergGuideNumberToDisplay =
            if (railcarDataWithContainers != null) railcarDataWithContainers.hazmatSource?.ergGuideNumber
            else railcarDataWithNoContainers?.ergGuideNumber

        // Only the container path can supply a URL; when railcarDataWithContainers is null this is
        // always null.
        val ergGuideUrlToApply =
            railcarDataWithContainers?.hazmatSource?.ergGuideUrl

        // This is called last, after valueERGGuide already holds the guide number and color, and
        // it receives that same number together with the URL chosen above.
        displayERGGuide(context, ergGuideUrlToApply, ergGuideNumberToDisplay, valueERGGuide)
    }

}
