/*
 * Builds a Gson request body for a document, with each field sent under its SerializedName key,
 * and can carry the file's bytes as Base64 text. Both secondary constructors fill the primary one
 * and then set base64String by reading the whole file in readFile and encoding it in
 * setBase64StringFromFile. A read failure yields an empty string instead of an exception.
 */
package com.eldarel.beans

import android.util.Base64
import com.google.gson.annotations.SerializedName
import com.eldarel.manager.SharedPreferencesManager
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

class DocumentFilePost(
        @SerializedName("documentId") private var fileId: Long,
        @SerializedName("Name") private var name: String?,
        @SerializedName("FileName") private var fileName: String,
        @SerializedName ("Notes") private var notes: String,
        @SerializedName("Location") private var fileUrl: String,
        @SerializedName("PermissionType") private var permissionType: String,
        @SerializedName("SubscriberId") private var subscriberId: Long,
        @SerializedName("memberId") private var memberId: Long,
        @SerializedName("MarkerUploadDocumentId") private var markerId: Long,
        @SerializedName("type") private var type: Int = 0,
        @SerializedName("caseID") private var caseID: Long = 0,
        @SerializedName("b64file") private var base64String: String? = null) {

    /**
     * Maps a DocumentFile: a non-positive id becomes -1, a null URL becomes empty, both ids come
     * from SharedPreferencesManager, and type and caseID are fixed at 0.
     */
    constructor(file: DocumentFile, markerId: Long, forUpload: Boolean) : this(
            if (file.fileId > 0) file.fileId else -1,
            file.name,
            file.fileName,
            file.notes,
            file.fileUrl ?: "",
            file.permissionType,
            SharedPreferencesManager.getSubscriberId().toLong(),
            SharedPreferencesManager.getMemberId().toLong(),
            markerId,
            0,
            0
    ) {
        // Leaves an empty string, not null, when no upload is requested or the file has no data.
        base64String = if (forUpload && file.fileData != null) setBase64StringFromFile(file.fileData) else ""
    }

    constructor(
            fileId: Long,
            name: String?,
            fileName: String,
            notes: String,
            fileUrl: String,
            permissionType: String,
            subscriberId: Long,
            memberId: Long,
            markerId: Long,
            file: File?,
            type: Int,
            caseID: Long
    ) : this(fileId, name, fileName, notes, fileUrl, permissionType, subscriberId, memberId, markerId, type, caseID) {
        // With no file, base64String keeps the primary constructor's null default.
        if (file != null) {
            base64String = setBase64StringFromFile(file)
        }
    }

    private fun setBase64StringFromFile(file: File): String {
        return try {
            val input: ByteArray = readFile(file)
            // Base64.DEFAULT breaks the encoded text into lines separated by newline characters.
            Base64.encodeToString(input, Base64.DEFAULT)
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    @Throws(IOException::class)
    private fun readFile(file: File): ByteArray {
        val bytes: ByteArray

        RandomAccessFile(file, "r").use { f ->
            val l: Long = f.length()
            val lSize = l.toInt()
            // Catches lengths above Int.MAX_VALUE: 3,000,000,000 bytes truncates to
            // -1,294,967,296, which no longer equals the Long length.
            if (lSize.toLong() != l) {
                throw IOException("File size >= 2 GB")
            }
            bytes = ByteArray(lSize)
            // readFully throws EOFException if the file holds fewer bytes than reported, and use
            // closes the file in either case.
            f.readFully(bytes)
        }

        return bytes
    }
}
