/*
 * Shows short on-screen messages: toasts built from an inflated custom text view, and alert
 * dialogs whose buttons all report to one callback tagged with a ButtonType. The object keeps no
 * state, so each call builds and shows a new toast or dialog.
 */
package com.eldarel.manager

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.eldarel.ir.R
import kotlin.jvm.JvmStatic

/**
 * Manages UI messages in our application.
 */

object UIMessagesManager {

    enum class ToastDuration {
        LONG, SHORT
    }

    /**
     * Passed to the showAlert callback to tell which of the three buttons was pressed.
     */
    enum class ButtonType {
        POSITIVE, NEGATIVE, NEUTRAL
    }


    /**
     * Displays a Toast
     */
    @JvmOverloads
    @JvmStatic
    fun showToast(
        context: Context,
        message: String,
        duration: ToastDuration = ToastDuration.SHORT,
        toastGravity: Int = Gravity.BOTTOM,
        xOffset: Int = 0,
        yOffset: Int = 100,
        toastBackground: Int? = null
    ) {
        val layoutInflater = LayoutInflater.from(context)
        val toast = Toast(context)
        // The root of R.layout.toast_item must be a TextView, or this cast throws
        // ClassCastException; it is inflated with no parent.
        val tView = layoutInflater.inflate(R.layout.toast_item, null) as TextView
        tView.text = message
        toast.apply {
            setGravity(toastGravity, xOffset, yOffset)
            // When null, the background defined in the layout is kept.
            if (toastBackground != null) {
                tView.setBackgroundResource(toastBackground)
            }
            view = tView
            // Any value other than SHORT becomes LENGTH_LONG.
            setDuration(if (duration == ToastDuration.SHORT) Toast.LENGTH_SHORT else Toast.LENGTH_LONG)
            show()
        }

    }

    /**
     * Displays an AlertDialog
     */
    @JvmStatic
    fun showAlert(
        context: Context,
        title: String? = null,
        message: String,
        positiveButtonTitle: String? = null,
        negativeButtonTitle: String? = null,
        neutralButtonTitle: String? = null,
        cancelable: Boolean = true,
        onButtonClick: (ButtonType) -> Unit
    ) {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(cancelable)
        // A null title leaves the dialog without a title.
        title?.let { builder.setTitle(it) }
        // A null or empty title leaves that button out, so a dialog built with all three titles
        // null has no buttons.
        positiveButtonTitle?.let {
            if (it.isNotEmpty()) builder.setPositiveButton(it) { _, _ ->
                onButtonClick(ButtonType.POSITIVE)
            }
        }
        neutralButtonTitle?.let {
            if (it.isNotEmpty()) builder.setNeutralButton(it) { _, _ ->
                onButtonClick(ButtonType.NEUTRAL)
            }
        }
        negativeButtonTitle?.let {
            if (it.isNotEmpty()) builder.setNegativeButton(it) { _, _ ->
                onButtonClick(ButtonType.NEGATIVE)
            }
        }
        // The builder creates the dialog and shows it at once; nothing is returned to the caller.
        builder.show()
    }
}
