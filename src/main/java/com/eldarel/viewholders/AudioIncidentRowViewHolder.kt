/*
 * Shows one alert row: its title, a reformatted creation date and, when the alert has an audio
 * URL, a play button that drives a player control backed by the holder's own ExoPlayer. The two
 * shorter bind overloads fill in defaults and forward to the full bind. The full bind sets the
 * text, loads the alert's URL into the player paused and wires the button. Callers learn of play
 * and pause through onAudioPlaying, and newInstance ties the player's release to the list view's
 * lifecycle.
 */
package com.eldarel.viewholders

import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerControlView
import com.eldarel.GetTTDAlertsQuery
import com.eldarel.beans.Tools
import com.eldarel.extensions.toFormattedDate
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import kotlin.jvm.JvmStatic

class AudioIncidentRowViewHolder(itemView: android.view.View) :
  AppTableViewBaseViewHolder(itemView) {
  private val btnPlay: ImageView = itemView.findViewById(R.id.playButton)
  private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
  private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
  private val playerControl: PlayerControlView = itemView.findViewById(R.id.audioPlayer)
  /**
   * Each holder owns one player for its lifetime; every bind reuses it by swapping the media item
   * instead of building a new one. It is released when the view that shows the list is destroyed.
   */
  private val exoPlayer = ExoPlayer.Builder(itemView.context).build()

  /**
   * Forwards with no audio callback and isPLayingAudio false, so the player control starts hidden.
   */
  fun bind(
    data: GetTTDAlertsQuery.Alert,
    position: Int,
    onItemClick: ((position: Int) -> Unit)?
  ) {
    bind(data, position, onItemClick, null, false)
  }

  fun bind(
    data: GetTTDAlertsQuery.Alert,
    position: Int,
    onItemClick: ((position: Int) -> Unit)?,
    onAudioPlaying: ((isPlaying: Boolean, exoPlayer: Player) -> Unit)?
  ) {
    bind(data, position, onItemClick, onAudioPlaying, false)
  }

  fun bind(
    data: GetTTDAlertsQuery.Alert,
    position: Int,
    onItemClick: ((position: Int) -> Unit)?,
    onAudioPlaying: ((isPlaying: Boolean, exoPlayer: Player) -> Unit)? = null,
    isPLayingAudio: Boolean = false
  ) {
    // The click reports the position passed to this bind, not the holder's current adapter
    // position.
    itemView.setOnClickListener { onItemClick?.invoke(position) }
    if (data.createdDate != null) {
      try {
        // The date is converted with argument 6, then reformatted from entry 6 to entry 14 of
        // InterfaceIaR.formatsDateTime; any exception is only printed, and tvDate is left as it
        // was.
        val date = Tools().convertDate(data.createdDate!!, 6)
        val input = InterfaceIaR.formatsDateTime[6]
        val output = InterfaceIaR.formatsDateTime[14]

        tvDate.text = date.toFormattedDate(
          input,
          output
        )
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    // Line breaks become spaces, so "Fire\r\nStation 2" shows as "Fire Station 2".
    tvTitle.text = data.pagerGroup.replace("\r\n", " ")
    if (data.audioUrl != null) {
      btnPlay.visibility = android.view.View.VISIBLE
      val uri = Uri.parse(data.audioUrl)
      // The media is loaded paused on every bind, which also replaces whatever the reused player
      // held for an earlier row.
      prepareExoPlayerFromURL(uri)

      btnPlay.setOnClickListener {
        playerControl.visibility = android.view.View.VISIBLE
        // player is non-null here because prepareExoPlayerFromURL set it before this listener
        // could run.
        if (playerControl.player!!.isPlaying) {
          playerControl.player!!.pause()

          onAudioPlaying?.invoke(false, playerControl.player!!)
        } else {
          // a finished track is reloaded so it plays again from the start
          if (playerControl.player!!.playbackState ==
            com.google.android.exoplayer2.Player.STATE_ENDED
          ) {
            val uri = Uri.parse(data.audioUrl)
            prepareExoPlayerFromURL(uri)
            playerControl.player!!.play()

            onAudioPlaying?.invoke(
              true,
              playerControl.player!!
            )
          } else {
            playerControl.player!!.play()

            onAudioPlaying?.invoke(
              true,
              playerControl.player!!
            )
          }
        }
      }

      // player listeners
      playerControl.player!!
        .addListener(object : com.google.android.exoplayer2.Player.Listener {
          // The icon follows the player's actual state, so a pause or an end not caused by the
          // button still switches it back to play.
          override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            btnPlay.setImageResource(if (isPlaying) R.drawable.action_pause_sound else R.drawable.action_play_sound)
          }
        })

      // Only a true isPLayingAudio keeps the control shown; otherwise it stays hidden until the
      // button is tapped.
      if (!isPLayingAudio)
        playerControl.visibility = android.view.View.GONE
      else
        playerControl.visibility = android.view.View.VISIBLE

    } else {
      // INVISIBLE rather than GONE keeps the button's space, so the text lays out the same with or
      // without audio.
      btnPlay.visibility = android.view.View.INVISIBLE
      playerControl.visibility = android.view.View.GONE
      // The row has no audio, so the player lets go of the previous alert's, playing or not.
      exoPlayer.clearMediaItems()
    }
  }

  private fun prepareExoPlayerFromURL(uri: Uri) {
    val mediaSourceItem = com.google.android.exoplayer2.MediaItem.fromUri(uri)
    exoPlayer.setMediaItem(mediaSourceItem)
    exoPlayer.prepare()
    // With playWhenReady false, preparing only buffers; sound starts only from play() in the
    // button handler.
    exoPlayer.playWhenReady = false
    playerControl.player = exoPlayer
  }

  companion object {
    @JvmStatic
    fun newInstance(parent: android.view.ViewGroup): AudioIncidentRowViewHolder {
      // attachToRoot is false because the list attaches the row itself.
      val view = android.view.LayoutInflater.from(
        parent.context
      ).inflate(R.layout.audio_incident_list_item, parent, false)

      // If the parent has no lifecycle owner, no observer is added and the player is not released
      // here.
      return AudioIncidentRowViewHolder(view).apply {
        // A holder is dropped without a call, so its player goes with the list's view.
        parent.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
          if (event == Lifecycle.Event.ON_DESTROY) exoPlayer.release()
        })
      }
    }
  }
}
