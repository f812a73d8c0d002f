/*
 * Shows the detail of a single digital alert and can read its text aloud. A host creates it with
 * newInstance, which stores the alert in tempAlert. onCreate then moves the alert into the view
 * model, and onCreateView inflates the layout, wires the header carousel and renders the alert by
 * its event type. Header taps run speechMessage, which builds a TextToSpeech engine on first use,
 * picks a voice from agency settings and calls play, and play speaks whatever tvDetail currently
 * shows. The play button's icon switches between speaker and stop through
 * header.editButtonProperties at buttonPlayPosition, and onDestroy stops and shuts down the
 * engine.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.SiriusXmAlertData
import com.eldarel.beans.TrainDerailmentAlertData
import com.eldarel.database.DataSource
import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.enums.SectionFragmentType
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.RoundedButton
import com.eldarel.ui.appheadercarouseldetail.AppHeaderCarouselDetail
import com.eldarel.ui.appheadercarouseldetail.adapters.RoundedButtonRowData
import com.eldarel.viewmodel.DigitalAlertDetailViewModel
import java.util.Locale
import java.util.Random

class DigitalAlertDetailFragment : BaseFragment() {

    companion object {
        /**
         * Sets tempAlert on the new instance instead of putting the alert in arguments, so the
         * value lives only on this object. onCreate copies it into the view model before any view
         * code reads it.
         */
        fun newInstance(alert: DigitalAlertData) =
            DigitalAlertDetailFragment().apply {
                tempAlert = alert
            }
    }

    private lateinit var header: AppHeaderCarouselDetail

    /**
     * Starts out showing the loading text. Each branch of showDigitalAlertDetail, or the train
     * detail's ready callback, hides it.
     */
    private lateinit var tvMessage: TextView
    private var tvDate: TextView? = null
    private var tvDetail: TextView? = null
    private var otherDigitalAlertTypesDetailView: ScrollView? = null
    private var digitalAlertDetailContainer: FrameLayout? = null

    private var dataManager: DataManager? = null
    /**
     * Invoked with !! when the header's back action fires, so the host must set it before that can
     * happen.
     */
    var onBackArrowClick: (() -> Unit)? = null
    /**
     * Receives the new value of isExpanded each time the header's expand image is pressed.
     */
    var onExpandAlert: ((Boolean) -> Unit)? = null
    var isExpanded = false
    /**
     * Read only once, in onCreate when there is no saved state. It is not written into any
     * saved-state bundle.
     */
    var tempAlert: DigitalAlertData? = null
    private var tts: TextToSpeech? = null
    /**
     * Maps the keys "Male" and "Female" to engine voice names while the engine initialises. The
     * agency's voiceLanguage setting is looked up against these keys.
     */
    private val listVoices = HashMap<String, String>()
    private var mostRecentUtteranceID: String? = null
    private val listOfButtonsForHeader = ArrayList<RoundedButtonRowData>()
    private var buttonPlay: RoundedButtonRowData? = null
    /**
     * Index of the play button inside listOfButtonsForHeader, which editButtonProperties needs. It
     * is 1 on phones, where the responders button sits at 0, and 0 on tablets, where only the play
     * button exists.
     */
    private var buttonPlayPosition = 0
    private val viewModel by viewModels<DigitalAlertDetailViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataManager = DataManager.getInstance()
        // On a recreated fragment tempAlert is null, because only newInstance sets it. The alert
        // therefore comes from the view model, which outlives configuration changes, and
        // overwriting it here would clear it.
        if (savedInstanceState == null) {
            viewModel.alert = tempAlert
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: ViewDataBinding =
            DataBindingUtil.inflate<ViewDataBinding>(
                inflater,
                R.layout.digital_alert_detail_view, container, false
            )
        val view = binding.root

        // Must run first, because showDigitalAlertDetail dereferences tvDate, tvDetail and the
        // containers with !!, and the header needs its buttons in place.
        initComponents(view)
        showDigitalAlertDetail()
        return view
    }

    private fun initComponents(view: View) {
        with(view) {
            digitalAlertDetailContainer =
                view.findViewById(R.id.digitalAlertDetailContainer) as FrameLayout?
            otherDigitalAlertTypesDetailView =
                view.findViewById(R.id.scrollDigitalAlertContainer) as ScrollView?
            tvMessage = view.findViewById(R.id.tvMessage) as TextView
            // The loading text stays visible until a branch of showDigitalAlertDetail or the child
            // fragment's ready callback hides it.
            tvMessage.text = requireContext().getString(R.string.txt_loading)
            tvMessage.visibility = View.VISIBLE
            tvDate = view.findViewById(R.id.digitalAlertDate)
            tvDetail = view.findViewById(R.id.digitalAlertDetail)

            header = view.findViewById(R.id.digitalAlertHeaderContainer)
            initButtonsForHeader()

            // Flips the local flag before telling the host, so the callback gets the state after
            // the tap: false becomes true on the first press.
            header.onExpandImagePressed = {
                isExpanded = !isExpanded
                onExpandAlert?.invoke(isExpanded)
            }
            header.onBackPressed = {
                onBackArrowClick!!.invoke()
            }

        }

    }

    private fun initButtonsForHeader() {
        // Cleared first so that a repeated call does not append duplicate buttons to the header
        // list.
        listOfButtonsForHeader.clear()
        // Phones get an extra responders button that opens the NOW_RESPONDING_LIST section in a
        // new activity. Tablets skip it.
        if (!isTablet) {
            val respondersButton = RoundedButtonRowData(
                tag = "respondersButton",
                buttonShape = RoundedButton.ButtonShape.Circle,
                buttonColor = ContextCompat.getColor(
                    requireContext(),
                    R.color.map_button_background_color
                ),
                buttonText = getString(R.string.responders),
                buttonIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_responders),
                buttonIconColor = ContextCompat.getColor(
                    requireContext(),
                    R.color.map_button_text_and_icon_color
                ),
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    resources.getDimension(R.dimen.map_rounded_incident_detail_header_button_size)
                        .toInt()
                ),
                onClickListener = {
                    BaseSectionActivity.createIntent(
                        requireContext(),
                        SectionFragmentType.NOW_RESPONDING_LIST,
                        bundleOf("isOpenFromCarousel" to true)
                    )
                        .also {
                            // Starts the section activity with isOpenFromCarousel = true in the
                            // extras bundle built by createIntent.
                            startActivity(it)
                        }
                }
            )
            listOfButtonsForHeader.add(respondersButton)
        }

        // Kept in a field because speechMessage, play and the utterance listener later change its
        // icon and hand it back to the header along with its position.
        buttonPlay = RoundedButtonRowData(
            tag = "buttonPlay",
            buttonShape = RoundedButton.ButtonShape.Circle,
            buttonColor = ContextCompat.getColor(
                requireContext(),
                R.color.map_button_background_color
            ),
            buttonText = getString(R.string.speak),
            buttonIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_speaker),
            buttonIconColor = ContextCompat.getColor(
                requireContext(),
                R.color.map_button_text_and_icon_color
            ),
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                resources.getDimension(R.dimen.map_rounded_incident_detail_header_button_size)
                    .toInt()
            ),
            onClickListener = {
                speechMessage()
            }
        )
        buttonPlayPosition = if (!isTablet) 1 else 0
        listOfButtonsForHeader.add(buttonPlay!!)

        header.listOfButtonsToShow = listOfButtonsForHeader
    }

    override fun onDestroy() {
        super.onDestroy()

        // The engine is created only on the first speak tap, so it may still be null here. stop
        // followed by shutdown releases it.
        if (tts != null) {
            tts!!.stop()
            tts!!.shutdown()
        }
    }

    private fun showDigitalAlertDetail() {
        tvDate!!.text = viewModel.alert!!.getDateFromTimestamp(viewModel.alert!!.timestamp)

        // eventType is compared with each enum constant's value, so a type that matches neither
        // falls through to the unknown-type text.
        when (viewModel.alert!!.eventType) {
            DigitalAlertEventType.SIRIUS_XM.value -> {
                val siriusXmData =
                    SiriusXmAlertData(viewModel.alert!!.payloadBody)
                val message: String = getString(R.string.crash_detection_alerts_type)
                val latitudeMessage: String = getString(
                    R.string.digital_alert_label_latitude_longitude_with_values,
                    siriusXmData.location?.latitude.toString(),
                    siriusXmData.location?.longitude.toString()
                )

                // The detail text is three parts joined by newlines: the crash detection label,
                // the latitude/longitude line and the body from SiriusXmAlertData. A null location
                // prints "null" for both coordinates.
                val bodyToShow = "$message\n$latitudeMessage\n" + siriusXmData.getBodyToShow(
                    requireContext()
                )
                tvDetail!!.text = bodyToShow

                // This type uses the scroll view rather than the child container, so the container
                // is hidden.
                digitalAlertDetailContainer!!.visibility = View.GONE
                otherDigitalAlertTypesDetailView!!.visibility = View.VISIBLE
                tvMessage.visibility = View.GONE
            }

            DigitalAlertEventType.TRAIN_DERAILMENT_NS.value -> {
                // Header and date stay hidden while the child fragment builds. onViewReady shows
                // them again and swaps the scroll view for the container.
                header.visibility = View.GONE
                tvDate?.visibility = View.GONE
                val trainDerailmentAlert = TrainDerailmentAlertData(
                    viewModel.alert!!.payloadBody,
                    viewModel.alert!!.payloadTimestamp,
                    viewModel.alert!!.eventType,
                    viewModel.alert!!.what3words
                )

                // tvDetail still gets the body text even though the scroll view ends up hidden,
                // because play reads that text when the speak button is tapped.
                tvDetail!!.text = trainDerailmentAlert.getBodyToShow(requireContext())
                header.showSeparatorLine = true
                header.title = getString(R.string.train_derailment_alerts_type).uppercase()
                header.subtitle =
                    getString(
                        R.string.digital_alert_label_source_with_value,
                        trainDerailmentAlert.getProviderNameFromEventType(trainDerailmentAlert.eventType)
                    )
                val fragment = TrainDerailmentDetailFragment()
                fragment.alert = viewModel.alert!!
                fragment.onViewReady = {
                    header.visibility = View.VISIBLE
                    tvDate?.visibility = View.VISIBLE
                    digitalAlertDetailContainer?.visibility = View.VISIBLE
                    otherDigitalAlertTypesDetailView?.visibility = View.GONE
                    tvMessage.visibility = View.GONE
                }

                // commitNow runs the replace synchronously, so the child fragment is attached
                // before onCreateView returns the view.
                childFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.digitalAlertDetailContainer,
                        fragment,
                        "trainDerailmentDetail"
                    )
                    .commitNow()
            }

            else -> {
                // Unknown types show a fixed message in the scroll view. The child container's
                // visibility is left as the layout sets it.
                tvDetail!!.text = getString(R.string.unknown_type_message)

                otherDigitalAlertTypesDetailView!!.visibility = View.VISIBLE
                tvMessage.visibility = View.GONE
            }
        }
    }

    /**
     * The first tap creates the engine, and speech starts from its init callback. Later taps stop
     * speech if the engine is speaking, or otherwise replay the detail text.
     */
    private fun speechMessage() {
        if (tts == null) {
            // The progress dialog covers engine start-up, and every path of the init callback
            // hides it.
            showProgressDialog()
            tts = TextToSpeech(
                activity,
                { status ->
                    if (tts == null) {
                        hideProgressDialog()
                        UIMessagesManager.showToast(
                            requireContext(),
                            "At this time, the IaR app doesn't have access to any voice from your device."
                        )
                    } else if (tts != null) {
                        val enginesInstalled =
                            tts?.engines
                        // Needs at least one installed engine and a SUCCESS status. Otherwise
                        // nothing is played, the progress dialog is hidden and the engine is released.
                        if (enginesInstalled != null && !enginesInstalled.isEmpty() && status == TextToSpeech.SUCCESS) {
                            tts!!.setOnUtteranceProgressListener(mUtteranceListener)
                            hideProgressDialog()

                            // Agency settings for the logged-in id supply voiceLanguage, which is
                            // matched against the "Male"/"Female" keys below.
                            val dataSource = DataSource(activity)
                            val agencySettings =
                                dataSource.getDBAgencySettings(dataManager!!.idLogin)
                            val voiceFromSettings = agencySettings.voiceLanguage
                            val available = tts!!.voices
                            // Only offline en-us voices are kept: one specific name goes under
                            // "Male" and any of the listed names under "Female". Later matches
                            // overwrite earlier ones, so with two female voices the last one in
                            // iteration order wins.
                            for (engineVoice in available) {
                                if (engineVoice.name.contains("en-us") && !engineVoice.isNetworkConnectionRequired) if (engineVoice.name.contains(
                                        "en-us-x-iol-local"
                                    )
                                ) listVoices["Male"] =
                                    engineVoice.name else if (engineVoice.name.contains(
                                        "en-us-x-tpf-local"
                                    ) || engineVoice.name.contains("en-us-x-sfg-local") || engineVoice.name.contains(
                                        "en-us-x-iob-local"
                                    ) || engineVoice.name.contains("en-us-x-iom-local") || engineVoice.name.contains(
                                        "en-us-x-tpd-local"
                                    ) || engineVoice.name.contains("en-us-x-iog-local") || engineVoice.name.contains(
                                        "en-us-x-tpc-local"
                                    )
                                ) listVoices["Female"] = engineVoice.name
                            }

                            val language = Locale.US
                            tts!!.setLanguage(language)

                            var str = ""
                            var count = 0
                            // Each pass does the same lookup, so str ends up as the name stored
                            // under voiceFromSettings. It stays empty if that key is absent or
                            // listVoices is empty; for example, "Female" with one stored female
                            // voice yields that voice's name.
                            while (count < listVoices.size) {
                                if (listVoices.containsKey(voiceFromSettings)) str = listVoices[voiceFromSettings]!!
                                count++
                            }

                            // With an empty str no voice is picked and setVoice is skipped, so the
                            // engine keeps its own choice for Locale.US.
                            var voice: Voice? = null
                            for (engineVoice in tts!!.voices) {
                                if (str.isNotEmpty() && engineVoice.name.contains(str)) {
                                    voice = engineVoice
                                    break
                                }
                            }
                            if (voice != null) tts!!.setVoice(voice)
                            play()
                        } else {
                            // On failure the engine is shut down and tts is cleared, so the next
                            // tap starts a fresh initialisation.
                            hideProgressDialog()
                            tts?.shutdown()
                            tts = null
                            UIMessagesManager.showToast(
                                requireContext(),
                                "At this time, the IaR app doesn't have access to any voice from your device."
                            )
                        }
                    }
                },
                "com.google.android.tts"
            )
        } else {
            // A tap during speech stops it and puts the speaker icon back at the play button's
            // position.
            if (tts!!.isSpeaking) {
                buttonPlay!!.buttonIcon =
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_speaker,
                        null
                    )
                header.editButtonProperties(buttonPlay!!, buttonPlayPosition)
                tts!!.stop()
            } else {
                // Without a default engine only the toast is shown, and the icon stays unchanged.
                if (tts!!.defaultEngine == null) {
                    hideProgressDialog()
                    UIMessagesManager.showToast(
                        requireContext(),
                        "At this time, the IaR app doesn't have access to any voice from your device."
                    )
                } else {
                    buttonPlay!!.buttonIcon =
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_stop,
                            null
                        )
                    header.editButtonProperties(buttonPlay!!, buttonPlayPosition)
                    play()
                }
            }
        }
    }

    /**
     * Created once per fragment and attached to the engine only after a successful initialisation.
     */
    private val mUtteranceListener: UtteranceProgressListener =
        object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
                Log.d("onStart", utteranceId)
            }

            override fun onDone(utteranceId: String) {
                // Utterance callbacks arrive on a thread other than the main one, so the header
                // change is posted to the UI thread. It puts the speaker icon back at
                // buttonPlayPosition once speech ends, keeping the button's word and tap.
                activity!!.runOnUiThread {
                    header.editButtonProperties(
                        buttonPlay!!.copy(
                            buttonIcon = ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.ic_speaker,
                                null
                            )
                        ),
                        buttonPlayPosition
                    )
                }
                Log.d("onDone", utteranceId)
            }

            override fun onError(utteranceId: String) {
                Log.d("onError", utteranceId)
            }
        }

    /**
     * Header is lateinit, so this works only after onCreateView has run initComponents. The same
     * holds for setCollapseIcon.
     */
    fun setExpandIcon() {
        header.iconExpandCollapseButton = R.drawable.ic_expand_incident_detail
    }

    fun setCollapseIcon() {
        header.iconExpandCollapseButton = R.drawable.ic_contract_incident_detail
    }

    private fun play() {
        // nextInt can be negative, so the id runs from -9999998 to 9999998 as a string, for
        // example "-42". It is passed as speak's utterance id argument, which the listener
        // callbacks receive.
        mostRecentUtteranceID = "" + Random().nextInt() % 9999999
        val params = Bundle()
        params.putString(
            TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
            mostRecentUtteranceID
        )
        // Volume 1.0 is the top of the engine's accepted range for this key.
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f)
        params.putString(
            TextToSpeech.Engine.KEY_PARAM_STREAM,
            "4"
        )
        params.putString(
            TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
            "IARSpeech"
        )
        // Speaks the current tvDetail text, so whatever the alert branch wrote there is read
        // aloud.
        tts!!.speak(
            tvDetail!!.text.toString(),
            2,
            params,
            mostRecentUtteranceID
        )
        buttonPlay!!.buttonIcon =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_stop,
                null
            )

        // Hands the header the same button object whose icon was just set to stop, together with
        // its index in the header list.
        header.editButtonProperties(buttonPlay!!, buttonPlayPosition)

    }


}
