/*
 * Describes one image: only fileName is required, and every other field may be null.
 */
package com.eldarel.beans.rp

data class Images(
	val fileName: String,
	val originalName: String?,
	val caption: String?,
	val fileSize: String?,
	val type: String?,
	val url: String?
)
