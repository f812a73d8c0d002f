package com.eldarel.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class AppFilesManager(var context: Context) {
    val privateMainPath: String
    init {
        // Always ends in "/", e.g. a filesDir path "/x/files" gives "/x/files/IaR/".
        privateMainPath = "${context.filesDir.path}/IaR/"
    }

    //Comprueba que la ruta sea un fichero o directorio
    fun directoryOrFileExists(path: String): Boolean {
        val file = File(path)
        return file.exists()
    }

    //Comprueba que un directorio posea archivos
    fun directoryHaveFiles(directoryPath: String): Boolean {
        val directory = File(directoryPath)
        // listFiles returns null for a missing path or a non-directory, which counts as having no
        // files.
        val files = directory.listFiles() ?: return false
        return !(files.isEmpty())
    }

    //Comprueba si la ruta de un archivo o directorio es un directorio
    fun isDirectory(path: String): Boolean {
        val file = File(path)
        return file.isDirectory
    }

    //Comprueba si la ruta de un archivo o directorio es un archivo
    fun isFile(path: String): Boolean {
        val file = File(path)
        return file.isFile
    }

    //Crea un directorio
    fun createDirectory(path: String, isRootDirectory: Boolean) {
        if (!directoryOrFileExists(path)) {
            val folder = File(path)
            // mkdirs also creates missing parents. mkdir fails when the parent is absent.
            if (!isRootDirectory){
                folder.mkdirs()
            } else {
                folder.mkdir()
            }
        }
    }

    //Borra recursivamente un directorio con todo su contenido
    fun deleteDirectory(path: String): Int {
        // Returns -1 if the path does not exist, 1 if deletion succeeded, 0 otherwise. Both
        // branches are the same, so plain files are deleted too.
        val file = File(path)
        return if (!file.isDirectory) {
            if (!directoryOrFileExists(path)) -1 else if (file.deleteRecursively()) 1 else 0
        } else {
            if (!directoryOrFileExists(path)) -1 else if (file.deleteRecursively()) 1 else 0
        }
    }

    //Borra un archivo
    fun deleteFile(path: String): Int {
        val file = File(path)
        // Same codes as deleteDirectory. delete() fails on a non-empty directory.
        return if (!directoryOrFileExists(path)) -1 else if (file.delete()) 1 else 0
    }

    //Vacía el contenido de un directorio sin borrar el directorio
    fun deleteAllFromDirectory(directoryPath: String, isRootDirectory: Boolean) {
        // Deletes and then recreates, so a directory that did not exist is created as well.
        deleteDirectory(directoryPath)
        createDirectory(directoryPath, isRootDirectory)
    }

    //Decodifica una imagen con un tamaño determinado
    fun decodeSampledBitmapFromPath(imagePath: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        var options = BitmapFactory.Options()
        // The first pass reads only outWidth/outHeight without allocating pixels. The second pass
        // decodes with the sample size.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false

        return BitmapFactory.decodeFile(imagePath, options)
    }

    //Calcula el tamaño de la imagen en función del tamaño final que se desea obtener
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // Finds the largest power of two that keeps both halves at or above the request. Example:
        // 4000x3000 requested at 1000x750 gives halves 2000x1500, and the size goes 1, 2, 4, then
        // stops, so 4 yields 1000x750.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    //Guarda una imagen por medio de un array de bytes
    @Throws(FileNotFoundException::class, IOException::class)
    fun saveByteArrayInDirectory(path: String, imageByteArr: ByteArray) {
        // Overwrites any existing file. The parent directory must already exist, or
        // FileNotFoundException is thrown.
        val file = File(path)

        val os = FileOutputStream(file)
        os.use { it.write(imageByteArr) }
    }
}
