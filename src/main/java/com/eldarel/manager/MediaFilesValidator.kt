/*
 * Classifies a file as video or image and gives it a MIME type, each check working on its own:
 * video by the extension's MIME type, image by decoding only the bitmap bounds, and MIME type by
 * file name with a generic binary fallback.
 */
package com.eldarel.manager

import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.net.URLConnection

object MediaFilesValidator {
    @JvmStatic
    fun isVideo(file: File): Boolean {
        val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        return mimeType?.startsWith("video/") == true
    }

    @JvmStatic
    fun isImage(file: File): Boolean {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(file.absolutePath, options)
        // A decode that fails, or a file that is not an image, leaves outWidth and outHeight at
        // -1.
        return options.outWidth != -1 && options.outHeight != -1
    }

    @JvmStatic
    fun getMimeType(file: File): String {
        val fileNameMap = URLConnection.getFileNameMap()
        return fileNameMap.getContentTypeFor(file.name) ?: "application/octet-stream"
    }
}
