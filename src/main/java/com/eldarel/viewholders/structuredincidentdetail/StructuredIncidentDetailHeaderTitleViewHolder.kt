/*
 * Binds an incident's header into a row inflated from a layout: a type label, a date, an address,
 * and three titled rows for location name, cross street and coordinates. newInstance inflates the
 * layout, and the init block looks up every child view once per holder. bindData then fills these
 * views and shows or hides each one on every call. When the coordinates parse to a usable pair,
 * the inherited button is wired to copy the raw coordinate text to the clipboard.
 */
package com.eldarel.viewholders.structuredincidentdetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.eldarel.ir.R
import com.eldarel.manager.ClipboardHelper
import com.eldarel.manager.StructuredIncidentHelper
import com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView

class StructuredIncidentDetailHeaderTitleViewHolder(itemView: View) : StructuredIncidentBaseWithButtonViewHolder(itemView) {

    companion object {

        /**
         * Passing parent with attachToRoot false lets the inflated root get layout params that fit
         * the parent without being added to it, since the list attaches the row itself.
         */
        fun newInstance(parent: ViewGroup): StructuredIncidentDetailHeaderTitleViewHolder {
            val itemView: View = LayoutInflater.from(parent.context).inflate(
                R.layout.structured_incident_detail_title_header_view, parent, false
            )
            return StructuredIncidentDetailHeaderTitleViewHolder(itemView)
        }
    }

    private val incidentTypeText: TextView
    private val incidentDate: TextView
    private val incidentAddressName: TextView
    /**
     * These three rows take separate title and detail text rather than a single text value.
     */
    private val incidentLocationName: StructuredIncidentTextView
    private val incidentCrossStreet: StructuredIncidentTextView
    private val incidentCoordinates: StructuredIncidentTextView
    private val approximatedLocation: TextView
    private val latLongContainer: RelativeLayout

    init {
        incidentTypeText = itemView.findViewById(R.id.incidentType)
        incidentDate = itemView.findViewById(R.id.incidentDate)
        incidentAddressName = itemView.findViewById(R.id.incidentAddress)
        incidentLocationName = itemView.findViewById(R.id.locationLabel)
        incidentCrossStreet = itemView.findViewById(R.id.crossStreetLabel)
        incidentCoordinates = itemView.findViewById(R.id.latLongLabel)
        approximatedLocation = itemView.findViewById(R.id.approximatedLocationLabel)
        latLongContainer = itemView.findViewById(R.id.latLongContainer)
    }

    /**
     * The isApproximatedLocation flag defaults to true, so the approximated-location notice shows
     * unless the caller passes false. The priority value is passed through untyped to the type
     * formatter.
     */
    fun bindData(
        type: String?,
        subType: String?,
        date: String?,
        address: String?,
        priority: Any?,
        locationName: String?,
        crossStreet: String?,
        latLong: String?,
        isApproximatedLocation: Boolean = true
    ) {
        // The label combines type, subtype and priority, and the label view is hidden when the
        // result is empty.
        val incidentTypeLabel: String = StructuredIncidentHelper.formatTypeInformation(type, subType, priority, itemView.context)
        incidentDate.text = date
        incidentTypeText.text = incidentTypeLabel
        if (incidentTypeLabel.isNotEmpty()) {
            incidentTypeText.visibility = View.VISIBLE
        } else {
            incidentTypeText.visibility = View.GONE
        }
        // A null or empty address hides the view, for example "" gives GONE, so a reused row never
        // shows blank space for a missing field.
        if (address != null && address.isNotEmpty()) {
            incidentAddressName.visibility = View.VISIBLE
            incidentAddressName.text = address
        } else {
            incidentAddressName.visibility = View.GONE
        }
        if (locationName != null && locationName.isNotEmpty()) {
            // The label string holds no placeholder; the "" passed is left unused.
            val locationNameLabel: String = itemView.context.getString(R.string.structured_incident_location_name_label, "")
            incidentLocationName.titleText = locationNameLabel
            incidentLocationName.detailText = locationName
            incidentLocationName.visibility = View.VISIBLE
        } else {
            incidentLocationName.visibility = View.GONE
        }
        if (crossStreet != null && crossStreet.isNotEmpty()) {
            val crossStreetLabel: String = itemView.context.getString(R.string.structured_incident_cross_street_label, "")
            incidentCrossStreet.titleText = crossStreetLabel
            incidentCrossStreet.detailText = crossStreet
            incidentCrossStreet.visibility = View.VISIBLE
        } else {
            incidentCrossStreet.visibility = View.GONE
        }
        //Parsing lat and long to double and check if they are valid values, otherwise hide view
        val latLongArr: Array<String>? = latLong?.split(",")?.toTypedArray()
        if (latLong != null && latLong.isNotEmpty() && latLongArr != null) {
            // A value with no comma, such as "12.5", gives a single part and falls to the branch
            // that hides the coordinates.
            if (latLongArr.size > 1) {
                val latitude: Double? = latLongArr[0].toDoubleOrNull()
                val longitude: Double? = latLongArr[1].toDoubleOrNull()
                // A pair that is exactly 0,0 or not numeric counts as no location. Both the row and
                // its container are hidden.
                if (latitude == null || longitude == null || (latitude == 0.0 && longitude == 0.0)) {
                    incidentCoordinates.visibility = View.GONE
                    latLongContainer.visibility = View.GONE
                }
                else {
                    val latLongLabel: String = itemView.context.getString(R.string.structured_incident_coordinates_label, "")
                    incidentCoordinates.titleText = latLongLabel
                    // The detail shows the caller's raw latLong string, not the parsed numbers.
                    incidentCoordinates.detailText = latLong
                    incidentCoordinates.visibility = View.VISIBLE
                    latLongContainer.visibility = View.VISIBLE
                }
            } else {
                incidentCoordinates.visibility = View.GONE
                latLongContainer.visibility = View.GONE
            }
        } else {
            incidentCoordinates.visibility = View.GONE
            latLongContainer.visibility = View.GONE
        }
        // The approximated-location notice depends only on the flag, not on whether the
        // coordinates are valid.
        approximatedLocation.text = itemView.context.getString(R.string.approximated_location)
        approximatedLocation.visibility = if (isApproximatedLocation) View.VISIBLE else View.GONE

        // The same parse and test are repeated here, so the copy button is set up only for a pair
        // that was shown above. For "0,0" or "abc,1" this block is skipped and the button is not
        // set up in this call.
        if (latLong != null && latLong.isNotEmpty() && latLongArr != null && latLongArr.size > 1) {
            val latitude: Double? = latLongArr[0].toDoubleOrNull()
            val longitude: Double? = latLongArr[1].toDoubleOrNull()
            if (latitude != null && longitude != null && (latitude != 0.0 || longitude != 0.0)) {
                setButtonClickListener {
                    // The clipboard gets the same raw string the row displays, for example
                    // "12.5,-3.2".
                    ClipboardHelper.copyTextToClipboard(itemView.context, latLong)
                }
                setButtonIcon(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_copy))
            }
        }
    }
}
