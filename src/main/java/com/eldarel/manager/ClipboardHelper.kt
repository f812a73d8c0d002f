/*
 * Copies text to the system clipboard as plain text and then shows a long toast confirming the
 * copy. A null context skips both the copy and the toast.
 */
package com.eldarel.manager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.eldarel.ir.R

object ClipboardHelper {

    @JvmStatic
    fun copyTextToClipboard(context: Context?, text: String?){
        val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clipData = ClipData.newPlainText("", text)
        clipboardManager?.setPrimaryClip(clipData)
        if (context != null) Toast.makeText(context, R.string.text_copied, Toast.LENGTH_LONG).show()
    }
}
