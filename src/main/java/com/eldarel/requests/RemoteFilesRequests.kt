/*
 * Handles remote documents in two ways. Uploads and deletes described by a DocumentFilePost send
 * that object as JSON to DOCUMENT_FILE. Uploads of local File objects go through
 * ServerCommunication.uploadFiles to UPLOAD_DOCUMENT together with serialized FileUploadData. Both
 * report back to a callback: a Boolean for the first kind and a parsed FileUploadResponse or null
 * for the second.
 */
package com.eldarel.requests

import android.content.Context
import com.eldarel.beans.DocumentFilePost
import com.eldarel.beans.FileUploadData
import com.eldarel.beans.FileUploadResponse
import com.eldarel.beans.Tools
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import java.io.File
import kotlin.jvm.JvmStatic

object RemoteFilesRequests {
    @JvmStatic
    fun uploadFile(context: Context, fileData: DocumentFilePost, onFinished: (Boolean) -> Unit) {
        callFileRequest(context, fileData, HttpType.Post, onFinished)
    }

    @JvmStatic
    fun deleteFile(context: Context, fileData: DocumentFilePost, onFinished: (Boolean) -> Unit) {
        callFileRequest(context, fileData, HttpType.Delete, onFinished)
    }

    /**
     * Upload and delete share this body, with the same serialized object and endpoint, differing
     * only in the HTTP verb. Success is passed straight through as a Boolean.
     */
    private fun callFileRequest(context: Context, file: DocumentFilePost, httpType: HttpType, onFinished: (Boolean) -> Unit) {
        val json = Tools.getJsonFromObject(file)

        ServerCommunication(
            context, { response ->
                onFinished(response.isSuccessful)
            }, httpType, ServerMethod.DOCUMENT_FILE, null, json
        ).execute()
    }


    @JvmStatic
    fun uploadFile(
        context: Context,
        fileUploadData: FileUploadData,
        file: File,
        onFinished: (FileUploadResponse?) -> Unit
    ) {
        // A single file is wrapped in a one-element list so it follows the same path as a batch
        // upload.
        uploadFiles(context, fileUploadData, listOf(file), onFinished)
    }

    @JvmStatic
    fun uploadFiles(
        context: Context,
        fileUploadData: FileUploadData,
        files: List<File>,
        onFinished: (FileUploadResponse?) -> Unit
    ) {
        // The upload metadata travels as a JSON string under the single key request, alongside the
        // files.
        val data = mapOf("request" to Tools.getJsonFromObject(fileUploadData))
        ServerCommunication(
            context, { response ->
                if (response.isSuccessful) {
                    // Only a successful response is parsed, and a failed one reaches the caller as
                    // null.
                    val fileUploadResponse = Tools.getObjectFromJson(response.responseString, FileUploadResponse::class.java)
                    onFinished.invoke(fileUploadResponse)
                } else {
                    onFinished.invoke(null)
                }
            },
            HttpType.Post, ServerMethod.UPLOAD_DOCUMENT, null, null
        ).uploadFiles(data, files)
    }

    /**
     * Each container carries its string value in value, and Attachments is its only entry.
     */
    enum class Container(val value: String) {
        Attachments("attachments")
    }

    enum class Provider(val value: String) {
        Default("default"),
        Chats("chats")
    }
}
