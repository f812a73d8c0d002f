package com.eldarel.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.OpenableColumns
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import id.zelory.compressor.Compressor
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import kotlinx.coroutines.runBlocking

/**
 * Lets the user pick a document, then passes the callback a copy of it in the cache directory, or
 * null when the copy cannot be made or is too large.
 */
class DocumentPickerHelper(val activity: AppCompatActivity) {

    private var onDocumentSelected: ((file: File?) -> Unit)? = null
    private var maxSizeMB: Int? = null

    /**
     * Registered when the helper is constructed, because activity result launchers must be
     * registered before the activity is started.
     */
    private val documentPickerLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data!!
            // The copy and the compression of a large pick take long, so they run off the main
            // thread; the callback runs on the main thread while the activity lives.
            BackgroundTaskHelper.execute(activity.lifecycleScope, { createTemporaryFile(uri) }) { selectedFile ->
                onDocumentSelected?.invoke(selectedFile)
            }
        }
    }

    @JvmOverloads
    fun showFileBrowser(
        mimeTypes: Array<String>,
        onDocumentSelected: (file: File?) -> Unit,
        maxSizeMB: Int? = 10 //Allow users to specify the maximum file size in megabytes
    ) {

        val documentPickerIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            if (mimeTypes.isNotEmpty()) {
                type = if (mimeTypes.size == 1) mimeTypes[0] else "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            }
        }

        // Kept for the pending result. A second call before that result arrives replaces both the
        // callback and the limit.
        this.maxSizeMB = maxSizeMB
        this.onDocumentSelected = onDocumentSelected
        documentPickerLauncher.launch(documentPickerIntent)
    }

    private fun createTemporaryFile(data: Intent): File? {

        var fileName: String? = null
        var fileSize: String? = null
        val uri = data.data ?: return null

        val fileInfo = activity.contentResolver.query(uri, null, null, null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val displayName =
                        cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))

                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    val size =
                        if (!cursor.isNull(sizeIndex)) cursor.getString(sizeIndex) else null

                    displayName to size
                } else {
                    null
                }
            } ?: return null

        fileName = fileInfo.first
        fileSize = fileInfo.second

        // A provider that reports no size is rejected, even though the size value is not used
        // after this point.
        if (fileName == null || fileSize == null) return null

        // Only the last path segment is used so the copy stays inside the cache directory, in
        // its own subdirectory so that picks with the same name do not share a file
        val pickDirectory = File(activity.cacheDir, UUID.randomUUID().toString()).apply { mkdirs() }
        var tempFile = File(pickDirectory, File(fileName).name)

        var documentInputStream: InputStream? = null
        var documentOutputStream: FileOutputStream? = null

        try {
            documentInputStream = activity.contentResolver.openInputStream(uri)
            documentOutputStream = FileOutputStream(tempFile)

            var buffer = ByteArray(1024)
            var bytesRead: Int

            // The loop ends when read returns -1 at end of stream, and also on a zero-byte read.
            while (documentInputStream!!.read(buffer).also { bytesRead = it } > 0) {
                documentOutputStream.write(buffer, 0, bytesRead)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        } finally {
            try {
                documentOutputStream?.close()
                documentInputStream?.close()

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Images are compressed before the size check, so the limit applies to the compressed
        // file.
        if (isImage(tempFile)) {

            try {
                val compressed = compressImage(activity, tempFile)
                // The compressor writes into one shared cache folder under the file's name, so
                // the result is moved back into this pick's own directory.
                val kept = File(pickDirectory, compressed.name)
                tempFile = if (compressed.renameTo(kept)) kept else compressed
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Whole kibibytes are compared. With 10 MB the limit is 10240 KiB: 10,485,759 bytes passes
        // and 10,485,760 bytes is rejected. A null limit skips the check.
        maxSizeMB?.let { fileMaxSize ->
            if ((tempFile.length() / 1024) >= (fileMaxSize * 1024)) {
                activity.runOnUiThread {
                    UIMessagesManager.showToast(
                        activity,
                        "File size cannot exceed $fileMaxSize MB",
                        UIMessagesManager.ToastDuration.LONG
                    )
                }
                return null
            }
        }

        return tempFile
    }

    /**
     * Only the bounds are decoded, so no pixel memory is allocated. A file that cannot be decoded
     * leaves both dimensions at -1.
     */
    private fun isImage(file: File): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        return options.outWidth != -1 && options.outHeight != -1
    }

    companion object {
        /** Compresses an image file with the Compressor defaults, waiting for the result. */
        @JvmStatic
        fun compressImage(context: Context, file: File): File =
            runBlocking { Compressor.compress(context, file) }
    }
}
