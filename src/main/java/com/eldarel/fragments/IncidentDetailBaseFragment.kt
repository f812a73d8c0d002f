/*
 * Builds the round buttons in an incident detail header and reads incident text aloud through the
 * platform text-to-speech engine. Buttons are collected in listOfButtonsToShowOnHeader and found
 * again by their tag strings. After each change the whole list is assigned to header again; the
 * RapidSOS button is the exception and goes in through header.addButtonToListAtPosition at a
 * computed index. Speech creates the engine on the first tap and picks a voice from the agency
 * settings, then play() speaks the text from getStringToSpeech and onSpeechDone resets the button
 * icon. Subclasses fill in the open hooks and must set header, incident and dataManager.
 */
package com.eldarel.fragments

import android.media.AudioManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.beans.DigitalAlertData
import com.eldarel.beans.RadEData
import com.eldarel.database.DataSource
import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.enums.SectionFragmentType
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.manager.FireBaseAnalyticsParameterValidator
import com.eldarel.manager.UIMessagesManager
import com.eldarel.model.Incident
import com.eldarel.services.FireBaseAnalyticsSender
import com.eldarel.ui.RoundedButton
import com.eldarel.ui.appheadercarouseldetail.AppHeaderCarouselDetail
import com.eldarel.ui.appheadercarouseldetail.adapters.RoundedButtonRowData
import java.util.Locale
import java.util.Random

open class IncidentDetailBaseFragment : BaseFragment() {

    /**
     * Set by play() to the random id passed as the last argument of speak, so that subclasses can
     * match it against utterance callbacks.
     */
    protected var mostRecentUtteranceID: String? = null

    protected var rapidSOSButton: RoundedButtonRowData? = null
    /**
     * Index passed to header when the RapidSOS button is inserted; changeRapidSOSScreen works it
     * out from buttonPlayPosition and isTablet.
     */
    protected var rapidSOSButtonPosition : Int = 0
    /**
     * Header buttons in display order. Presence checks match on each button's tag, so a tag string
     * must be the same wherever it is used.
     */
    protected var listOfButtonsToShowOnHeader:ArrayList<RoundedButtonRowData> = ArrayList()
    /**
     * RadE data saved by changeRapidSOSScreen; empty templates there mean the RapidSOS button
     * depends on the incident's extra information instead.
     */
    protected var incidentRadE: RadEData? = null
    protected var dataSource: DataSource? = null

    protected var header: AppHeaderCarouselDetail? = null
    protected var incident: Incident? = null
    protected var dataManager: DataManager? = null
    /**
     * Assigned only in addSpeechButton, yet speechMessage, play and onSpeechDone read it, so they
     * throw UninitializedPropertyAccessException if addSpeechButton has not run first.
     */
    protected lateinit var buttonPlay: RoundedButtonRowData
    /**
     * Maps the keys "Male" and "Female" to engine voice names; the agency voice language setting
     * is looked up here, so it only picks a voice when it equals one of those keys.
     */
    protected var listVoices: MutableMap<String, String> = HashMap()
    /**
     * Created on the first speechMessage call, set back to null when init fails so the next tap
     * tries again, and released in onDestroy.
     */
    protected var tts: TextToSpeech? = null
    /**
     * -1 means no speech button has been added; changeRapidSOSScreen uses it to place RapidSOS
     * after the speech button.
     */
    protected var buttonPlayPosition : Int = -1

    protected fun addRespondersButtonIfPossible(){

        // Phones only, and at most one button with this tag.
        if (!isTablet && !existsRespondersButton()) {
            val paramsButton = initButtonDisplay("respondersButton", R.drawable.ic_responders, R.string.responders)
            // Opens the responders list section; the carousel incident id is null when incident
            // has not been set.
            paramsButton.onClickListener = {
                startActivity(
                    BaseSectionActivity.createIntent(
                        requireContext(),
                        SectionFragmentType.NOW_RESPONDING_LIST,
                        bundleOf("isOpenFromCarousel" to true, "carouselIncidentId" to incident?.id)
                    )
                )
            }
            listOfButtonsToShowOnHeader.add(paramsButton)
            // Assigning the list hands it to the header; if header is still null this does
            // nothing, and onViewCreated assigns it again later.
            header?.listOfButtonsToShow = listOfButtonsToShowOnHeader
        }
    }


