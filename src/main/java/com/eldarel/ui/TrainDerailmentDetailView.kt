/*
 * Inflates a train derailment detail layout once at construction, binds its child views, and fills
 * them whenever a TrainDerailmentAlertData is assigned. Data flows from the
 * trainDerailmentAlertData setter into loadTrainDerailmentDetail, which writes address,
 * coordinates, what3words, train header, railroad contact and car counts, and shows or hides the
 * matching rows. hideCarsList copies into hazardCarListDisabled, which the loader reads at load
 * time, so it must be set before the data for the preview counts to be filled.
 * hideTrainDerailTitleTile changes the title tile and divider directly.
 */
package com.eldarel.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.eldarel.beans.TrainDerailmentAlertData
import com.eldarel.ir.R

@Suppress("UNUSED")
class TrainDerailmentDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var daTitle: TextView
    private lateinit var daTitleCompany: TextView
    private lateinit var daTime: TextView
    private lateinit var daTimeDate: TextView
    private lateinit var daAddress: TextView
    private lateinit var daCity: TextView
    private lateinit var daCoordinates: TextView
    private lateinit var daUncertainty: TextView
    private lateinit var daDate: TextView
    private lateinit var tvLbTrainDerailWhat3Words: TextView
    private lateinit var daWhat3Words: TextView

    private lateinit var daTrainId: TextView
    private lateinit var daTrainNumberRailcars: TextView
    private lateinit var daTrainNumberHazardCars: TextView
    private lateinit var daTrainLength: TextView
    private lateinit var daTrainSpeed: TextView
    private lateinit var daTrainLoadedCars: TextView
    private lateinit var daTrainEmptyCars: TextView
    private lateinit var tvTrainDerailRailroadInfoTitle: TextView
    private lateinit var lytTrainDerailRailroadName: LinearLayout
    private lateinit var daRailroadName: TextView
    private lateinit var lytTrainDerailRailroadPhone:LinearLayout
    private lateinit var daRailroadPhone: TextView

    private lateinit var daPrwHazardousCarNumber: TextView
    private lateinit var daPrwHazardousCarText: TextView
    private lateinit var daPrwTotalCarNumber: TextView
    private lateinit var daPrwTotalCarText: TextView

    private lateinit var daLayoutWhat3Words: LinearLayout
    private lateinit var daLayoutHazardousCarPreview: LinearLayout
    private lateinit var daLayoutTotalCarPreview: LinearLayout
    private lateinit var daLayoutHazardousCarInfo: LinearLayout
    private lateinit var daLayoutAllLocationData: ConstraintLayout

    private lateinit var daLayoutTrainDerailTitleTile: LinearLayout

    private lateinit var sectionTitleDivider: View

    private var ergLinkEnabled = false
    /**
     * Read by loadTrainDerailmentDetail to choose between filling the car preview counts and
     * hiding the preview rows.
     */
    private var hazardCarListDisabled = false

    /**
     * Runs before the property initializers below, so every lateinit view is bound before any
     * setter can touch it. The initializers assign the backing fields directly and do not call the
     * setters.
     */
    init{
        initView()
    }

    /**
     * Assigning null stores null but leaves the views showing whatever the previous alert wrote.
     */
    var trainDerailmentAlertData: TrainDerailmentAlertData? = null
        set(value) {
            field = value
            if(value != null){
                loadTrainDerailmentDetail(value)
            }
        }

    /**
     * true hides both the title tile and the section divider; false shows both.
     */
    var hideTrainDerailTitleTile: Boolean = false
        set(value) {
            field = value
            daLayoutTrainDerailTitleTile.visibility = if(value) View.GONE else View.VISIBLE
            sectionTitleDivider.visibility = if(!value) View.VISIBLE else View.GONE
        }

    var displayErgLink: Boolean = false
        set(value) {
            field = value
            ergLinkEnabled = value
        }

    /**
     * Setting true hides the hazardous car info block at once. Setting false does not make it
     * visible again.
     */
    var hideCarsList: Boolean = false
        set(value) {
            field = value
            hazardCarListDisabled = value
            if(value)
                daLayoutHazardousCarInfo.visibility = View.GONE
        }

    /**
     * Inflating with this as the root attaches the layout's views to this view, so findViewById
     * searches them. Every id used below must exist in train_derailment_detail.
     */
    private fun initView(){
        inflate(context, R.layout.train_derailment_detail, this)

        daTitle = findViewById(R.id.tvTrainDerailTitle)
        daTitleCompany = findViewById(R.id.tvTrainDerailTitleCompany)
        daTime = findViewById(R.id.tvTrainDerailTime)
        daTimeDate = findViewById(R.id.tvTrainDerailTimeDate)
        daAddress = findViewById(R.id.tvTrainDerailAddress)
        daCity = findViewById(R.id.tvTrainDerailCity)
        daCoordinates = findViewById(R.id.tvTrainDerailCoordinates)
        daUncertainty = findViewById(R.id.tvTrainDerailUncertainty)
        daDate = findViewById(R.id.tvTrainDerailDate)
        tvLbTrainDerailWhat3Words = findViewById(R.id.tvLbTrainDerailWhat3Words)
        daWhat3Words = findViewById(R.id.tvTrainDerailWhat3Words)

        daTrainId = findViewById(R.id.tvTrainDerailTrainID)
        daTrainNumberRailcars = findViewById(R.id.tvTrainDerailTrainNumberRailcars)
        daTrainNumberHazardCars = findViewById(R.id.tvTrainDerailTrainNumberHazardCars)
        daTrainLength = findViewById(R.id.tvTrainDerailTrainLength)
        daTrainSpeed = findViewById(R.id.tvTrainDerailTrainSpeed)
        daTrainLoadedCars = findViewById(R.id.tvTrainDerailTrainLoadedCars)
        daTrainEmptyCars = findViewById(R.id.tvTrainDerailTrainEmptyCars)
        tvTrainDerailRailroadInfoTitle = findViewById(R.id.tvTrainDerailRailroadInfo)
        lytTrainDerailRailroadName = findViewById(R.id.lytTrainDerailRailroadName)
        daRailroadName = findViewById(R.id.tvTrainDerailRailroadName)
        lytTrainDerailRailroadPhone = findViewById(R.id.lytTrainDerailRailroadPhone)
        daRailroadPhone = findViewById(R.id.tvTrainDerailRailroadPhone)

        daPrwHazardousCarNumber = findViewById(R.id.prwLbNumberTrainDerailHazardousCar)
        daPrwHazardousCarText = findViewById(R.id.prwLbTextTrainDerailHazardousCar)
        daPrwTotalCarNumber = findViewById(R.id.prwLbNumberTrainDerailTotalCar)
        daPrwTotalCarText = findViewById(R.id.prwLbTextTrainDerailTotalCar)

        daLayoutWhat3Words = findViewById(R.id.lytTrainDerailWhat3Words)
        daLayoutHazardousCarPreview = findViewById(R.id.lytTrainDerailHazardousCarPreview)
        daLayoutTotalCarPreview = findViewById(R.id.lytTrainDerailTotalCarPreview)
        daLayoutHazardousCarInfo = findViewById(R.id.lytTrainDerailHazardousCarInfo)
        daLayoutAllLocationData = findViewById(R.id.layoutLocationData)

        daLayoutTrainDerailTitleTile = findViewById(R.id.lytTrainDerailTitleTile)
        sectionTitleDivider = findViewById(R.id.sectionTitleDivider)

    }

    /**
     * Each branch writes a field only when its source is present. Fields skipped because a source
     * is null keep the values from an earlier call.
     */
    private fun loadTrainDerailmentDetail(trainDerailmentAlertData: TrainDerailmentAlertData) {
        val trainHeader = trainDerailmentAlertData.additionalData?.trainHeader
        val trainRailroadInfo = trainDerailmentAlertData.additionalData?.railroadInfo
        val allCarInfo = trainDerailmentAlertData.additionalData?.allCarInfo
        val hazardousInfo = trainDerailmentAlertData.additionalData?.hazardousInfo

        // The pair holds the address line first and the city second.
        val addressData = trainDerailmentAlertData.getAddressFromCivicLocation(context)
        daAddress.text = addressData.first
        // Compares against the localized no-address label text, so the city row is hidden only
        // when the address equals that exact string.
        if(addressData.first == context.getString(R.string.digital_alert_label_no_address)) {
            daCity.visibility = View.GONE
        }
        else{
            daCity.visibility = View.VISIBLE
            daCity.text = addressData.second
        }

        daTitleCompany.text = trainDerailmentAlertData.getProviderNameFromEventType(trainDerailmentAlertData.eventType)

        // For latitude 40.5 and longitude -74.2 this shows "40.5,-74.2". An uncertainty radius of
        // 25 shows "25 m". With no location, neither field is written.
        if(trainDerailmentAlertData.location!=null){
            val coordinatesString = "${trainDerailmentAlertData.location!!.geodetic.latitude},${trainDerailmentAlertData.location!!.geodetic.longitude}"
            daCoordinates.text = coordinatesString
            daUncertainty.text = "${trainDerailmentAlertData.location!!.geodetic.uncertaintyRadius} m"
        }

        daDate.text = trainDerailmentAlertData.getDateFromTimestamp(trainDerailmentAlertData.timestamp)
        // Evaluates to true only when what3words is non-null and non-empty. Null or "" hides the
        // label, the value and the whole row.
        if(trainDerailmentAlertData.what3words?.isEmpty() == false){
            daWhat3Words.text = trainDerailmentAlertData.what3words
            tvLbTrainDerailWhat3Words.visibility = View.VISIBLE
            daWhat3Words.visibility = View.VISIBLE
            daLayoutWhat3Words.visibility = View.VISIBLE
        }
        else{
            tvLbTrainDerailWhat3Words.visibility = View.GONE
            daWhat3Words.visibility = View.GONE
            daLayoutWhat3Words.visibility= View.GONE
        }

        if(trainHeader!=null){
            daTrainId.text = trainHeader.trainId
            // Units are appended as literal text, so a length of 6000 shows "6000 ft" and a speed
            // of 35 shows "35 mph".
            daTrainLength.text = "${trainHeader.length} ft"
            daTrainSpeed.text = "${trainHeader.speed} mph"
            daTrainLoadedCars.text = trainHeader.loaded
            daTrainEmptyCars.text = trainHeader.empties
        }

        // Shows the list sizes as text, so a list of 12 cars shows "12".
        daTrainNumberRailcars.text = allCarInfo?.size.toString()
        daTrainNumberHazardCars.text = hazardousInfo?.size.toString()

        // Name and phone rows are hidden independently when empty. The section title stays visible
        // if either one has text. For example, an empty name with a non-empty phone hides only the
        // name row.
        if(trainRailroadInfo!=null) {
            lytTrainDerailRailroadName.visibility = if(trainRailroadInfo.railroadName.isNotEmpty()) View.VISIBLE else View.GONE
            daRailroadName.text = trainRailroadInfo.railroadName

            lytTrainDerailRailroadPhone.visibility = if(trainRailroadInfo.railroadPhone.isNotEmpty()) View.VISIBLE else View.GONE
            // The phone text colour is set on every load.
            daRailroadPhone.setTextColor(ContextCompat.getColor(context, R.color.digital_alert_item_view_details_text_color))
            daRailroadPhone.text = trainRailroadInfo.railroadPhone
            tvTrainDerailRailroadInfoTitle.visibility = if(trainRailroadInfo.railroadName.isNotEmpty() || trainRailroadInfo.railroadPhone.isNotEmpty()) View.VISIBLE else View.GONE

            // ACTION_DIAL opens the dialer with the number prefilled through a tel: URI and does
            // not place the call. Each load that has railroad info replaces this listener, which
            // captures that load's trainRailroadInfo.
            daRailroadPhone.setOnClickListener {
                val phoneIntent = Intent(Intent.ACTION_DIAL)
                phoneIntent.data = Uri.parse("tel:"+trainRailroadInfo.railroadPhone)
                ContextCompat.startActivity(context, phoneIntent, null)
            }
        }

        // Uses the flag value current at load time. When it is true, the preview tiles get the
        // hazardous and total counts plus their labels.
        if(hazardCarListDisabled) {
            daPrwHazardousCarNumber.text = hazardousInfo?.size.toString()
            daPrwHazardousCarText.text = context.getString(R.string.digital_alert_label_hazardous_cars)

            daPrwTotalCarNumber.text = allCarInfo?.size.toString()
            daPrwTotalCarText.text = context.getString(R.string.digital_alert_label_total_cars)
        }else{
            // When the flag is false, the hazardous count and both preview rows are hidden.
            // Nothing in this method makes them visible again on a later load.
            daPrwHazardousCarNumber.visibility = View.GONE
            daLayoutHazardousCarPreview.visibility = View.GONE
            daLayoutTotalCarPreview.visibility = View.GONE
        }

    }
}
