/*
 * Renders one railcar's summary and expandable details, plus a top-level helper that makes a label
 * open the ERG guide document. Setting railcarData runs loadRailcarDetail on the bean. That method
 * picks one of three layouts from hazardousIndicator and hazmatSource, fills the value columns,
 * hooks the ERG label through displayERGGuide and installs the expand button. The expansion state
 * and whether container views were already built are read from and written to the bean
 * (isExpanded, isAlreadyLoaded), not the view. Container views are built on first expand through
 * BackgroundTaskHelper and are appended when its completion callback runs.
 */
package com.eldarel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.eldarel.activities.BaseSectionActivity
import com.eldarel.beans.NorfolkSouthernCarEquipment
import com.eldarel.enums.SectionFragmentType
import com.eldarel.ir.R
import com.eldarel.manager.BackgroundTaskHelper
import com.eldarel.requests.DigitalAlertRequests

import java.net.URI

/**
 * Sets a click listener on titleERGGuide that opens the guide. When the guessed file name looks
 * like a PDF, the guide opens in the PDF viewer at the guide's page; otherwise it opens in the web
 * content viewer. ergNumberString feeds both the title text and the page lookup.
 */
fun displayERGGuide(
    context: Context,
    documentUrl: String?,
    ergNumberString: String?,
    titleERGGuide: TextView
) {
    // Starts the PDF_CONTENT section activity with a bundle holding the title, the address without
    // query or fragment, and pageIndex.
    fun openPDF(
        context: Context,
        ergNumberString: String?,
        documentUrl: String,
        pageIndex: Int
    ) {
        // Strip query and fragment from the document address
        val uri = URI(documentUrl)
        // Rebuilding the URI from scheme, authority and path, with a null query and fragment,
        // drops anything after ? or #. The URI constructors throw on a malformed string.
        val urlWithoutParam = URI(uri.scheme, uri.authority, uri.path, null, null)

        ContextCompat.startActivity(
            context,
            BaseSectionActivity.createIntent(
                context,
                SectionFragmentType.PDF_CONTENT,
                bundleOf(
                    "title" to context.getString(
                        R.string.hazard_car_label_erg_guide_with_value,
                        ergNumberString
                    ),
                    "contentUrl" to urlWithoutParam.toString(),
                    "pageIndex" to pageIndex
                )
            ),
            null
        )
    }

    // The ERG guide is always loaded from this fixed address
    @Suppress("NAME_SHADOWING")
    val documentUrl = "https://www.phmsa.dot.gov/sites/phmsa.dot.gov/files/2020-08/ERG2020-WEB.pdf"

    if (documentUrl.isNotEmpty()) {
        titleERGGuide.setOnClickListener {
            // The name is guessed from the address alone, with no content disposition or MIME
            // type. A name containing .pdf picks the PDF path.
            val docName = URLUtil.guessFileName(documentUrl, null, null)
            if (docName.contains(".pdf")) {
                // With a guide number, the page comes from the getErgGuideById callback, and a
                // missing guide or page falls back to page 0. Without a number, the document opens
                // at page 0 right away.
                if (!ergNumberString.isNullOrEmpty()) {
                    DigitalAlertRequests.getErgGuideById(
                        context,
                        ergNumberString
                    ) { ergGuide ->
                        openPDF(
                            context = context,
                            ergNumberString = ergNumberString,
                            documentUrl = documentUrl,
                            pageIndex = ergGuide?.page ?: 0
                        )
                    }
                } else {
                    openPDF(
                        context = context,
                        ergNumberString = ergNumberString,
                        documentUrl = documentUrl,
                        pageIndex = 0
                    )
                }
            } else {
                // Non-PDF documents open in the web content viewer
                ContextCompat.startActivity(
                    context,
                    BaseSectionActivity.createIntent(
                        context,
                        SectionFragmentType.WEB_CONTENT,
                        bundleOf(
                            "title" to context.getString(
                                R.string.hazard_car_label_erg_guide_with_value,
                                ergNumberString
                            ),
                            "contentUrl" to documentUrl
                        )
                    ),
                    null
                )
            }
        }
    }
}

/**
 * Compound view that inflates railcar_item into itself and caches every child in init. This means
 * the lateinit fields are set before any property setter can touch them.
 */
class RailcarDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var tvSectionTitle: TextView
    private lateinit var carTitle: TextView
    private lateinit var emptyOrLoadedTitle: TextView
    private lateinit var titleERGGuide: TextView
    private lateinit var ivCollapseBtn: ImageView
    private lateinit var loadingContainersMessage: TextView
    private lateinit var containersList: LinearLayout
    private lateinit var layoutBody: RelativeLayout
    private lateinit var loadingContainersDetailedMessage: TextView
    private lateinit var containersDetailedList: LinearLayout
    private lateinit var railcarTrainOrderNumber: TextView
    private lateinit var equipmentId: TextView
    private lateinit var railcarTypeOrCommodity: TextView
    private lateinit var railcarTypeOrCommodityTitle: TextView
    private lateinit var railcarTypeOrLoaded: TextView
    private lateinit var railcarTypeOrLoadedTitle: TextView
    private lateinit var titlesLayout3: LinearLayout
    private lateinit var dataLayout3: LinearLayout
    private lateinit var loadedOrQuantityTitle: TextView
    private lateinit var loadedOrQuantityValue: TextView
    private lateinit var quantityTitle: TextView
    private lateinit var quantity: TextView

    /**
     * Passed unchanged to each ContainerView. Set it before railcarData, because binding reads it.
     */
    var isFromHazardousList = false

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.railcar_item, this)

        tvSectionTitle = findViewById(R.id.tvSectionTitle)
        carTitle = findViewById(R.id.tvCarName)
        emptyOrLoadedTitle = findViewById(R.id.tvEmptyOrLoaded)
        titleERGGuide = findViewById(R.id.tvERGGuide)
        ivCollapseBtn = findViewById(R.id.ivCollapseBtn)
        loadingContainersMessage = findViewById(R.id.loadingContainers)
        containersList = findViewById(R.id.containersLayout)
        layoutBody = findViewById(R.id.layoutBody)
        loadingContainersDetailedMessage = findViewById(R.id.loadingContainersDetailed)
        containersDetailedList = findViewById(R.id.containersDetailedLayout)
        railcarTrainOrderNumber = findViewById(R.id.tvRailcarSequence)
        equipmentId = findViewById(R.id.tvEquipmentId)
        railcarTypeOrCommodityTitle = findViewById(R.id.tvLbRailcarTypeOrCommodity)
        railcarTypeOrCommodity = findViewById(R.id.tvRailcarTypeOrCommodity)
        railcarTypeOrLoadedTitle = findViewById(R.id.tvLbRailcarTypeOrLoaded)
        railcarTypeOrLoaded = findViewById(R.id.tvRailcarTypeOrLoaded)
        titlesLayout3 = findViewById(R.id.layoutTitles3)
        dataLayout3 = findViewById(R.id.layoutData3)
        loadedOrQuantityTitle = findViewById(R.id.tvLbLoadedOrQuantity)
        loadedOrQuantityValue = findViewById(R.id.tvLoadedValueOrQuantityValue)
        quantityTitle = findViewById(R.id.tvLbQuantity)
        quantity = findViewById(R.id.tvQuantity)
    }

    /**
     * Only true changes the title, making it visible. False leaves whatever visibility the layout
     * or an earlier assignment gave it.
     */
    var showSectionTitle: Boolean = false
        set(value) {
            field = value
            if (value)
                tvSectionTitle.visibility = View.VISIBLE
        }

    /**
     * Assigning a non-null bean rebinds the whole view. Null is stored but leaves the views as
     * they were.
     */
    var railcarData: NorfolkSouthernCarEquipment? = null
        set(value) {
            field = value
            value?.loadRailcarDetail()
        }

    /**
     * Runs with the bean as receiver, so bare names like quantity or equipmentId resolve to the
     * bean. The view's own fields with those names need this@RailcarDetailView.
     */
    private fun NorfolkSouthernCarEquipment.loadRailcarDetail() {

        carTitle.text = context.getString(
            R.string.hazard_car_label_car,
            railcarSequence, this.equipmentId
        )

        // There are three layouts. An indicator other than Y (including null) shows empty or
        // loaded-with-commodity text and hides the ERG label and both lists. Y with a car-level
        // hazmatSource shows its shipping name and the ERG label. Y without one lists the
        // containers at once.
        if (this.hazardousIndicator != "Y") {
            emptyOrLoadedTitle.text =
                if (commodity.isNullOrEmpty()) context.getString(R.string.hazard_car_label_empty) else context.getString(
                    R.string.hazard_car_label_loaded_with_value,
                    commodity
                )
            emptyOrLoadedTitle.visibility = View.VISIBLE
            titleERGGuide.visibility = View.GONE
            containersList.visibility = View.GONE
            containersDetailedList.visibility = View.GONE
        } else if (hazmatSource != null) {
            containersList.visibility = View.GONE
            // An empty shipping name hides the line instead of showing a blank.
            if (hazmatSource.properShippingName.isEmpty())
                emptyOrLoadedTitle.visibility = View.GONE
            else {
                emptyOrLoadedTitle.visibility = View.VISIBLE
                emptyOrLoadedTitle.text = hazmatSource.properShippingName
            }
            titleERGGuide.visibility = View.VISIBLE
            titleERGGuide.text = context.getString(
                R.string.hazard_car_label_erg_guide_with_value,
                hazmatSource.ergGuideNumber
            )
            titleERGGuide.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.digital_alert_item_view_details_text_color
                )
            )
        } else {
            emptyOrLoadedTitle.visibility = View.GONE
            titleERGGuide.visibility = View.GONE
            containersList.visibility = View.VISIBLE
            // containersList is cleared first, so binding again replaces the container views.
            containersList.removeAllViews()
            // A null container list leaves containersList visible but empty.
            container?.forEach { containerData ->
                val containerView = ContainerView(context)
                containerView.loadContainerData(
                    containerId = containerData.containerId,
                    properShippingName = containerData.hazmatSource?.properShippingName,
                    ergGuideUrl = containerData.hazmatSource?.ergGuideUrl,
                    ergGuideNumber = containerData.hazmatSource?.ergGuideNumber,
                    commodity = containerData.commodity,
                    isFromHazardousList = isFromHazardousList
                )
                containersList.addView(containerView)
            }

        }

        // Empty non-hazardous cars lead with the railcar type, all others with the commodity
        if (this.hazardousIndicator != "Y" && this.commodity.isNullOrEmpty()) {
            railcarTypeOrCommodityTitle.text =
                context.getString(R.string.hazard_car_label_railcar_type)
            railcarTypeOrCommodity.text = this.railcarType
            railcarTypeOrLoadedTitle.text = context.getString(R.string.hazard_car_label_loaded)
            railcarTypeOrLoaded.text = this.loaded
            loadedOrQuantityTitle.text = context.getString(R.string.hazard_car_label_quantity)
            loadedOrQuantityValue.text = this.quantity

            // Here the quantity fills the third value slot, so the separate quantity pair is
            // hidden. The other branch shows loaded in that slot and quantity in its own pair.
            quantityTitle.visibility = View.GONE
            this@RailcarDetailView.quantity.visibility = View.GONE
        } else {
            railcarTypeOrCommodityTitle.text = context.getString(R.string.hazard_car_label_commodity)
            railcarTypeOrCommodity.text = this.commodity
            railcarTypeOrLoadedTitle.text =
                context.getString(R.string.hazard_car_label_railcar_type)
            railcarTypeOrLoaded.text = this.railcarType
            loadedOrQuantityTitle.text = context.getString(R.string.hazard_car_label_loaded)
            loadedOrQuantityValue.text = this.loaded
            quantityTitle.visibility = View.VISIBLE
            this@RailcarDetailView.quantity.visibility = View.VISIBLE
            this@RailcarDetailView.quantity.text = this.quantity
        }
        // Sequence and equipment id are set in every case.
        railcarTrainOrderNumber.text = this.railcarSequence
        this@RailcarDetailView.equipmentId.text = this.equipmentId

        // Called on every bind, so the label's click listener is replaced each time, even when the
        // label is hidden.
        displayERGGuide(
            context,
            hazmatSource?.ergGuideUrl,
            hazmatSource?.ergGuideNumber,
            titleERGGuide
        )

        // Each bind replaces this listener with one bound to the new bean. Indicator N expands
        // into containersList and anything else into the detailed list. For example, a null
        // indicator shows the non-hazardous summary but expands into containersDetailedList.
        ivCollapseBtn.setOnClickListener {
            this.isExpanded = !this.isExpanded
            if (this.hazardousIndicator == "N") {
                // With no container list, N keeps containersList hidden even when expanded, though
                // the body still opens.
                if (container != null && this.isExpanded) {
                    containersList.visibility = View.VISIBLE
                    // isAlreadyLoaded keeps the views from being built twice. Collapsing only
                    // hides them, so a later expand reuses them.
                    if (!this.isAlreadyLoaded)
                        this.loadContainersList()
                } else {
                    containersList.visibility = View.GONE
                }
            } else {
                if (this.isExpanded) {
                    containersDetailedList.visibility = View.VISIBLE
                    if (!this.isAlreadyLoaded)
                        this.loadContainersList(true)
                } else
                    containersDetailedList.visibility = View.GONE
            }
            expandAndCollapseAction(this.isExpanded)
        }

        // Applies the bean's stored expansion on bind, so a bean bound again opens in the state it
        // was left in.
        expandAndCollapseAction(this.isExpanded)
    }

    /**
     * Builds container views through BackgroundTaskHelper and attaches them in onCompleted.
     * isDetailed picks ContainerDetailedView into containersDetailedList; otherwise ContainerView
     * goes into containersList. A loading message shows from the start until completion.
     */
    private fun NorfolkSouthernCarEquipment.loadContainersList(isDetailed: Boolean = false) {
        // Set before the task starts, so a second expand during the build does not start another
        // one.
        this.isAlreadyLoaded = true
        if (isDetailed) {
            loadingContainersDetailedMessage.visibility = View.VISIBLE
            // Views are only built in task. They are attached in onCompleted.
            BackgroundTaskHelper.execute(task = fun(): MutableList<ContainerDetailedView> {
                val containerDetailedListData = arrayListOf<ContainerDetailedView>()

                // A car-level hazmatSource yields exactly one detailed entry, marked last;
                // otherwise there is one entry per container.
                if (this.hazmatSource != null) {
                    val containerDetailedView = ContainerDetailedView(context)
                    containerDetailedView.loadContainerDetailedData(
                        railcarDataWithNoContainers = hazmatSource,
                        isTheLastOne = true
                    )
                    containerDetailedListData.add(containerDetailedView)
                } else {
                    this.container?.forEachIndexed { index, containerData ->
                        val containerDetailedView = ContainerDetailedView(context)
                        containerDetailedView.loadContainerDetailedData(
                            containerId = containerData.containerId,
                            railcarDataWithContainers = containerData,
                            isTheLastOne = index == this.container?.size!! - 1
                        )
                        containerDetailedListData.add(containerDetailedView)
                    }
                }
                return containerDetailedListData
            }, onCompleted = fun(items: MutableList<ContainerDetailedView>?) {
                // A null result adds nothing, but the loading message is still hidden.
                items?.forEach { containerDetailView ->
                    containersDetailedList.addView(containerDetailView)
                }
                loadingContainersDetailedMessage.visibility = View.GONE
            })
        } else {
            loadingContainersMessage.visibility = View.VISIBLE
            BackgroundTaskHelper.execute(task = fun(): MutableList<ContainerView> {
                val listContainers = arrayListOf<ContainerView>()

                container?.forEach { containerData ->
                    val containerView = ContainerView(context)
                    containerView.loadContainerData(
                        containerId = containerData.containerId,
                        ergGuideUrl = containerData.hazmatSource?.ergGuideUrl,
                        ergGuideNumber = containerData.hazmatSource?.ergGuideNumber,
                        commodity = containerData.commodity,
                        properShippingName = containerData.hazmatSource?.properShippingName,
                        isFromHazardousList = isFromHazardousList
                    )

                    listContainers.add(containerView)
                }

                return listContainers
            }, onCompleted = fun(items: MutableList<ContainerView>?) {
                // Views are appended to any children containersList already has, not swapped in
                // for them.
                items?.forEach { containerView ->
                    containersList.addView(containerView)

                }
                loadingContainersMessage.visibility = View.GONE
            })
        }
    }

    /**
     * Shows or hides the body and swaps the arrow. The tint is set after each image change so the
     * new drawable is tinted too.
     */
    private fun expandAndCollapseAction(isExpanded: Boolean) {
        layoutBody.visibility = if (isExpanded) View.VISIBLE else View.GONE
        ivCollapseBtn.setImageResource(if (isExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
        ivCollapseBtn.drawable.setTint(context.getColor(R.color.header_incident_detail_separator))
    }
}
