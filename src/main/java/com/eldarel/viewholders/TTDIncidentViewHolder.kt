/*
 * Binds one alert row: a formatted creation date, the pager group name on a single line, and a
 * play button that is shown only when the alert has an audio URL. There are two bind paths. The
 * first drives a shared MediaPlayer from the row itself and keeps the playing row's position in
 * the owning fragment. The second only shows the playback state the caller passes in and hands
 * taps back through callbacks. Both paths reset every field they set, so a recycled row never
 * shows an earlier alert's data.
 */
package com.eldarel.viewholders

import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.eldarel.GetTTDAlertsQuery
import com.eldarel.beans.Tools
import com.eldarel.fragments.IncidentListFragment
import com.eldarel.fragments.SearchAudioIncidentsFragment
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class TTDIncidentViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): TTDIncidentViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.incident_ttd_row, parent, false)
            return TTDIncidentViewHolder(view)
        }
    }

    private var playButton: ImageView = itemView.findViewById(R.id.playButton)
    private var name: TextView = itemView.findViewById(R.id.lbl_name)
    private var description: TextView = itemView.findViewById(R.id.lbl_ttd_date)

    private val tools = Tools()

    /**
     * This path toggles the given player directly. The fragment must be exactly an
     * IncidentListFragment or else a SearchAudioIncidentsFragment, because any other class is cast
     * to the latter.
     */
    fun bind(
        data: GetTTDAlertsQuery.Alert,
        incidentListFragment: Fragment,
        player: MediaPlayer,
        position: Int,
        onItemClick: ((Int) -> Unit)?
    ) {
        // The position is captured at bind time, so a tap reports the index from the last bind,
        // not the row's current adapter position.
        itemView.setOnClickListener {
            onItemClick?.invoke(position)
        }

        // A null createdDate or a failed conversion leaves the label empty, so a reused row
        // does not keep its earlier text.
        description.text = ""
        data.createdDate?.let {
            try {
                description.text = tools.convertDate(it, 6)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only the "\r\n" pair is replaced with a space, so a lone "\n" still breaks the line.
        name.text = data.pagerGroup.replace("\r\n", " ")

        if (data.audioUrl != null) {
            playButton.visibility = View.VISIBLE

            playButton.setOnClickListener {
                // Remember the row now playing and get the one played before
                val lastAlertPlayingPosition =
                    if (incidentListFragment.javaClass == IncidentListFragment::class.java) {
                        (incidentListFragment as IncidentListFragment).run {
                            // The local name hides the property, so "this." is needed to write it.
                            // Example: row 3 is playing and row 5 is tapped, so 3 is returned and
                            // 5 is stored. A second tap on row 5 then returns 5.
                            val lastAlertPlayingPosition = lastAlertPlayingPosition
                            this.lastAlertPlayingPosition = position
                            lastAlertPlayingPosition
                        }
                    } else {
                        (incidentListFragment as SearchAudioIncidentsFragment).run {
                            val lastAlertPlayingPosition = lastAlertPlayingPosition
                            this.lastAlertPlayingPosition = position
                            lastAlertPlayingPosition
                        }
                    }
                when {
                    // A repeat tap on the same row only pauses or resumes the loaded audio and
                    // swaps the icon; nothing is reloaded.
                    lastAlertPlayingPosition == position -> {
                        if (player.isPlaying) {
                            player.pause()
                            playButton.setImageResource(R.drawable.action_play_sound)
                        } else {
                            player.start()
                            playButton.setImageResource(R.drawable.action_pause_sound)
                        }
                    }
                    else -> {
                        // The player must be reset before a new data source can be set.
                        // prepareAsync returns before the audio is ready, so playback starts in
                        // the prepared listener.
                        player.reset()
                        player.setDataSource(data.audioUrl)
                        player.prepareAsync()
                        player.setOnPreparedListener {
                            player.start()
                        }

                        // The player holds one completion listener, so the row that starts
                        // playback sets it.
                        player.setOnCompletionListener {
                            playButton.setImageResource(R.drawable.action_play_sound)
                        }

                        // The pause icon is shown as soon as loading begins, before playback has
                        // started.
                        playButton.setImageResource(R.drawable.action_pause_sound)
                    }
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so rows with and without audio
            // line up.
            playButton.visibility = View.INVISIBLE
        }
    }

    /**
     * The caller owns the playback state. A tap only calls onPlay or onPause, and the icon changes
     * only when the row is bound again with a new isPlaying value.
     */
    fun bind(
        data: GetTTDAlertsQuery.Alert,
        position: Int,
        isPlaying: Boolean,
        onItemClick: ((Int) -> Unit)?,
        onPlay: (() -> Unit)?,
        onPause: (() -> Unit)?
    ) {
        itemView.setOnClickListener {
            onItemClick?.invoke(position)
        }

        description.text = ""
        data.createdDate?.let {
            try {
                description.text = tools.convertDate(it, 6)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        name.text = data.pagerGroup.replace("\r\n", " ")

        if (data.audioUrl != null) {
            playButton.visibility = View.VISIBLE
            if (isPlaying) {
                playButton.setImageResource(R.drawable.action_pause_sound)
                playButton.setOnClickListener {
                    onPause?.invoke()
                }
            } else {
                playButton.setImageResource(R.drawable.action_play_sound)
                playButton.setOnClickListener {
                    onPlay?.invoke()
                }
            }

        } else {
            playButton.visibility = View.INVISIBLE
            // The listener is cleared so that a recycled row without audio cannot fire the
            // callback of the alert it showed before.
            playButton.setOnClickListener(null)
        }
    }
}
