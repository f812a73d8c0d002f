/*
 * Records a microphone clip to a fixed file in the app's external notifications directory, plays
 * it back and caps each recording at timeLimit seconds. The record, play and stop buttons swap
 * visibility to show whether the dialog is idle, recording or playing. While recording, a
 * main-thread handler runs runnable once a second to advance the seek bar and presses Stop when
 * the limit is reached. Save starts disabled and is enabled after the first recording starts
 * successfully. stopRecording releases the recorder and the player and cancels pending ticks, and
 * it also runs when the view is destroyed.
 */
package com.eldarel.ui

import android.app.Dialog
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import com.eldarel.ir.R
import com.eldarel.manager.UIMessagesManager
import java.io.File
import java.io.IOException

class RecordingRingtoneDialog @JvmOverloads constructor(dialogIdentifier: String? = null, title: String? = null) :
    AppAlertDialog(title = title, dialogIdentifier = dialogIdentifier) {
    private var mRecorder: MediaRecorder? = null
    private var mPlayer: MediaPlayer? = null
    var mFileName: String? = null
    var f: File? = null
    var ibRecord: ImageButton? = null
    var ibPlay: ImageButton? = null
    var ibStop: ImageButton? = null
    var sbTime: SeekBar? = null
    /**
     * Seconds elapsed in the current recording; reset on each Record tap and compared with
     * timeLimit by runnable.
     */
    var timePassed = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = createCustomView()
        customView = view
        val titleNegative = getString(R.string.cancel)
        val titlePositive = getString(R.string.txt_save)
        val buttons = listOf(
            Button(text = titleNegative, enabled = true),
            Button(text = titlePositive, enabled = false)
        )
        this.buttons = buttons

        return super.onCreateDialog(savedInstanceState)
    }

    private fun createCustomView(): View {
        val view: View = View.inflate(context, R.layout.recording_control, null)
        ibRecord = view.findViewById(R.id.ib_record)
        ibPlay = view.findViewById(R.id.ib_play)
        ibStop = view.findViewById(R.id.ib_stop)
        sbTime = view.findViewById(R.id.sb_time)
        // The max equals timeLimit, so with one progress step per second the bar is full exactly
        // when the limit stops recording.
        sbTime?.max = timeLimit
        // Puts the buttons back in their idle layout when playback reaches its end without the
        // user pressing Stop.
        val listener = MediaPlayer.OnCompletionListener { mediaPlayer ->
            ibStop?.visibility = View.GONE
            ibPlay?.visibility = View.VISIBLE
            ibRecord?.visibility = View.VISIBLE
        }
        ibRecord?.setOnClickListener {
            mFileName = requireContext().getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS)?.absolutePath
            // Every recording writes to this same path, so a new take replaces the previous one.
            mFileName += "/Custom IAR Ringtone.ogg"
            f = File(mFileName)
            startRecording()
            // startRecording sets mRecorder to null on failure, so the buttons stay idle and no
            // tick is scheduled.
            if (mRecorder == null) return@setOnClickListener
            ibStop?.visibility = View.VISIBLE
            ibPlay?.visibility = View.GONE
            ibRecord?.visibility = View.GONE
            sbTime?.visibility = View.VISIBLE
            timePassed = 0
            sbTime?.progress = 0
            // The first tick runs after one second, and runnable then reschedules itself.
            handler.postDelayed(runnable, 1000)
        }
        ibPlay?.setOnClickListener {
            ibPlay?.visibility = View.GONE
            ibRecord?.visibility = View.GONE
            ibStop?.visibility = View.VISIBLE
            startPlaying(listener)
        }
        ibStop?.setOnClickListener {
            ibStop?.visibility = View.GONE
            ibPlay?.visibility = View.VISIBLE
            ibRecord?.visibility = View.VISIBLE
            sbTime?.visibility = View.GONE
            // stopRecording also stops playback, so one Stop button ends either recording or
            // playback.
            stopRecording()
        }

        return view
    }

    /**
     * Ensures enableOrDisableButton is called only once per dialog, on the first successful
     * recording.
     */
    private var isButtonSaveEnabled = false
    private fun startRecording() {
        // Any earlier recorder is released before a new one is created, so two instances never
        // hold the microphone at once.
        mRecorder?.release()
        mRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(requireContext())
        } else {
            MediaRecorder()
        }
        // MediaRecorder needs source, then output format, then encoder, then output file, all set
        // before prepare; a different order throws IllegalStateException.
        mRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        mRecorder?.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
        mRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB)
        mRecorder?.setOutputFile(mFileName)

        try {
            mRecorder?.prepare()
            mRecorder?.start()
            if (!isButtonSaveEnabled) {
                isButtonSaveEnabled = true
                enableOrDisableButton(1, true)
            }
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            mRecorder?.release()
            mRecorder = null
        } catch (ex: RuntimeException) {
            ex.printStackTrace()
            mRecorder?.release()
            mRecorder = null
        }
    }

    fun stopRecording(isFromSave: Boolean = false) {
        if (mRecorder != null) {
            try {
                // stop throws RuntimeException if no valid audio was captured; the finally block
                // still releases the recorder.
                mRecorder?.stop()
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            } finally {
                mRecorder?.release()
                mRecorder = null
            }
        }
        stopPlaying()
        handler.removeCallbacks(runnable)
        if (isFromSave) {
            val f1 = File(mFileName!!)
            f?.renameTo(f1)
        }
    }

    /**
     * Plays the clip with notification usage so it is routed the way a notification sound would
     * be.
     */
    private fun startPlaying(onStop: MediaPlayer.OnCompletionListener) {
        mPlayer?.release()
        mPlayer = MediaPlayer()
        val attributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
        mPlayer?.setAudioAttributes(attributes)
        mPlayer?.setOnCompletionListener(onStop)
        try {
            mPlayer?.setDataSource(mFileName)
            mPlayer?.prepare()
            mPlayer?.start()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun stopPlaying() {
        if (mPlayer != null) {
            mPlayer?.stop()
            mPlayer?.release()
            mPlayer = null
        }
    }

    override fun onDestroyView() {
        // Stops recording and playback and cancels pending ticks so none of them outlive the view.
        stopRecording()
        super.onDestroyView()
    }

    /**
     * Bound to the main looper because runnable updates views.
     */
    private val handler = Handler(Looper.getMainLooper())
    val timeLimit = 15

    // Advances the progress every second and stops the recording once the time limit is reached.
    val runnable: Runnable = object : Runnable {
        override fun run() {
            // Worked example: after the fifteenth tick timePassed is 15, so 15 > 15 is false and
            // Stop is pressed after 15 seconds.
            timePassed++
            sbTime?.setProgress(timePassed)
            if (timeLimit > timePassed) {
                handler.postDelayed(this, 1000)
            } else {
                ibStop?.performClick()
                // requireContext throws when the fragment is detached, so the toast is shown only
                // while the fragment is added.
                if (isAdded) {
                    UIMessagesManager.showToast(
                        requireContext(),
                        getString(R.string.you_had_reached_recording_limit),
                        UIMessagesManager.ToastDuration.LONG
                    )
                }
            }
        }
    }
}
