/*
 * Runs JavaScript in the WebView and hands its result string to an optional callback.
 */
package com.eldarel.extensions

import android.webkit.WebView

fun WebView.executeCommand(command: String, callback: ((String) -> Unit)? = null) {
    evaluateJavascript(command) {
        callback?.invoke(it)
    }
}
