/*
 * Pairs a file name with its URL, read from JSON by Gson.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class FileData(
    @SerializedName("fileName")
    val fileName: String,

    @SerializedName("url")
    val url: String
)
