/*
 * Shows one audio incident: the incident arrives as a JSON string in the fragment arguments and is
 * decoded in onCreate. It then drives an ExoPlayer set up for its audio URL and the date and
 * message text views filled in onCreateView. The header gets a phone or tablet set of round
 * buttons, and each button and the back action stop playback before leaving. The player is built
 * in onCreate and released in onDestroy, so it outlives any recreation of the view.
 */
package com.eldarel.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerControlView
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.beans.AudioIncident
import com.eldarel.beans.Tools
import com.eldarel.enums.SectionFragmentType
import com.eldarel.extensions.toFormattedDate
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R
import com.eldarel.ir.databinding.FragmentAudioIncidentDetailBinding
import com.eldarel.ui.RoundedButton
import com.eldarel.ui.appheadercarouseldetail.AppHeaderCarouselDetail
import com.eldarel.ui.appheadercarouseldetail.adapters.RoundedButtonRowData

/**
 * Fragment to display the details of an AudioIncident.
 * It shows the audio and the data related to when it was sent and the message that came with it.
 */

class AudioIncidentDetailFragment : Fragment() {
    /**
     * Null until onCreate decodes the argument; setMessageAndDate asserts it is non-null, so a
     * fragment created without the incident argument throws when its view is created.
     */
    private var audioIncident: AudioIncident? = null
    private lateinit var binding: FragmentAudioIncidentDetailBinding
    /**
     * Attached to the control view only when the incident has an audio URL; otherwise it is built
     * and released without ever being prepared.
     */
    private lateinit var exoPlayer: ExoPlayer
    private lateinit var audioIncidentDateTV: TextView
    private lateinit var tvLoading: TextView
    private lateinit var incidentDetailMessageTextView: TextView
    private lateinit var header: AppHeaderCarouselDetail
    private lateinit var audioPlayer: PlayerControlView
    /**
     * Read only while the phone header buttons are built in onCreateView, so it must be set before
     * the view is created and later changes take effect only when the view is recreated.
     */
    var showIncidentsButton: Boolean = false
    /**
     * Invoked from the header back action, before playback is stopped.
     */
    var onBackArrowClick: (() -> Unit)? = null
    /**
     * Read at click time by the incidents-list button; when it is null the click still stops
     * playback but opens nothing.
     */
    var resultLauncher: ActivityResultLauncher<android.content.Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing argument or a missing string leaves audioIncident null, which later fails
            // in setMessageAndDate.
            it.getString(INCIDENT_ARG)?.let { json ->
                audioIncident = Tools.getObjectFromJson(json, AudioIncident::class.java)
            }
        }
        // Built here rather than with the view so one player serves every view this fragment
        // creates.
        exoPlayer = ExoPlayer.Builder(requireContext()).build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAudioIncidentDetailBinding.inflate(layoutInflater, container, false)
        // initViews must run first because setMessageAndDate writes to the lateinit text views it
        // assigns.
        initViews()
        setMessageAndDate()
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the incident as JSON under the same key that newInstance uses for the arguments.
        audioIncident?.let { outState.putString(INCIDENT_ARG, Tools.getJsonFromObject(it)) }
    }

    override fun onDestroy() {
        // Released before super.onDestroy, so the player must not be used after this point.
        exoPlayer.release()
        super.onDestroy()
    }



    /**
     * Initialize the views
     */
    private fun initViews() {
        binding.root.apply {
            audioIncidentDateTV = findViewById(R.id.incident_detail_date)
            tvLoading = findViewById(R.id.tvMessage)
            incidentDetailMessageTextView = findViewById(R.id.incident_detail_message)
            audioPlayer = binding.fragmentAudioIncidentPlayer
            header = findViewById(R.id.headerAudioIncident)
            // Start with loading state
            tvLoading.text = requireContext().getString(R.string.txt_loading)
            // The loading text is visible only until setMessageAndDate hides it later in the same
            // onCreateView pass.
            tvLoading.visibility = View.VISIBLE
        }
        audioIncident?.let {
            // Without an audio URL the player is never prepared or attached, and the control view
            // keeps the visibility the layout gives it.
            it.audioUrl?.let { url ->
                val audioUrl = Uri.parse(url)
                initPlayer(audioUrl)
            }
        }

        // Initialize header with default values
        header.listOfButtonsToShow =
            if (Tools.isTablet(requireContext())) getListOfRoundedButtonsForTablet()
            else getListOfRoundedButtonsForPhone()
        // The back action notifies the host first and then stops playback.
        header.showExpandButton = false
        header.onBackPressed = {
            onBackArrowClick?.invoke()
            stopPlayer()
        }
    }

    /**
     * Get the list of rounded buttons for phone.
     * @return ArrayList<RoundedButtonRowData>
     */
    private fun getListOfRoundedButtonsForPhone(): ArrayList<RoundedButtonRowData> {
        // The phone header always has a labelled responders button, plus a labelled incidents-list
        // button when showIncidentsButton is true, so the list holds one or two entries.
        val roundedButtonRowData = ArrayList<RoundedButtonRowData>()
        roundedButtonRowData.add(
            RoundedButtonRowData(
                tag = "respondersButton",
                buttonShape = RoundedButton.ButtonShape.Circle,
                buttonColor = ContextCompat.getColor(
                    requireContext(),
                    R.color.map_button_background_color
                ),
                buttonText = getString(R.string.responders),
                buttonIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_responders),
                buttonIconColor = ContextCompat.getColor(requireContext(), R.color.map_button_text_and_icon_color),
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    resources.getDimension(R.dimen.map_rounded_incident_detail_header_button_size).toInt()
                ),
                onClickListener = {
                    startActivity(
                        BaseSectionActivity.createIntent(
                            requireContext(),
                            SectionFragmentType.NOW_RESPONDING_LIST,
                            inputExtras = bundleOf("isOpenFromCarousel" to true)
                        ).also {
                            // The also block runs on the built intent before startActivity is
                            // called, so playback stops before the responders screen opens.
                            stopPlayer()
                        }
                    )
                }
            )
        )

        // Only add the incidents button if showIncidentsButton is true
        if (showIncidentsButton) {
            // Opens the same screen as the tablet list button but has a text label and
            // wrap-content width.
            roundedButtonRowData.add(
                RoundedButtonRowData(
                    tag = "listButton",
                    buttonShape = RoundedButton.ButtonShape.Circle,
                    buttonColor = ContextCompat.getColor(
                        requireContext(),
                        R.color.map_button_background_color
                    ),
                    buttonText = getString(R.string.incidents),
                    buttonIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_list),
                    buttonIconColor = ContextCompat.getColor(requireContext(), R.color.map_button_text_and_icon_color),
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        resources.getDimension(R.dimen.map_rounded_incident_detail_header_button_size)
                            .toInt()
                    ),
                    onClickListener = {
                        val intent = BaseSectionActivity.createIntent(
                            requireContext(),
                            SectionFragmentType.INCIDENTS_UX
                        )
                            .also {
                                // Asks the incidents screen to open on its audio incidents tab;
                                // playback is stopped before the launch.
                                it.putExtra(
                                    "initialTab",
                                    IncidentListFragmentUX.IncidentsTab.AUDIO_INCIDENTS
                                )
                                stopPlayer()
                            }
                        resultLauncher?.launch(intent)
                    }

                )
            )
        }

        return roundedButtonRowData
    }

    /**
     * Get the list of rounded buttons for tablet.
     * @return ArrayList<RoundedButtonRowData>
     */
    private fun getListOfRoundedButtonsForTablet(): ArrayList<RoundedButtonRowData> {
        // The tablet header has a single unlabelled list button, square at the header button size,
        // with no responders button, and it is not gated by showIncidentsButton.
        val roundedButtonRowData = ArrayList<RoundedButtonRowData>()
        roundedButtonRowData.add(
            RoundedButtonRowData(
                tag = "listButton",
                buttonShape = RoundedButton.ButtonShape.Circle,
                buttonColor = ContextCompat.getColor(
                    requireContext(),
                    R.color.map_button_background_color
                ),
                buttonIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_list),
                buttonIconColor = ContextCompat.getColor(
                    requireContext(),
                    R.color.map_button_text_and_icon_color
                ),
                layoutParams = ConstraintLayout.LayoutParams(
                    resources.getDimension(R.dimen.map_rounded_incident_detail_header_button_size)
                        .toInt(),
                    resources.getDimension(R.dimen.map_rounded_incident_detail_header_button_size)
                        .toInt()
                ),
                onClickListener = {
                    val intent = BaseSectionActivity.createIntent(
                        requireContext(),
                        SectionFragmentType.INCIDENTS_UX
                    )
                        .also {
                            it.putExtra(
                                "initialTab",
                                IncidentListFragmentUX.IncidentsTab.AUDIO_INCIDENTS
                            )
                            stopPlayer()
                        }
                    resultLauncher?.launch(intent)
                }

            )
        )
        return roundedButtonRowData
    }

    /**
     * Set the message and date text views.
     */
    private fun setMessageAndDate() {
        val tools = Tools()
        // Converts createdDate with format index 7, then reformats the result from pattern 7 to
        // pattern 6 of formatsDateTime for display.
        val audioDate = tools.convertDate(audioIncident!!.createdDate, 7)
        val inFormat = InterfaceIaR.formatsDateTime[7]
        val outFormat = InterfaceIaR.formatsDateTime[6]
        audioIncidentDateTV.text = audioDate.toFormattedDate(inFormat, outFormat)
        // Set message
        incidentDetailMessageTextView.text = audioIncident?.message

        // Hide loading state
        tvLoading.visibility = View.GONE
    }

    /**
     * Stop the player if it is playing.
     */
    fun stopPlayer() {
        // Reads the player back from the control view, so it does nothing when initPlayer never
        // attached one, and it leaves a paused player untouched; after stop, ExoPlayer is idle and
        // must be prepared again before it can play.
        audioPlayer.player?.let { player ->
            if (player.isPlaying) {
                player.stop()
            }
        }
    }

    /**
     * Initialize the player with the audio url.
     */
    private fun initPlayer(audioUrl: Uri) {
        // Setting playWhenReady to false makes prepare load the media while playback waits for the
        // user to press play on the control view.
        val mediaItem = MediaItem.fromUri(audioUrl)
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = false
        // Attaching the player to the control view is what stopPlayer later relies on to find it.
        audioPlayer.player = exoPlayer
        audioPlayer.visibility = View.VISIBLE
    }

    companion object {
        private const val INCIDENT_ARG = "incident"

        @JvmStatic
        fun newInstance(audioIncident: AudioIncident): AudioIncidentDetailFragment =
            AudioIncidentDetailFragment().also {
                // The incident travels as JSON in the arguments so that onCreate can rebuild it
                // whenever the fragment is recreated.
                it.arguments = bundleOf(INCIDENT_ARG to Tools.getJsonFromObject(audioIncident))
            }
    }
}
