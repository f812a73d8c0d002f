/*
 * Downloads images and files from URL strings. downloadImage wraps downloadImages with a
 * one-element list. downloadImages runs getImages on the IO dispatcher and passes the results to
 * onFinish on the main dispatcher, printing and dropping any exception. downloadFile hands its
 * blocking overload to BackgroundTaskHelper.
 */
package com.eldarel.implementations

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.eldarel.manager.BackgroundTaskHelper
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FileDownloader {

    @JvmStatic
    fun downloadImage(imageUrl: String, onFinish: (Bitmap?) -> Unit) {
        // first() always finds an element, since getImages returns one entry per URL, with null
        // for a failed load.
        downloadImages(listOf(imageUrl)) { onFinish(it.first()); }
    }

    @JvmStatic
    fun downloadImages(imageUrls: List<String>, onFinish: (List<Bitmap?>) -> Unit) {
         CoroutineScope(Dispatchers.IO).launch {
            try {
                val imageFileNames = getImages(imageUrls);
                withContext(Dispatchers.Main) {
                    try {
                        onFinish(imageFileNames);
                    } catch (ex: Exception) {
                        ex.printStackTrace();
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace();
            }
        }
    }

    // Entries stay null for images that could not be loaded, keeping positions aligned with the URLs
    private fun getImages(imageUrls: List<String>): List<Bitmap?> {
        val imageFiles = mutableListOf<Bitmap?>();
        repeat(imageUrls.size) { imageFiles.add(null) }
        // forEachIndexed over the prefilled list only supplies indices, so each failed URL leaves
        // its null in place.
        imageFiles.forEachIndexed { index, _ ->
        val urlString = imageUrls[index];
        try {
        val url = URL(urlString)
        // use closes the stream, and decodeStream gives null for data that is not a decodable
        // image.
        imageFiles[index] = url.openStream().use { BitmapFactory.decodeStream(it) }
    } catch (ex: Exception) {
        ex.printStackTrace();
        }
    }
        return imageFiles
    }

    fun downloadFile(url: String, destinationPath: String, onFinish: (File?) -> Unit) {
        BackgroundTaskHelper.execute({ downloadFile(url, destinationPath) },{ onFinish(it) });
    }

    /**
     * Returns the written file, or null for a malformed URL or a FileNotFoundException such as an
     * unwritable destination. Other IO errors from opening or copying propagate to the caller.
     */
    internal fun downloadFile(url: String, destinationPath: String): File? {
        val u: URL? = try { URL(url) } catch (ex: MalformedURLException) { ex.printStackTrace(); null }
    u?.openStream()?.use {
        return try {
            val destinationFile = File(destinationPath)
            destinationFile.parentFile?.mkdirs()
            FileOutputStream(destinationFile).use { output ->
                it.copyTo(output)
            }
            destinationFile;
        } catch (ex: FileNotFoundException) { ex.printStackTrace(); null } }
    // Reached only when the URL was malformed, since both branches inside use return.
    return null;
    }
}