    protected fun addSpeechButton(){
        if (!existsSpeechButton()) {

            buttonPlay = initButtonDisplay("buttonPlay", R.drawable.ic_speaker, R.string.speak)
            buttonPlay.onClickListener = {
                speechMessage()
            }

                listOfButtonsToShowOnHeader.add(buttonPlay)
                // On a phone the responders button is added first, so speech sits at index 1;
                // tablets get no responders button, so it sits at 0. This holds only when the
                // responders step ran first, as addRespondersAndSpeechButtons does.
                buttonPlayPosition = if (!isTablet) 1 else 0
                header?.listOfButtonsToShow = listOfButtonsToShowOnHeader



        }
    }

    private fun existsRespondersButton():Boolean {
     return listOfButtonsToShowOnHeader.firstOrNull { it.tag == "respondersButton"} != null
    }

    private fun existsSpeechButton():Boolean {
        return listOfButtonsToShowOnHeader.firstOrNull { it.tag == "buttonPlay"} != null
    }

    /**
     * The order matters: buttonPlayPosition assumes the responders button is already in the list.
     */
    protected fun addRespondersAndSpeechButtons(){
        addRespondersButtonIfPossible()
        addSpeechButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any speech in progress, then releases the engine so that it does not outlive the
        // fragment.
        tts?.apply {
            stop()
            shutdown()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pushes any buttons collected before the view existed to the header, if one has been set.
        header?.listOfButtonsToShow = listOfButtonsToShowOnHeader
    }

    open fun showIncidentMessage(){
        // Necessary to override if any incident message must be shown at the INCIDENT DETAIL FRAGMENT
    }

    /**
     * Builds a round button as tall as the dimension and as wide as its word. The tag is what the
     * exists* and removal lookups match on, so it must stay identical to those strings.
     */
    protected fun initButtonDisplay(tagName: String, rDraw: Int, text: Int): RoundedButtonRowData {
        // The width wraps the button text, and the height comes from the shared header button
        // dimension.
        val paramsButton: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            resources.getDimension(R.dimen.map_rounded_incident_detail_header_button_size).toInt()
        )
        val backgroundColor = ContextCompat.getColor(
            requireContext(),
            R.color.map_button_background_color
        )
        val colorText = ContextCompat.getColor(
            requireContext(),
            R.color.map_button_text_and_icon_color
        )
        val icon = ContextCompat.getDrawable(requireContext(), rDraw)

        // The tag comes first; the text and icon colors are fixed here, and the click listener
        // slot is left null for the caller to set.
        return RoundedButtonRowData(tagName,
            RoundedButton.ButtonShape.Circle, backgroundColor,
            getString(text), null, null, icon, colorText, null, paramsButton, null
        )
    }

