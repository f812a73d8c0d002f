/*
 * Looks up a MIME type from the file's extension, giving null when the extension is unknown.
 */
package com.eldarel.extensions

import android.webkit.MimeTypeMap

import java.io.File

fun File.mimeType() = MimeTypeMap.getSingleton().getMimeTypeFromExtension(this.extension)
