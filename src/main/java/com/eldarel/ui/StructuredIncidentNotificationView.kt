/*
 * Inflates a fixed incident-details layout into this ConstraintLayout and keeps references to its
 * header views and to many labelled rows, each a LinearLayout row paired with the TextView that
 * shows its value. Construction runs initView from the init block, and that is the only place any
 * reference is assigned. initView also wires the phone value so a tap hands its current text to
 * the dialer. It then fills the case numbers value with a string whose label part is bold.
 */
package com.eldarel.ui

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.eldarel.ir.R

class StructuredIncidentNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * All view references are lateinit. Reading one before initView has assigned it throws
     * UninitializedPropertyAccessException, but the init block assigns every one of them during
     * construction.
     */
    private lateinit var iconType : ImageView
    private lateinit var typeTitle: TextView
    private lateinit var sourceTitle: TextView
    private lateinit var structuredIncidentTitle: TextView
    private lateinit var structuredIncidentSubtitle: TextView
    /**
     * From here on, each lyt field is the row container and the matching Value field is the
     * TextView inside it that holds that row's text.
     */
    private lateinit var lytLocationData: LinearLayout
    private lateinit var coordinatesValue: TextView

    private lateinit var lytWhat3Words: LinearLayout
    private lateinit var what3WordsValue: TextView
    private lateinit var lytCrossStreet: LinearLayout
    private lateinit var crossStreetValue: TextView

    private lateinit var lytCreated: LinearLayout
    private lateinit var createdValue: TextView
    private lateinit var lytCreatedBy: LinearLayout
    private lateinit var createdByValue: TextView
    private lateinit var lytDispatched: LinearLayout
    private lateinit var dispatchedValue: TextView
    private lateinit var lytUpdated: LinearLayout
    private lateinit var updatedValue: TextView
    private lateinit var lytUpdatedBy: LinearLayout
    private lateinit var updatedByValue: TextView
    private lateinit var lytCallInfoID: LinearLayout
    private lateinit var callInfoIDValue: TextView
    private lateinit var lytCommonID: LinearLayout
    private lateinit var commonIDValue: TextView
    private lateinit var lytCaseNumbers: LinearLayout
    private lateinit var caseNumbersValue: TextView
    private lateinit var lytStatus: LinearLayout
    private lateinit var statusValue: TextView
    private lateinit var lytAgency: LinearLayout
    private lateinit var agencyValue: TextView
    private lateinit var lytDispatchGroup: LinearLayout
    private lateinit var dispatchGroupValue: TextView
    private lateinit var lytPriority: LinearLayout
    private lateinit var priorityValue: TextView

    /**
     * These rows hold caller details. Their lyt and Value pairs follow the same container and text
     * pattern as the incident rows above.
     */
    private lateinit var lytCallerInfoName: LinearLayout
    private lateinit var callerInfoNameValue: TextView
    private lateinit var lytPhoneNumber: LinearLayout
    private lateinit var phoneNumberValue: TextView
    private lateinit var lytAddress: LinearLayout
    private lateinit var addressValue: TextView
    private lateinit var lytCity: LinearLayout
    private lateinit var cityValue: TextView
    private lateinit var lytLatLong: LinearLayout
    private lateinit var latLongValue: TextView
    private lateinit var lytLocationStatus: LinearLayout
    private lateinit var locationStatusValue: TextView
    private lateinit var lytFirstCall: LinearLayout
    private lateinit var firstCallValue: TextView
    private lateinit var lytCallerInfoCreated: LinearLayout
    private lateinit var callerInfoCreatedValue: TextView
    private lateinit var lytCallerInfoCreatedBy: LinearLayout
    private lateinit var callerInfoCreatedByValue: TextView
    private lateinit var lytCallerInfoUpdated: LinearLayout
    private lateinit var callerInfoUpdatedValue: TextView
    private lateinit var lytCallerInfoUpdatedBy: LinearLayout
    private lateinit var callerInfoUpdatedByValue: TextView
    /**
     * These two labels are bound to the prwLbNumberUnits and prwLbNumberComments ids.
     */
    private lateinit var numberUnits: TextView
    private lateinit var numberComments: TextView

    /**
     * Kotlin runs this block after the ConstraintLayout constructor has finished, so context is
     * already available to initView.
     */
    init {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated children directly to this view. Every
        // findViewById call below searches those children, so inflation has to come first.
        inflate(context, R.layout.structured_incident_view, this)

        // The layout ids carry a tv prefix that the field names drop, so a renamed id must be
        // changed here and in the layout.
        iconType = findViewById(R.id.iconType)
        typeTitle = findViewById(R.id.tvTypeTitleText)
        sourceTitle = findViewById(R.id.tvSourceTitle)
        structuredIncidentTitle = findViewById(R.id.tvStructuredIncidentTitle)
        structuredIncidentSubtitle = findViewById(R.id.tvStructuredIncidentSubtitle)

        lytLocationData = findViewById(R.id.lytLocationData)
        coordinatesValue = findViewById(R.id.tvCoordinatesValue)
        lytWhat3Words = findViewById(R.id.lytWhat3Words)
        what3WordsValue = findViewById(R.id.tvWhat3WordsValue)

        lytCrossStreet = findViewById(R.id.lytCrossStreet)
        crossStreetValue = findViewById(R.id.tvCrossStreetValue)
        lytCreated = findViewById(R.id.lytCreated)
        createdValue = findViewById(R.id.tvCreatedValue)
        lytCreatedBy = findViewById(R.id.lytCreatedBy)
        createdByValue = findViewById(R.id.tvCreatedByValue)
        lytDispatched = findViewById(R.id.lytDispatched)
        dispatchedValue = findViewById(R.id.tvDispatchedValue)
        lytUpdated = findViewById(R.id.lytUpdated)
        updatedValue = findViewById(R.id.tvUpdatedValue)
        lytUpdatedBy = findViewById(R.id.lytUpdatedBy)
        updatedByValue = findViewById(R.id.tvUpdatedByValue)
        lytCallInfoID = findViewById(R.id.lytCallInfoID)
        callInfoIDValue = findViewById(R.id.tvCallInfoIDValue)
        lytCommonID = findViewById(R.id.lytCommonID)
        commonIDValue = findViewById(R.id.tvCommonIDValue)
        lytCaseNumbers = findViewById(R.id.lytCaseNumbers)
        caseNumbersValue = findViewById(R.id.tvCaseNumbersValue)
        lytStatus = findViewById(R.id.lytStatus)
        statusValue = findViewById(R.id.tvStatusValue)
        lytAgency = findViewById(R.id.lytAgency)
        agencyValue = findViewById(R.id.tvAgencyValue)
        lytDispatchGroup = findViewById(R.id.lytDispatchGroup)
        dispatchGroupValue = findViewById(R.id.tvDispatchGroupValue)
        lytPriority = findViewById(R.id.lytPriority)
        priorityValue = findViewById(R.id.tvPriorityValue)

        lytCallerInfoName = findViewById(R.id.lytCallerInfoName)
        callerInfoNameValue = findViewById(R.id.tvCallerInfoNameValue)
        lytPhoneNumber = findViewById(R.id.lytPhoneNumber)
        phoneNumberValue = findViewById(R.id.tvPhoneNumberValue)
        lytAddress = findViewById(R.id.lytAddress)
        addressValue = findViewById(R.id.tvAddressValue)
        lytCity = findViewById(R.id.lytCity)
        cityValue = findViewById(R.id.tvCityValue)
        lytLatLong = findViewById(R.id.lytLatLong)
        latLongValue = findViewById(R.id.tvLatLongValue)
        lytLocationStatus = findViewById(R.id.lytLocationStatus)
        locationStatusValue = findViewById(R.id.tvLocationStatusValue)
        lytFirstCall = findViewById(R.id.lytFirstCall)
        firstCallValue = findViewById(R.id.tvFirstCallValue)
        lytCallerInfoCreated = findViewById(R.id.lytCallerInfoCreated)
        callerInfoCreatedValue = findViewById(R.id.tvCallerInfoCreatedValue)
        lytCallerInfoCreatedBy = findViewById(R.id.lytCallerInfoCreatedBy)
        callerInfoCreatedByValue = findViewById(R.id.tvCallerInfoCreatedByValue)
        lytCallerInfoUpdated = findViewById(R.id.lytCallerInfoUpdated)
        callerInfoUpdatedValue = findViewById(R.id.tvCallerInfoUpdatedValue)
        lytCallerInfoUpdatedBy = findViewById(R.id.lytCallerInfoUpdatedBy)
        callerInfoUpdatedByValue = findViewById(R.id.tvCallerInfoUpdatedByValue)
        numberUnits = findViewById(R.id.prwLbNumberUnits)
        numberComments = findViewById(R.id.prwLbNumberComments)

        // Tapping the phone number opens the dialer with it
        phoneNumberValue.setTextColor(ContextCompat.getColor(context, R.color.structured_incident_item_with_action_text_color))
        phoneNumberValue.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            // The number is read from the TextView when the tap happens, not when the listener is
            // set, so whatever text is shown at that moment is dialed. For example, a value of
            // 5551234 becomes the URI tel:5551234.
            intent.data = Uri.parse("tel:"+phoneNumberValue.text)
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call. No launch options are passed.
            ContextCompat.startActivity(context,intent,null)
        }

        // "Case Numbers: " label in bold, followed by the list
        val builder = SpannableStringBuilder()
        // The label and the values are one string, so the label's length fixes the bold range set
        // below.
        val spannable: Spannable = SpannableString("Case Numbers: APF240200004, DFF241300001, FBF241800002, FCF243400006, LFF242600008, MAF243200025, POF245100006")
        // "Case Numbers: " is 14 characters. The end index is exclusive, so indices 0 to 13 are
        // bold: the label, its colon and the trailing space. EXCLUSIVE_EXCLUSIVE means text
        // inserted at either edge of that range is not bolded.
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(spannable)
        // The builder, including its bold span, is set as the text. Any later assignment to
        // caseNumbersValue.text replaces both the values and the bold label.
        caseNumbersValue.text = builder
    }
}