    /*
    * Adds the RapidSOS button to the header when there is information to show.
    * */
    open fun changeRapidSOSScreen(incident: Incident?, radEData: RadEData?) {
        // Hides any progress dialog before the detached check, so it is dismissed even when the
        // method then returns early.
        hideProgressDialog()
        //The Fragment may already be detached from the Activity.
        if (!isFragmentAttached()) return

        //If rapidSOS button exists, don't add it again
        if (!existsRapidSOSButton()) {

            // Saved only the first time; later calls return before this because the button already
            // exists.
            this.incidentRadE = radEData
            val paramsButton: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    resources.getDimension(R.dimen.map_rounded_incident_detail_header_button_size).toInt())
            val backgroundColor = ContextCompat.getColor(
                    requireContext(),
                    R.color.map_button_background_color
            )
            val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_rapid_sos)
            rapidSOSButton = RoundedButtonRowData("rapidSOSButton",
                    RoundedButton.ButtonShape.Circle, backgroundColor, getString(R.string.caller), null, null, icon, null, null, paramsButton, {
                val userType = FireBaseAnalyticsParameterValidator.getUserType()
                val applicationType = FireBaseAnalyticsParameterValidator.getIncidentApplicationType(incident?.getIncidentExtraInformation())
                FireBaseAnalyticsSender.trackRapidSOSInfoClickUx(requireContext(),
                        userType, applicationType, false, true)
                startActivity(
                        BaseSectionActivity.createIntent(
                                requireContext(),
                                SectionFragmentType.INCIDENT_ADDITIONAL_INFORMATION,
                                bundleOf("incidentId" to incident!!.id)
                        )
                )

            })
        // Speech button present: a phone gets 2 (responders 0, speech 1) and a tablet gets 1. No
        // speech button: a phone gets 1 and a tablet gets 0.
        rapidSOSButtonPosition = if(buttonPlayPosition>=0) {if (!isTablet) 2 else 1 } else{ if (isTablet) 0 else 1 }
            //Show RapidSos button on header
        if (incidentRadE?.templates.isNullOrEmpty()){
            // With no RadE templates the button is shown only if the incident has printable
            // extra-information text; otherwise the method returns with the button built but not
            // added.
            if (incident == null || incident.getIncidentExtraInformation() == null  || incident.getIncidentExtraInformation().bodyToPrint.isNullOrEmpty() ){
                return
            }
        }
        // The non-null assertion holds because rapidSOSButton was assigned just above in the same
        // block.
        header?.addButtonToListAtPosition(rapidSOSButton!!,
                rapidSOSButtonPosition
        )
    }
}

    private fun existsRapidSOSButton(): Boolean {
        return listOfButtonsToShowOnHeader.firstOrNull { it.tag == "rapidSOSButton" } != null
    }

    open fun callIncidentRadE(){
        // Necessary to override if any RadE Call must be executed at the INCIDENT DETAIL FRAGMENT
    }

    /**
     * The first call creates the engine and speaks from its init callback. Later calls stop speech
     * that is playing or start it again.
     */
    open fun speechMessage() {

        if (tts == null) {
            // The progress dialog stays up until the init callback hides it on every branch.
            showProgressDialog()
            // The callback runs after the constructor returns, and i is the init status; the last
            // argument asks for that specific engine package.
            tts = TextToSpeech(activity, { i ->
                if (tts == null) {
                    hideProgressDialog()
                    UIMessagesManager.showToast(requireContext(), "At this time, the IaR app doesn't have access to any voice from your device.")
                } else {
                    // Needs at least one installed engine and a SUCCESS status; otherwise the else
                    // branch shuts the engine down and sets tts to null.
                    if (tts!!.engines.size != 0 && i == TextToSpeech.SUCCESS) {
                            tts!!.setOnUtteranceProgressListener(mUtteranceListener)
                            hideProgressDialog()
                            // Reads the voice language from the agency settings for the logged-in
                            // id, so dataManager must already be set.
                            val language =  DataSource(activity).getDBAgencySettings(dataManager!!.getIdLogin()).voiceLanguage // just get from the settings
                            // Only en-us voices that need no network are kept. A later match
                            // replaces an earlier one under the same key, so the last matching
                            // female voice the engine lists wins.
                            for(voice in tts!!.voices) {
                                if(voice.name.contains("en-us")
                                    && voice.isNetworkConnectionRequired==false
                                ) {
                                    if(voice.name.contains("en-us-x-iol-local")) {
                                        listVoices["Male"] = (voice.name)
                                    } else if (voice.name.contains("en-us-x-tpf-local")
                                        || voice.name.contains("en-us-x-sfg-local")
                                        || voice.name.contains("en-us-x-iob-local")
                                        || voice.name.contains("en-us-x-iom-local")
                                        || voice.name.contains("en-us-x-tpd-local")
                                        || voice.name.contains("en-us-x-iog-local")
                                        || voice.name.contains("en-us-x-tpc-local")) {
                                        listVoices["Female"] = (voice.name)
                                    }
                                }
                            }

                            // The language is set first, so that a voice found below replaces the
                            // engine's default US voice.
                            tts!!.setLanguage(Locale.US)
                            val size = listVoices.size
                            var selectedVoice = ""

                            // Each pass does the same lookup, so the result is the entry for
                            // language, or "" when the key is missing or listVoices is empty.
                            for(i in 0 until size) {
                                if(listVoices.containsKey(language)) {
                                    selectedVoice = listVoices.get(language)!!
                                }
                            }

                            // Uses a substring match and takes the first engine voice whose name
                            // contains the selected name.
                            for (tempVoice in tts!!.voices) {
                                // If no configured voice matched, selectedVoice stays "" and the
                                // engine keeps the voice chosen for the US English language.
                                if (selectedVoice.isNotEmpty() && tempVoice.name.contains ( selectedVoice )) {
                                    tts!!.setVoice(tempVoice)
                                    break
                                }
                            }
                            play()
                    } else {
                        hideProgressDialog()
                        UIMessagesManager.showToast(requireContext(), "At this time, the IaR app doesn't have access to any voice from your device.")
                        tts!!.shutdown()
                        tts = null
                    }
                }

            }, "com.google.android.tts")
        } else {
            // A tap during speech stops it and puts the speaker icon back.
            if (tts!!.isSpeaking) {
                buttonPlay.buttonIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_speaker, null)
                header?.editButtonProperties(buttonPlay, buttonPlayPosition)
                tts!!.stop()
            } else {

                // With no default engine the user gets a toast instead of speech, and the engine
                // is kept.
                if (tts!!.defaultEngine == null) {
                    hideProgressDialog()
                    UIMessagesManager.showToast(requireContext(), "At this time, the IaR app doesn't have access to any voice from your device.")
                } else {
                    buttonPlay.buttonIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_stop, null)
                    header?.editButtonProperties(buttonPlay, buttonPlayPosition)
                    play()
                }
            }
        }

    }

    /**
     * Attached in the init callback; each callback forwards to an open hook that subclasses can
     * override.
     */
    protected val mUtteranceListener = object : UtteranceProgressListener() {
        override fun onStart(s: String){
            onSpeechStarted()
            Log.d( "onStart",s)
        }

        override fun onDone(s: String) {
            onSpeechDone()
            Log.d("onDone",s)

        }

        override fun onError(s: String) {
            onSpeechError()
            Log.d("onError",s)
        }
    }

    open fun onSpeechStarted(){
        //Necessary to override if something must be done once the message start getting spoken.
    }

    /**
     * Runs on the UI thread because utterance callbacks can arrive off the main thread.
     * requireActivity throws if the fragment is already detached.
     */
    open fun onSpeechDone(){
        requireActivity().runOnUiThread {
            buttonPlay.buttonIcon =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_speaker,
                    null
                )
            header?.editButtonProperties(buttonPlay, buttonPlayPosition)
        }
    }

    open fun onSpeechError(){
        //Necessary to override if something must be done when the message could not be spoken.

    }

    /**
     * The remainder keeps the id within plus or minus 9999999 and keeps its sign; for example,
     * -12345678 gives -2345679.
     */
    open fun play() {
        val randomNumber = Random().nextInt()
        val id = randomNumber % 9999999
        mostRecentUtteranceID = "" + id
        val param = Bundle()
        param.putString("utteranceId",mostRecentUtteranceID)
        param.putFloat("volume", 1.0f)
        param.putInt("streamType", AudioManager.STREAM_ALARM)
        // This second put replaces the first, so the bundle carries "IARSpeech" while speak
        // receives the random id as its own argument.
        param.putString("utteranceId", "IARSpeech")
        // Queue mode 2 is the platform's hidden queue-destroy mode
        tts!!.speak(getStringToSpeech(), 2, param, mostRecentUtteranceID)
        // Shows the stop icon, so the next tap on the button stops the speech.
        buttonPlay.buttonIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_stop, null)
        header?.editButtonProperties(buttonPlay, buttonPlayPosition)
        // Sends an analytics event on every play, including replays after a stop.
        sendCADDetailsClickSpeakerUXEvent()
    }

    private fun sendCADDetailsClickSpeakerUXEvent() {
        val context = requireContext()
        val userType = FireBaseAnalyticsParameterValidator.getUserType()
        FireBaseAnalyticsSender.trackClickSpeakerFromCADDetail(
            context,
            userType
        )
    }

    /*
     * This method must be overridden in case the message must be spoken.
     * */
    open fun getStringToSpeech(): String {
        // The default empty text means nothing useful is spoken unless a subclass overrides this.
        return ""
    }

    /**
     * Property to control the flow when the incident is expanded/contracted by touching the Expand/Contract button.
     * When onExpandIncident is called, the Boolean parameter is passed to indicate the new value that was set.
     */
    var onBackArrowClick : (()->Unit)? = null
    /**
     * Receives the new expanded state; nothing here sets isExpanded, so callers keep it in step.
     */
    var onExpandIncident : ((Boolean)->Unit)? = null
    var isExpanded:Boolean = false
    fun setExpandOrCollapseIcon(showCollapse: Boolean) {
        // true shows the contract icon and false shows the expand icon.
        header?.iconExpandCollapseButton = if (showCollapse) R.drawable.ic_contract_incident_detail else R.drawable.ic_expand_incident_detail
    }

    /**
     * This method will be called when the digital alert provider data has been loaded.
     * All the buttons related to each digital alert provider will be added to the incident detail header.
     */
    fun onDigitalAlertsLoaded(alerts: List<DigitalAlertData>?, onDigitalAlertProviderClick: ((DigitalAlertEventType)-> Unit)) {
        //If there is no data, verify if existing ones must be removed.
        if (alerts.isNullOrEmpty()){
            // A null or empty list removes both provider buttons and adds none.
            removeAllCurrentDigitalAlertProviderButtonsIfExists()
            return
        }
        // Every known type starts as false. For example, alerts holding only SIRIUS_XM leave train
        // false and sirius true, so only the crash button is built.
        val alertsToDisplay = mutableMapOf<String, Boolean>()
        DigitalAlertEventType.values().forEach {
            alertsToDisplay[it.value] = false
        }
        alerts.forEach{
            // Keys come from eventType.toString(); a button appears only when that string equals
            // TRAIN_DERAILMENT_NS.value or SIRIUS_XM.value.
            alertsToDisplay[it.eventType.toString()] = true
        }
        setDigitalAlertProviderButtons(alertsToDisplay, onDigitalAlertProviderClick)
    }

    /**
     * These tags must match the ones used in setDigitalAlertProviderButtons, or stale buttons stay
     * on the header.
     */
    private fun removeAllCurrentDigitalAlertProviderButtonsIfExists() {
        // Check if Train Derailment button exists
        val trainDerailmentButton = listOfButtonsToShowOnHeader.firstOrNull { it.tag == "trainDerailmentNS" }
        // Check if SiriusXm button exists
        val siriusXmButton = listOfButtonsToShowOnHeader.firstOrNull { it.tag == "siriusXm" }

        if(trainDerailmentButton != null){
            listOfButtonsToShowOnHeader.remove(trainDerailmentButton)
        }

        if(siriusXmButton != null){
            listOfButtonsToShowOnHeader.remove(siriusXmButton)
        }

        header?.listOfButtonsToShow = listOfButtonsToShowOnHeader
    }

    /**
     * Receives the map of the digital alert providers that are ready to be added on the header as buttons.
     * The current digital alert provider buttons are removed before the new ones are added.
     */
    private fun setDigitalAlertProviderButtons(alertsToDisplay: Map<String, Boolean>?, onDigitalAlertProviderClick: ((DigitalAlertEventType) -> Unit)) {
        // Removing first means each load rebuilds the provider buttons instead of adding copies;
        // new ones go at the end, train before sirius.
        removeAllCurrentDigitalAlertProviderButtonsIfExists()

        if(alertsToDisplay?.get(DigitalAlertEventType.TRAIN_DERAILMENT_NS.value) == true){
            val buttonNSTrainDerailment = initButtonDisplay("trainDerailmentNS", R.drawable.train_derailment, R.string.train)
            buttonNSTrainDerailment.onClickListener = {
                onDigitalAlertProviderClick(DigitalAlertEventType.TRAIN_DERAILMENT_NS)}
            listOfButtonsToShowOnHeader.add(buttonNSTrainDerailment)
        }

        if(alertsToDisplay?.get(DigitalAlertEventType.SIRIUS_XM.value) == true) {
            val buttonSiriusXm = initButtonDisplay("siriusXm", R.drawable.car_crash, R.string.crash)
            buttonSiriusXm.onClickListener = {
                onDigitalAlertProviderClick(DigitalAlertEventType.SIRIUS_XM)
            }
            listOfButtonsToShowOnHeader.add(buttonSiriusXm)
        }

        // One assignment shows both the removals and the additions on the header.
        header?.listOfButtonsToShow = listOfButtonsToShowOnHeader
    }
}
