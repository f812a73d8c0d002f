/*
 * Gives digital alert payloads defaults: an empty body and no search match.
 */
package com.eldarel.beans

import android.content.Context

open class BaseDigitalAlertPayload(
    val payloadMap: Map<String, Any?>? = null,
) {
    protected open var bodyToShow: String? = null
    open fun getBodyToShow(context: Context): String {
        return ""
    }
    /**
     * Answers through the callback rather than a return value; this default calls it at once with
     * false.
     */
    open fun contains(value: String, context: Context, onFinished: (Boolean) -> Unit) {
        onFinished(false)
    }
}
