/*
 * Binds an Incident into a StructuredIncidentCardView, sizing the card for a carousel or a list
 * and deciding whether its more-information section is shown. bindData first sets layout params
 * from the carousel flag, the tablet check and the expansion state. It then copies the incident's
 * fields into a new StructuredIncidentCardData, works out whether there is anything to show in the
 * section, and passes the data, flags and callbacks to cardView.setData.
 */
package com.eldarel.viewholders

import android.view.View
import android.view.ViewGroup
import com.eldarel.beans.StructuredIncidentCardData
import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.eldarel.manager.StructuredIncidentHelper
import com.eldarel.model.Incident
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.structuredIncidentCardView.StructuredIncidentCardView

/*
** This viewholder is the real component of the structured cad incident cells (more details on StructuredIncidentCardView)
 */

class StructuredIncidentRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    /**
     * The cast requires itemView to be a StructuredIncidentCardView, which newInstance always
     * supplies.
     */
    private val cardView = itemView as StructuredIncidentCardView

    /**
     * Recomputed from the item's context on every bindData call.
     */
    private var isTablet = false

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): StructuredIncidentRowViewHolder {
            return StructuredIncidentRowViewHolder(StructuredIncidentCardView(parent.context))
        }
    }

    fun bindData(structuredIncident: Incident,
                 isForCarousel: Boolean = false,
                 showCounters: Boolean = true,
                 showMoreDetailsButton: Boolean = true,
                 onItemClick: (() -> Unit)? = null,
                 showMoreDetailsClick : (() -> Unit)? = null,
                 isExpanded : Boolean = false,
                 expandMoreDetailsClick: ((Boolean) -> Unit)? = null
    ) {
        // Starts as showCounters, but the carousel branch forces it to false, so the
        // more-information section never shows in a carousel.
        var isMoreInformationSectionVisibleForCarousel = showCounters

        var isCarousel: Boolean

        isTablet = Tools.isTablet(itemView.context)

        if (isForCarousel) {
            val cardHeight = itemView.context.resources.getDimension(R.dimen.carousel_cad_incidents_list_item_height).toInt()
            var cardWidth: Int

            // Carousel cards use a fixed dimension height; phones also get a fixed width, while
            // tablets fill the parent's width.
            if (!isTablet) {
                cardWidth = itemView.context.resources.getDimension(R.dimen.carousel_cad_incidents_list_item_width).toInt()
            } else {
                cardWidth = ViewGroup.LayoutParams.MATCH_PARENT
            }

            val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(cardWidth, cardHeight)
            this.cardView.layoutParams = layoutParams

            isMoreInformationSectionVisibleForCarousel = false
            isCarousel = true
        } else {
            val cardHeight: Int

            // Wraps content when counters show without a details button, or when expanded; for
            // example showCounters=true, showMoreDetailsButton=true and isExpanded=false falls
            // back to the fixed default height.
            if ((showCounters && !showMoreDetailsButton) || isExpanded) {
                //wrap the content since there is the more info section
                cardHeight = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                //otherwise use the default item height
                cardHeight = itemView.context.resources.getDimension(R.dimen.default_structured_incidents_list_item_height).toInt()
            }
            val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight)
            this.cardView.layoutParams = layoutParams

            isCarousel = false
        }

        val data: StructuredIncidentCardData = StructuredIncidentCardData()
        data.incidentDataValue = structuredIncident.mainData
        data.incidentBodyTextValue = structuredIncident.body
        data.incidentCounterDataValue = structuredIncident.counterData
        data.incidentClosed = structuredIncident.closed
        data.isNewInfoAvailable = structuredIncident.isNewInfoAvailable
        data.arrivedOn = structuredIncident.arrivedOn
        data.isApproximatedLocation = structuredIncident.isApproximatedLocation
        data.incidentExtraInformation = structuredIncident.incidentExtraInformation

        val lat = data.incidentExtraInformation?.incidentLat
        val long = data.incidentExtraInformation?.incidentLong

        // Because of the short-circuit ||, incidentDataMap is only read when incidentDataValue is
        // non-empty, and it must be non-null then.
        var mainDataIsEmpty = data.incidentDataValue.isNullOrEmpty() || StructuredIncidentHelper.isMainDataNullOrEmpty(data.incidentDataMap!!)

        //if the main data is empty and there is no geographic position, we need to hide the section
        mainDataIsEmpty = mainDataIsEmpty && lat == null && long == null

        // Counters only matter when the section may show: it is hidden only when the main data,
        // both coordinates and the counters are all empty.
        if (isMoreInformationSectionVisibleForCarousel) {
            mainDataIsEmpty = mainDataIsEmpty && StructuredIncidentHelper.counterInformationIsNullOrEmptyOrZero(data.incidentCounterDataMap)
        }

        // Fifth argument example: list mode, showCounters=true, empty main data but a latitude set
        // gives mainDataIsEmpty=false, so the section is visible.
        this.cardView.setData(data,
                structuredIncident.isSelected,
                R.color.CAD_incident_selected_color,
                false,
                isMoreInformationSectionVisibleForCarousel && !mainDataIsEmpty,
                showMoreDetailsButton,
                showMoreDetailsClick,
                isExpanded,
                expandMoreDetailsClick,
                onItemClick)
    }
}
