/*
 * Binds an InputRowData description onto the AppInput in a table row, along with an optional info
 * icon and a character counter. bindData resets the per-row state and copies each data field into
 * the input. It then installs a TextWatcher that records where each focused edit starts and passes
 * the full text and that offset to the caller's listener. It also refreshes the counter. The
 * enabled flag saved during binding is read later by setBackground, so a row's background follows
 * the data it was last bound with.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.eldarel.beans.Tools
import com.eldarel.enums.AppInputType
import com.eldarel.ir.R
import com.eldarel.ui.appInput.AppInput
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

open class InputRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    private val appInput: AppInput = itemView.findViewById(R.id.app_input)
    private val ivInfo: ImageView = itemView.findViewById(R.id.ivInfo)
    private val charactersCounter: TextView = itemView.findViewById(R.id.characters_counter)
    /**
     * Holds the last bound data.enabled for setBackground; it is true until the first bind.
     */
    private var isEnabled = true
    /**
     * Start offset of the most recent edit made while the input had focus. It is cleared on every
     * bind so that a recycled row does not report an offset from the data it showed before.
     */
    private var lastPositionChanged: Int? = null

    /**
     * Every field has a default; heightForInput is in dp and falls back to 60 when null.
     */
    data class InputRowData @JvmOverloads constructor(
        val title: String? = null,
        val detail: String? = null,
        val heightForInput: Int? = defaultAppInputHeight,
        val enabled: Boolean = true,
        val inputGravity: Int? = null,
        val inputHint: String? = null,
        val showInputBackground: Boolean = true,
        val inputType: AppInputType = AppInputType.TEXT_SINGLE_LINE,
        val inputMaxLength: Int? = null,
        val keyboardButtonOption: Int? = null,
        val inputIconLeft: Int? = null,
        val inputIconRight: Int? = null,
        val showCharactersCount: Boolean? = false
    ) {
        companion object {
            const val defaultAppInputHeight = 60
        }
    }

    @JvmOverloads
    fun bindData(
        data: InputRowData,
        onTextChangeListener: ((text: String, cursorPosition: Int) -> Unit)? = null,
        onInfoIconClick: (() -> Unit)? = null,
        cursorPosition: Int? = null
    ) {
        lastPositionChanged = null
        appInput.inputTitleText = data.title.orEmpty()
        appInput.inputText = data.detail.orEmpty()
        appInput.inputHintText = data.inputHint.orEmpty()
        // Disabling only stops the input taking focus on touch; the text itself is still set.
        appInput.isFocusableInTouchMode = data.enabled
        appInput.inputGravity = data.inputGravity ?: Gravity.CENTER_VERTICAL
        appInput.inputIconLeft = data.inputIconLeft?.let { AppCompatResources.getDrawable(itemView.context, it) }
        appInput.inputIconRight = data.inputIconRight?.let { AppCompatResources.getDrawable(itemView.context, it) }
        appInput.showInputBackground = data.showInputBackground
        isEnabled = data.enabled
        appInput.inputType = data.inputType
        appInput.inputMaxLength = data.inputMaxLength
        // Zero is used as the IME option when none is given.
        appInput.input.imeOptions = data.keyboardButtonOption ?: 0
        ivInfo.visibility = if (onInfoIconClick != null) View.VISIBLE else View.GONE

        // The counter needs both a max length and an explicit true, so a null showCharactersCount
        // hides it.
        val showCharactersCount = data.inputMaxLength != null && data.showCharactersCount == true

        if (showCharactersCount) {
            // For example, detail "abc" with max length 10 shows "3/10".
            charactersCounter.text = appInput.inputText.length.toString() + "/" + data.inputMaxLength.toString()
            charactersCounter.visibility = View.VISIBLE
        } else {
            charactersCounter.visibility = View.GONE
        }
        if (onInfoIconClick == null) {
            ivInfo.setOnClickListener(null)
        } else {
            ivInfo.setOnClickListener {
                onInfoIconClick()
            }
        }
        // Set cursor position before TextWatcher
        cursorPosition?.let {
            appInput.input.setSelection(it)
        }

        appInput.setTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // No action needed before text change
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only edits made while focused are recorded, so text set by code on an unfocused
                // input leaves the offset untouched.
                if (appInput.input.hasFocus()) {
                    lastPositionChanged = start
                }
            }

            override fun afterTextChanged(e: Editable) {
                if (appInput.input.hasFocus()) {
                    // Uses the offset stored by onTextChanged for this same edit, which is the
                    // edit's start and not the final cursor position.
                    onTextChangeListener?.invoke(e.toString(), lastPositionChanged!!)
                }
                if (showCharactersCount) {
                    // Counts the text after the edit, so the counter keeps up with typing.
                    charactersCounter.text = e.toString().length.toString() + "/" + data.inputMaxLength.toString()
                }
            }
        })

        // The dp height is turned into pixels; the inner input's minimum is 40 pixels below the
        // row's, e.g. a 150 px row gives 110 px.
        val heightForInput = Tools.getPixelsFromDp(data.heightForInput ?: InputRowData.defaultAppInputHeight, itemView.context)
        appInput.inputMinHeight = heightForInput - 40
        appInput.minimumHeight = heightForInput
    }

    override fun setBackground(background: Drawable) {
        // The background depends on the enabled state stored by the latest bindData call.
        itemView.background = getEnabledOrDisabledBackground(isEnabled, background)
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): InputRowViewHolder {
            // It is not attached here; the parent list attaches the row itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.input_list_item, parent, false)
            return InputRowViewHolder(view)
        }
    }
}
