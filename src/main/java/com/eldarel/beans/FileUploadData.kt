/*
 * Holds the subscriber and member IDs, container name and provider for an upload.
 */
package com.eldarel.beans

data class FileUploadData(
    val subscriberId: Long,
    val memberId: Long,
    val containerName: String,
    val provider: String
)
