/*
 * Wraps the list of uploaded files under the JSON key "fileData".
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class FileUploadResponse(


    @SerializedName("fileData")
    val fileData: List<FileData>
)
