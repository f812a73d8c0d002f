/*
 * Keeps files in a named subfolder of the app cache directory, created on demand, and resolves
 * every lookup, download target and saved image against that base. A download first looks for a
 * cached file under the name guessed from the URL and only fetches it through FileDownloader when
 * that file is absent. Results reach the caller through the optional callback, with null for any
 * step that fails. Clearing deletes the whole subfolder without recreating it.
 */
package com.eldarel.manager

import android.content.Context
import android.graphics.Bitmap
import android.webkit.URLUtil

import com.eldarel.implementations.FileDownloader

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object AppCacheFilesManager {

    private val appTemporaryFilesDirName = "appTemporaryFiles"

    /**
     * Returns null when the folder cannot be made, or when it is absent and createIfNotExists is
     * false, so clearing never creates it.
     */
    private fun getAppTemporaryFilesDir(context: Context, createIfNotExists: Boolean = true): File? {
        context.cacheDir?.let {
            val tmpDir = File(it,"$appTemporaryFilesDirName/")
            if (!tmpDir.exists() && createIfNotExists){
                tmpDir.mkdir()
            }
            return if (tmpDir.exists()) tmpDir else null
        }
        return null
    }

    private fun getOrCreateDir(context: Context, directoryPath: String?): File? {
        // A null or empty directoryPath gives the base folder itself; nested values such as "a/b"
        // are made with mkdirs.
        val dir = if (!directoryPath.isNullOrEmpty()){
            File(getAppTemporaryFilesDir(context), directoryPath)
        } else {
            getAppTemporaryFilesDir(context)
        }
        // Crear el directorio si no existe
        if (dir != null){
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
        return if ( dir!= null && dir.exists()) dir else null
    }

    @JvmStatic
    fun getFile(context: Context, name: String, directory: String? = null): File? {
        // Adds a slash only to a non-empty directory that lacks one: "img" becomes "img/", "img/"
        // stays, null becomes "", so the name joins cleanly.
        val directoryPath = if((directory ?: "").isEmpty() || directory!!.last()=='/'){
            directory ?: ""
        } else {
            "$directory/"
        }
        val file = File(getAppTemporaryFilesDir(context), "$directoryPath$name")
        // Only checks existence and never creates folders.
        return if (file.exists()) file else null
    }

    @JvmStatic
    @JvmOverloads
    fun getOrDownloadFile(context: Context, url: String, directory: String? = null, onComplete: ((File?) -> Unit)? = null) {
        // The name comes from the URL alone, with no content disposition or MIME type, and the
        // cache is looked up by that same name. Two URLs that guess the same name therefore share
        // one file.
        val fileName = URLUtil.guessFileName(url, null, null)
        if (!fileName.isNullOrEmpty()){
            val file = getFile(context, fileName, directory)
            if (file != null) {
                onComplete?.invoke(file)
            } else {
                val dir = getOrCreateDir(context, directory)
                if (dir != null) {
                    val filePath = if (dir.path.endsWith("/")){
                        "${dir.path}$fileName"
                    } else {
                        "${dir.path}/$fileName"
                    }
                    // The callback gets the downloader's result as it is.
                    FileDownloader.downloadFile(url, filePath) {
                        onComplete?.invoke(it)
                    }
                } else {
                    onComplete?.invoke(null)
                }
            }
        } else {
            onComplete?.invoke(null)
        }
    }

    @JvmStatic
    fun saveImage(context: Context, bitmap: Bitmap, name: String, directory: String? = null) {
        // Guardar la imagen en el directorio
        val imageFile = File(getOrCreateDir(context, directory), name)
        // An existing file is removed first so the PNG replaces it rather than mixing with old
        // bytes.
        if (imageFile.exists()){
            imageFile.delete()
        }
        try {
            FileOutputStream(imageFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
        } catch (e: IOException) {
            // Write failures are only printed; the caller gets no signal.
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun clearAppTemporaryFiles(context: Context){
        getAppTemporaryFilesDir(context, false)?.let {
            it.deleteRecursively()
        }
    }

}
