/*
 * A text-input dialog built on AppAlertDialog. Its input settings live in properties that are
 * written to the saved-instance bundle and read back in onCreateDialog, so a recreated dialog
 * keeps the text typed so far. onCreateDialog builds an AppInput from those properties and assigns
 * customView and the Cancel/OK buttons before calling super.onCreateDialog.
 */
package com.eldarel.ui

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.eldarel.ui.appInput.AppInput

class InputDialog
@JvmOverloads
constructor(
    dialogIdentifier: String? = null,
    title: String? = null,
    message: String? = null,
    manualDismiss: Boolean = false,
    var inputText: String = "",
    private var inputHint: String = "",
    private var inputMaxLength: Int? = null,
    private var multiLine: Boolean = false
) : AppAlertDialog(title, message, cancelable = manualDismiss, dialogIdentifier = dialogIdentifier) {
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("inputText", inputText)
        outState.putString("inputHint", inputHint)
        // The max length is saved only when it is set. On restore, -1 marks an absent key, so a
        // null limit stays null: no key, then getInt returns -1, and inputMaxLength is left
        // unchanged.
        inputMaxLength?.let {
            outState.putInt("inputMaxLength", it)
        }
        outState.putBoolean("multiLine", multiLine)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When the dialog is recreated, the saved values replace those passed to the constructor.
        savedInstanceState?.let {
            inputText = it.getString("inputText") ?: ""
            inputHint = it.getString("inputHint") ?: ""
            val maxLength = it.getInt("inputMaxLength", -1)
            if (maxLength != -1) {
                inputMaxLength = maxLength
            }
            multiLine = it.getBoolean("multiLine", false)
        }

        val context = requireContext()
        val input = AppInput(context).apply {
            this.inputMaxLength = this@InputDialog.inputMaxLength
            this.inputText = this@InputDialog.inputText
            inputHintText = inputHint
            if (multiLine) {
                // Multi-line mode gives the view a 150 dp minimum and sets the inner input's
                // minimum 40 lower, with text aligned to the top.
                val minHeight = Tools.getPixelsFromDp(150, this@InputDialog.context)
                inputMinHeight = minHeight - 40
                minimumHeight = minHeight
                inputGravity = Gravity.TOP
            }
            setTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Each edit is copied back into the public inputText, so it stays current for
                // onSaveInstanceState and for anyone who reads it after OK.
                override fun afterTextChanged(s: Editable?) {
                    this@InputDialog.inputText = s.toString()
                }

            })
        }
        this.customView = input
        // Cancel is listed first, with the neutral style; OK is second.
        this.buttons =
            listOf(Button(getString(R.string.cancel), ButtonStyle.Neutral), Button(getString(R.string.ok)))
        return super.onCreateDialog(savedInstanceState)
    }
}
