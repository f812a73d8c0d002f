/*
 * Shows a chat conversation in a RecyclerView, turning each ChatMessage into one of nine row
 * kinds: text, image, audio or video, each either sent or received, plus date headers. The row
 * kind depends on the sender and the tp field. getItemViewType picks the kind, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder passes the message to that holder's bind. All
 * audio rows share one ExoPlayer, and currentlyPlaying decides which row's control view is
 * attached to it. Audio files missing on disk are fetched through downloadAudio, whose callback
 * calls notifyItemChanged so the row binds again and finds the file. The owner must call release()
 * when it is done with the adapter.
 */
package com.eldarel.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerControlView
import com.eldarel.activities.ChatImageViewerActivity
import com.eldarel.activities.ExoPlayerActivity
import com.eldarel.beans.ChatMessage
import com.eldarel.beans.Tools
import com.eldarel.implementations.FileDownloader
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.manager.UIMessagesManager
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.file.Paths
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * mMessageList is read only by position, and isGroupChat is fixed for the adapter's lifetime, so
 * every received row takes the same branch when deciding whether to show a sender name. mContext
 * is used for Glide, density, starting activities and the external files directory; inflation uses
 * the parent's context instead.
 */
class MessageListAdapter(
    private val mContext: Context,
    private val mMessageList: List<ChatMessage>,
    private val isGroupChat: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Supplies the night-mode flag used for tablet text colours and the agencyName compared
     * against message.ln.
     */
    private val dataManager = DataManager.getInstance()
    /**
     * Computed once, so the night-mode colour changes in every bind happen only when the adapter
     * was created on a tablet.
     */
    private val isTablet = Tools.isTablet(mContext)

    /**
     * A single spinner shared as the placeholder for every Glide image load; init starts it once
     * so it animates wherever it is shown.
     */
    private val progressDrawable = CircularProgressDrawable(mContext)

    /**
     * Holds the message text (its file URL) of the audio the user last started;
     * BaseAudioHolder.bind compares against it to decide which row gets the player.
     */
    private var currentlyPlaying = ""
    /**
     * One player for the whole list, so starting one clip replaces whatever item was loaded
     * before.
     */
    private val exoPlayer : ExoPlayer

    /**
     * Download records looked up by adapter position with a linear search; entries are only added
     * or reset, never removed.
     */
    private var filesDownloadData = ArrayList<FileDownloadData>()
    private enum class DownloadState {
        NotDownloaded, Downloading, Downloaded
    }
    /**
     * retries counts attempts started, not failures.
     */
    private data class FileDownloadData(val position: Int, var state: DownloadState = DownloadState.NotDownloaded, var retries: Int = 0)

    /**
     * Called from audio bind whenever the local file is missing, so it can run on every rebind;
     * the record keeps that from starting parallel or endless downloads. Example: first call has
     * retries 0, starts a download and sets retries to 1; on failure the callback sets
     * NotDownloaded and rebinds, which starts attempt two, and so on until retries reaches 3,
     * after which no more downloads start for that position.
     */
    private fun downloadAudio(position: Int, fileUrl: String, filePath: String) {
        var data = filesDownloadData.firstOrNull { d: FileDownloadData -> d.position == position }
        if (data == null) {
            data = FileDownloadData(position)
            filesDownloadData.add(data)
        }
        if (data.state == DownloadState.Downloaded) {
            // This runs only when the file is missing, so a finished entry belongs to a message
            // that sat at this position before.
            data.state = DownloadState.NotDownloaded
            data.retries = 0
        }

        /**
         * A Downloading record is skipped, so rebinds during a transfer do not start a second one.
         */
        if (data.state == DownloadState.NotDownloaded && data.retries < 3) {
            data.state = DownloadState.Downloading
            // A non-null result counts as success; the rebind then finds the file on disk and
            // shows its duration.
            FileDownloader.downloadFile(fileUrl, filePath) {
                data.state = if (it != null) DownloadState.Downloaded else DownloadState.NotDownloaded
                notifyItemChanged(position)
            }
            // Incremented right after the request starts, so a download in flight already counts
            // toward the limit of 3.
            data.retries++
        }
    }

    /**
     * Stroke and radius are set before start() so the spinner is drawn at its final size; the
     * player is built here because the val field has no initialiser.
     */
    init {
        progressDrawable.setStrokeWidth(5f)
        progressDrawable.centerRadius = 30f
        progressDrawable.start()

        exoPlayer = ExoPlayer.Builder(mContext).build()
    }

    override fun getItemCount(): Int {
        return mMessageList.size
    }

    /** Frees the shared player; the owner calls this when its screen is destroyed. */
    fun release() {
        exoPlayer.release()
    }

    // Determines the appropriate ViewType according to the sender of the message.
    override fun getItemViewType(position: Int): Int {
        // The sentinel sender_id "TIMESTAMP" is checked before the member ID, so header rows never
        // count as sent or received. tp 0 to 3 selects text, image, audio or video. Example: own
        // message with tp 2 gives VIEW_TYPE_AUDIO_SENT, value 6.
        val message = mMessageList[position]

        return if (message.sender_id == "TIMESTAMP") {
            // Date header row
            RowType.VIEW_TYPE_TIMESTAMP.value
        } else if (message.sender_id == SharedPreferencesManager.getMemberId()) {
            // Any tp outside 0 to 3 gives the received text row, even for the user's own message.
            when (message.tp) {
                // If the current user is the sender of the message
                0 -> RowType.VIEW_TYPE_MESSAGE_SENT.value
                1 -> RowType.VIEW_TYPE_IMAGE_SENT.value
                2 -> RowType.VIEW_TYPE_AUDIO_SENT.value
                3 -> RowType.VIEW_TYPE_VIDEO_SENT.value
                else -> RowType.VIEW_TYPE_MESSAGE_RECEIVED.value
            }
        } else {
            when (message.tp) {
                // If some other user sent the message
                0 -> RowType.VIEW_TYPE_MESSAGE_RECEIVED.value
                1 -> RowType.VIEW_TYPE_IMAGE_RECEIVED.value
                2 -> RowType.VIEW_TYPE_AUDIO_RECEIVED.value
                3 -> RowType.VIEW_TYPE_VIDEO_RECEIVED.value
                else -> RowType.VIEW_TYPE_MESSAGE_RECEIVED.value
            }
        }
    }

    // Inflates the appropriate layout according to the ViewType.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type without its own branch, including VIEW_TYPE_VIDEO_RECEIVED, falls to the
        // last else and gets the received video layout. Layouts are inflated with attachToRoot
        // false so the RecyclerView adds them itself.
        return if (viewType == RowType.VIEW_TYPE_MESSAGE_SENT.value) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_message_sent, parent, false)
            SentMessageHolder(view)
        } else if (viewType == RowType.VIEW_TYPE_MESSAGE_RECEIVED.value) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_message_received, parent, false)
            ReceivedMessageHolder(view)
        } else if (viewType == RowType.VIEW_TYPE_TIMESTAMP.value) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_date_header, parent, false)
            DateHeaderHolder(view)
        } else if (viewType == RowType.VIEW_TYPE_IMAGE_SENT.value) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_image_sent, parent, false)
            SentImageHolder(view)
        } else if (viewType == RowType.VIEW_TYPE_IMAGE_RECEIVED.value) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_image_received, parent, false)
            ReceivedImageHolder(view)
        } else if (viewType == RowType.VIEW_TYPE_AUDIO_SENT.value) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_audio_sent, parent, false)
            SentAudioHolder(view)
        } else if (viewType == RowType.VIEW_TYPE_AUDIO_RECEIVED.value) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_audio_received, parent, false)
            ReceivedAudioHolder(view)
        }
        else if (viewType == RowType.VIEW_TYPE_VIDEO_SENT.value) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_video_sent, parent, false)
            SentVideoHolder(view)
        }
        else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_video_received, parent, false)
            ReceivedVideoHolder(view)
        }
    }

    // Passes the message object to a ViewHolder so that the contents can be bound to UI.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder created above extends BaseHolder, so each row reaches its own bind with the
        // message and its position.
        when (holder) {
            is BaseHolder -> {
                val message = mMessageList[position]
                holder.bind(message, position)
            }
        }
    }

    /**
     * Function to convert milliseconds time to Timer Format
     * Minutes:Seconds
     */
    private fun millisecondsToString(pTime: Int): String {
        // Rounds to whole seconds half up, then splits into minutes and seconds; minutes are not
        // limited to 59. Example: 65,500 ms gives 65.5 s, rounded to 66, shown as "01:06"; 1,499
        // ms gives "00:01"; 3,600,000 ms gives "60:00".
        val big = BigDecimal(pTime)
        val secondsTotal = big.divide(BigDecimal(1000), RoundingMode.HALF_UP).toLong()
        val minutes = secondsTotal / 60
        val seconds = secondsTotal % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Base MessageHolder class; bind does nothing by default
     */
    private open class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders that show nothing message-specific can rely on this no-op.
         */
        open fun bind(message: ChatMessage, position: Int) {}
    }

    /**
     * Received Message holder
     */
    private inner class ReceivedMessageHolder(itemView: View) : BaseHolder(itemView) {
        var messageText: TextView = itemView.findViewById(R.id.text_message_body)
        var timeText: TextView = itemView.findViewById(R.id.text_message_time)
        var nameText: TextView = itemView.findViewById(R.id.text_message_name)

        /**
         * Colours are set only on tablets; elsewhere the layout's own colours stay.
         */
        override fun bind(message: ChatMessage, position: Int) {
            //Changing color of time and name depending on night mode (only for tablet)
            if (isTablet) {
                if (dataManager.isNightModeActive()){
                    nameText.setTextColor(Color.WHITE)
                    timeText.setTextColor(Color.WHITE)
                }
                else {
                    nameText.setTextColor(Color.BLACK)
                    timeText.setTextColor(Color.BLACK)
                }
            }

            // Starts as the current time, so a timestamp that fails to parse is shown as now. The
            // 'Z' in the pattern is a literal, so the text is read in the device's default time
            // zone before Tools.dateFromUTC adjusts it.
            var messageTime = Date()
            val timestamp = message.timestamp
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            try {
                messageTime = Tools.dateFromUTC(format.parse(timestamp))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // 12-hour clock with an AM/PM marker in US form, e.g. 14:05 becomes "02:05 PM".
            val newformat = SimpleDateFormat("hh:mm a", Locale.US)
            val time = newformat.format(messageTime)

            // The message body is treated as HTML, so tags in it are rendered rather than shown as
            // text.
            messageText.text = Html.fromHtml(message.text, Html.FROM_HTML_MODE_LEGACY)
            // 8 dp converted to pixels by adding 0.5 and truncating, e.g. density 2.75 gives 22.5,
            // which becomes 22.
            val px = (8 * mContext.resources.displayMetrics.density + 0.5f).toInt()
            timeText.text = time

            // Both group branches set padding and visibility, so a recycled holder never keeps the
            // previous row's name or spacing; in one-to-one chats the padding is left as the
            // layout set it.
            if(isGroupChat) {
                if(message.name.isNotEmpty()) {

                    // The affiliation is added only when present and different from the user's own
                    // agency, giving "name - ln".
                    if (message.ln == null || message.ln == dataManager.agencyName) {
                        nameText.text = message.name //Set name of message if any
                    }
                    else {
                        nameText.text = "${message.name} - ${message.ln}"
                    }

                    itemView.setPadding(0, px, 0, 0)
                    nameText.visibility = View.VISIBLE
                }
                else {
                    itemView.setPadding(0, 0, 0, 0)
                    nameText.visibility = View.GONE
                }
            }
            else {
                nameText.visibility = View.GONE
            }
        }
    }

    /**
     * Sent Message holder
     */
    private inner class SentMessageHolder(itemView: View) : BaseHolder(itemView) {
        var messageText: TextView
        var timeText: TextView
        var itemLayout: ConstraintLayout

        init {
            messageText = itemView.findViewById(R.id.text_message_body)
            timeText = itemView.findViewById(R.id.text_message_time)
            itemLayout =  itemView.findViewById(R.id.sent_layout)
        }

        override fun bind(message: ChatMessage, position: Int) {
            //Changing color of time depending on night mode (only for tablet)
            if (isTablet) {
                if (dataManager.isNightModeActive())
                    timeText.setTextColor(Color.WHITE)
                else
                    timeText.setTextColor(Color.BLACK)
            }

            var messageTime = Date()
            val timestamp = message.timestamp
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            try {
                messageTime = Tools.dateFromUTC(format.parse(timestamp))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val newformat = SimpleDateFormat("hh:mm a", Locale.US)
            val time = newformat.format(messageTime)

            messageText.text = Html.fromHtml(message.text, Html.FROM_HTML_MODE_LEGACY)
            timeText.text = time

            val px = (8 * mContext.resources.displayMetrics.density + 0.5f).toInt()

            // Padding follows whether the message has a name, even though sent rows never show
            // one.
            itemView.setPadding(0, if (message.name.isNotEmpty()) px else 0, 0, 0)
        }
    }

    /**
     * Holds the time view and URL helpers shared by image and audio rows; it is not inner, so the
     * helpers use only their argument and the global server config.
     */
    private open class BaseMediaHolder(itemView: View) : BaseHolder(itemView) {
        protected var timeText: TextView = itemView.findViewById(R.id.text_message_time)

        /**
         * Lowercases the URL, cuts it at the first "/getfile", and returns the last path segment.
         * Example: "x/AzureStorageFiles/Abc.m4a/GetFile/attachments?p=chats" becomes "abc.m4a".
         * Names that differ only in case give the same file name.
         */
        protected fun getFileNameFromUrl(url: String):String {
            var temp = url.lowercase(Locale.getDefault())

            if (temp.contains("/getfile")) {
                temp = temp.substring(0, temp.indexOf("/getfile"))
            }

            val ringFile =  Paths.get(temp)
            return ringFile.fileName.toString()
        }

        /**
         * A URL already containing "/getfile" in any case is returned unchanged, original casing
         * included; any other URL is rebuilt from its lowercased file name against the API base.
         * Example: "x/files/Clip.mp3" becomes apiUrl +
         * "AzureStorageFiles/clip.mp3/GetFile/attachments?p=chats".
         */
        protected fun convertUrlToNewFormatIfNeeded(url:String):String {
            var result: String = url
            val temp = url.lowercase(Locale.getDefault())

            if (!temp.contains("/getfile")) {
                val fileName = getFileNameFromUrl(url)
                result = InterfaceIaR.serverConfig.apiUrl + "AzureStorageFiles/" + fileName + "/GetFile/attachments?p=chats"
            }

            return result
        }
    }

    /**
     * Sent Image Message Holder
     */
    private inner class SentImageHolder(itemView: View) : BaseImageHolder(itemView) {
        /**
         * The thumbnail comes from the converted URL, while the viewer below gets the raw
         * message.text.
         */
        override fun bind(message: ChatMessage, position: Int) {
            //Changing color of time depending on night mode (only for tablet)
            if (isTablet) {
                if (dataManager.isNightModeActive())
                    timeText.setTextColor(Color.WHITE)
                else
                    timeText.setTextColor(Color.BLACK)
            }

            var messageTime = Date()
            val timestamp = message.timestamp
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            try {
                messageTime = Tools.dateFromUTC(format.parse(timestamp))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val newformat = SimpleDateFormat("hh:mm a", Locale.US)
            val time = newformat.format(messageTime)

            val newUrl = convertUrlToNewFormatIfNeeded(message.text)
            // Glide caches both source and resized images, so scrolling back to a row reuses the
            // disk copy instead of downloading again.
            Glide.with(mContext)
                .load(newUrl)
                .placeholder(progressDrawable)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(14)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView)

            timeText.text = time

            val px = (8 * mContext.resources.displayMetrics.density + 0.5f).toInt()

            itemView.setPadding(0, if (message.name.isNotEmpty()) px else 0, 0, 0)

            // Passes the image address, sender name and raw timestamp string in the extras under
            // "image", "name" and "time".
            imageView.setOnClickListener { view ->
                val intent = Intent(mContext, ChatImageViewerActivity::class.java)
                val bundle = Bundle()
                bundle.putString("image", message.text)
                bundle.putString("name", message.name)
                bundle.putString("time", message.timestamp)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * Sent Video Message Holder
     */
    private inner class SentVideoHolder (itemView: View) : BaseHolder(itemView) {
        /**
         * Video rows load no thumbnail; the image view only serves as the tap target.
         */
        var timeText: TextView = itemView.findViewById(R.id.text_message_time)
        var imageView: ImageView = itemView.findViewById(R.id.message_image_view)

        override fun bind(message: ChatMessage, position: Int) {
            // Changing color of time depending on night mode (only for tablet)
            if (isTablet) {
                if (dataManager.isNightModeActive())
                    timeText.setTextColor(Color.WHITE)
                else
                    timeText.setTextColor(Color.BLACK)
            }

            var messageTime = Date()
            val timestamp = message.timestamp
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            try {
                messageTime = Tools.dateFromUTC(format.parse(timestamp))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val newformat = SimpleDateFormat("hh:mm a", Locale.US)
            val time = newformat.format(messageTime)

            timeText.text = time

            val px = (8 * mContext.resources.displayMetrics.density + 0.5f).toInt()

            itemView.setPadding(0, if(message.name.isNotEmpty()) px else 0, 0, 0)

            // The player screen gets message.text exactly as stored, not the converted URL.
            imageView.setOnClickListener {
                val intent = ExoPlayerActivity.getStartIntent(mContext, message.text)
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * Base class for Image message
     */
    private open class BaseImageHolder (itemView: View) : BaseMediaHolder(itemView) {
        /**
         * Shared by the two image holders, which both load into message_image_view.
         */
        protected var imageView: ImageView = itemView.findViewById(R.id.message_image_view)
    }

    /**
     * Base class for Audio message
     */
    private open inner class BaseAudioHolder (itemView: View) : BaseMediaHolder(itemView) {
        /**
         * Inner so it can reach the shared player, currentlyPlaying and downloadAudio. Every row's
         * control view is detached or attached in each bind, so a recycled row does not keep
         * showing another clip's progress.
         */
        protected var exoPlayerControlView: PlayerControlView = itemView.findViewById(R.id.message_audio_player)

        override fun bind(message: ChatMessage, position: Int) {
            //Changing color of time depending on night mode (only for tablet)
            if (isTablet) {
                if (dataManager.isNightModeActive())
                    timeText.setTextColor(Color.WHITE)
                else
                    timeText.setTextColor(Color.BLACK)
            }

            var messageTime = Date()
            val timestamp = message.timestamp
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            try {
                messageTime = Tools.dateFromUTC(format.parse(timestamp))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val newformat = SimpleDateFormat("hh:mm a", Locale.US)
            val time = newformat.format(messageTime)

            // Matching is by text, so two messages carrying the same URL would both attach to the
            // player.
            if (currentlyPlaying == message.text)
                exoPlayerControlView.player = exoPlayer
            else
                exoPlayerControlView.player = null

            timeText.text = time

            // Depends on the control view's layout: child 0 must be a ConstraintLayout whose child
            // 0 acts as the play button and child 3 is a TextView. If that layout changes, these
            // casts throw outside the try below.
            val controlViewConstraintLayout = exoPlayerControlView.getChildAt(0) as ConstraintLayout
            val playButton = controlViewConstraintLayout.getChildAt(0)
            val durationTimeText: TextView = controlViewConstraintLayout.getChildAt(3) as TextView

            // Any exception in this block, including a null message.text reaching
            // getPathForFileFromUrl, ends in the catch.
            try {
                val path = getPathForFileFromUrl(message.text)

                val file = File(path)
                if (file.exists()) {
                    // The retriever is released in finally even when setDataSource fails. A
                    // missing duration shows "00:00"; "61234" becomes 61 s, shown as "01:01".
                    val mediaDataRetriever = MediaMetadataRetriever()
                    val duration: String? = try {
                        mediaDataRetriever.setDataSource(file.path)
                        mediaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    } finally {
                        mediaDataRetriever.release()
                    }
                    durationTimeText.text =
                        millisecondsToString(if (duration != null) Integer.parseInt(duration) else 0)

                    // currentlyPlaying is set before preparing, because preparing triggers a full
                    // rebind that moves the player to this row and detaches it from all others.
                    playButton.setOnClickListener {
                        currentlyPlaying = message.text
                        prepareExoPlayerFromFileUri(Uri.fromFile(File(path)))
                    }
                } else {
                    durationTimeText.text = millisecondsToString(0)
                    playButton.setOnClickListener {
                        UIMessagesManager.showToast(itemView.context, itemView.context.getString(R.string.chat_audio_load_failure))
                    }

                    // attempt to download audio again...
                    downloadAudio(position, convertUrlToNewFormatIfNeeded(message.text), path)
                }
            } catch (e: Exception) {
                // Any failure while reading metadata or starting a download shows "00:00" and the
                // failure toast on tap.
                e.printStackTrace()
                durationTimeText.text = millisecondsToString(0)
                playButton.setOnClickListener {
                    UIMessagesManager.showToast(itemView.context, itemView.context.getString(R.string.chat_audio_load_failure))
                }
            }
        }

        /**
         * Files live in the app's external files directory under "attachments", named by the
         * lowercased file name, so download and lookup agree as long as both use this path.
         */
        protected fun getPathForFileFromUrl(url:String?):String {
            val fileName = getFileNameFromUrl(url!!)

            // Local path of the downloaded attachment
            return mContext.getExternalFilesDir(null).toString() + "/attachments/" + fileName
        }

        /**
         * Loads the local file into the shared player, replacing any current item, and plays once
         * ready. notifyDataSetChanged rebinds every row so only the row matching currentlyPlaying
         * keeps the player.
         */
        protected fun prepareExoPlayerFromFileUri(uri: Uri?) {
            val mediaItem = MediaItem.fromUri(uri!!)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
            notifyDataSetChanged()
            exoPlayerControlView.player = exoPlayer
        }

        /**
         * Same steps as the file variant but with no list refresh, so other rows' control views
         * are not rebound.
         */
        protected fun prepareExoPlayerFromURL(uri: Uri?) {
            val mediaItem = MediaItem.fromUri(uri!!)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
            exoPlayerControlView.player = exoPlayer
        }
    }

    /**
     * Sent Audio Message Holder
     */
    private inner class SentAudioHolder(itemView: View) : BaseAudioHolder (itemView)

    /**
     * Received Video Message Holder
     */
    private inner class ReceivedVideoHolder (itemView: View) : BaseHolder(itemView) {
        var timeText: TextView
        var nameText: TextView
        var imageView: ImageView

        init {
            timeText = itemView.findViewById(R.id.text_message_time)
            nameText = itemView.findViewById(R.id.text_message_name)
            imageView = itemView.findViewById(R.id.message_image_view)
        }

        /**
         * Same time and name handling as received text rows, with no body text; tapping the image
         * opens the player with the raw message.text.
         */
        override fun bind(message: ChatMessage, position: Int) {
            // Changing color of time and name depending on night mode (only for tablet)
            if (isTablet) {
                if (dataManager.isNightModeActive()) {
                    nameText.setTextColor(Color.WHITE)
                    timeText.setTextColor(Color.WHITE)
                }
                else {
                    nameText.setTextColor(Color.BLACK)
                    timeText.setTextColor(Color.BLACK)
                }
            }

            var messageTime = Date()
            val timestamp = message.timestamp
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            try {
                messageTime = Tools.dateFromUTC(format.parse(timestamp))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val newformat = SimpleDateFormat("hh:mm a", Locale.US)
            val time = newformat.format(messageTime)

            val px = (8 * mContext.resources.displayMetrics.density + 0.5f).toInt()
            timeText.text = time

            if(isGroupChat) {
                if (message.name.isNotEmpty()) {

                    if (message.ln == null || message.ln == dataManager.agencyName) {
                        nameText.text = message.name //Set name of message if any
                    }
                    else {
                        nameText.text = "${message.name} - ${message.ln}"
                    }

                    itemView.setPadding(0, px, 0, 0)
                    nameText.visibility = View.VISIBLE
                }
                else {
                    itemView.setPadding(0, 0, 0, 0)
                    nameText.visibility = View.GONE
                }
            }
            else {
                nameText.visibility = View.GONE
            }

            imageView.setOnClickListener {
                val intent = ExoPlayerActivity.getStartIntent(mContext, message.text)
                mContext.startActivity(intent)
            }

        }
    }

    /**
     * Received Audio Message Holder
     */
    private inner class ReceivedAudioHolder (itemView: View) : BaseAudioHolder(itemView) {
        private val nameText: TextView = itemView.findViewById(R.id.text_message_name)

        /**
         * The base bind handles time, player and download; this adds the sender name, which only
         * received rows have.
         */
        override fun bind(message: ChatMessage, position: Int) {
            super.bind(message, position)
            // Same 8 dp top padding as the other received rows, shown only when a name is shown.
            val px = (8 * mContext.resources.displayMetrics.density + 0.5f).toInt()
            if(isGroupChat) {
                if (message.name.isNotEmpty()) {

                    if (message.ln == null || message.ln == dataManager.agencyName) {
                        nameText.text = message.name //Set name of message if any
                    }
                    else {
                        nameText.text = "${message.name} - ${message.ln}"
                    }

                    itemView.setPadding(0, px, 0, 0)
                    nameText.visibility = View.VISIBLE
                }
                else {
                    itemView.setPadding(0, 0, 0, 0)
                    nameText.visibility = View.GONE
                }
            }
            else {
                nameText.visibility = View.GONE
            }
        }
    }

    /**
     * Received Image Message Holder
     */
    private inner class ReceivedImageHolder(itemView: View) : BaseImageHolder(itemView) {
        var nameText: TextView = itemView.findViewById(R.id.text_message_name)

        /**
         * Combines the received-name handling with the same Glide load and viewer launch as sent
         * images.
         */
        override fun bind(message: ChatMessage, position: Int) {
            //Changing color of time  and name depending on night mode (only for tablet)
            if (isTablet) {
                if (dataManager.isNightModeActive()){
                    nameText.setTextColor(Color.WHITE)
                    timeText.setTextColor(Color.WHITE)
                }
                else {
                    nameText.setTextColor(Color.BLACK)
                    timeText.setTextColor(Color.BLACK)
                }
            }

            var messageTime = Date()
            val timestamp = message.timestamp
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            try {
                messageTime = Tools.dateFromUTC(format.parse(timestamp))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val newformat = SimpleDateFormat("hh:mm a", Locale.US)
            val time = newformat.format(messageTime)

            val newUrl = convertUrlToNewFormatIfNeeded(message.text)
            Glide.with(mContext)
                .load(newUrl)
                .placeholder(progressDrawable)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(14)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView)

            val px = (8 * mContext.resources.displayMetrics.density + 0.5f).toInt()

            timeText.text = time

            if(isGroupChat) {
                if (message.name.isNotEmpty()) {

                    if (message.ln == null || message.ln == dataManager.agencyName) {
                        nameText.text = message.name //Set name of message if any
                    }
                    else {
                        nameText.text = "${message.name} - ${message.ln}"
                    }

                    itemView.setPadding(0, px, 0, 0)
                    nameText.visibility = View.VISIBLE
                }
                else {
                    itemView.setPadding(0, 0, 0, 0)
                    nameText.visibility = View.GONE
                }
            }
            else {
                nameText.visibility = View.GONE
            }

            imageView.setOnClickListener { view ->
                val intent = Intent(mContext, ChatImageViewerActivity::class.java)
                val bundle = Bundle()
                bundle.putString("image", message.text)
                bundle.putString("name", message.name)
                bundle.putString("time", message.timestamp)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }

        }
    }

    /**
     * Header rows show the message's timestamp field as is, without parsing or formatting.
     */
    private inner class DateHeaderHolder(itemView: View) : BaseHolder(itemView) {
        var dateHeader: TextView = itemView.findViewById(R.id.text_date_header)

        override fun bind(message: ChatMessage, position: Int) {
            if (isTablet) {
                if (dataManager.isNightModeActive()) {
                    dateHeader.setTextColor(Color.WHITE)
                } else {
                    dateHeader.setTextColor(Color.BLACK)
                }
            }

            dateHeader.text = message.timestamp
        }
    }

    /**
     * Values returned as RecyclerView view types; they must stay distinct, and any value with no
     * branch in onCreateViewHolder gets the received video layout.
     */
    private enum class RowType(val value: Int) {
        VIEW_TYPE_MESSAGE_SENT(1),
        VIEW_TYPE_MESSAGE_RECEIVED(2),
        VIEW_TYPE_TIMESTAMP(3),
        VIEW_TYPE_IMAGE_SENT(4),
        VIEW_TYPE_IMAGE_RECEIVED(5),
        VIEW_TYPE_AUDIO_SENT(6),
        VIEW_TYPE_AUDIO_RECEIVED(7),
        VIEW_TYPE_VIDEO_SENT(8),
        VIEW_TYPE_VIDEO_RECEIVED(9)
    }
}
