/*
 * Binds one row that pairs the inherited input field with a checkbox, its message text and a
 * link-style button. bindData hands the input data, text listener and cursor position to the
 * parent binding first, then sets up the button and then the checkbox. Each bind replaces the
 * earlier listeners, so a recycled holder keeps no callbacks from the row it showed before.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.eldarel.ir.R
import com.eldarel.ui.appbutton.AppButton
import com.eldarel.ui.appbutton.AppButtonStyle

/**
 * A View Holder that shows [InputRowViewHolder] with a checkbox, its message and a link button
 *
 */
class AppInputAndCheckBoxRowViewHolder(itemView: View) : InputRowViewHolder(itemView) {
    private val checkBox: CheckBox = itemView.findViewById(R.id.checkboxAndCheckboxRowVH)
    private val checkBoxTV: TextView = itemView.findViewById(R.id.tvCheckBoxMessage)
    private val linkButton: AppButton = itemView.findViewById(R.id.urlButtonForInputAndCheckboxVH)
    private var isEnabled = true

    companion object {
        @JvmStatic

        fun newInstance(parent: ViewGroup): AppInputAndCheckBoxRowViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.app_input_and_checkbox_row_vh, parent, false)
            return AppInputAndCheckBoxRowViewHolder(view)
        }
    }

    /**
     * Only isChecked is mutable; the defaults give an unchecked, enabled box with an empty
     * message.
     */
    data class CheckBoxData
    @JvmOverloads constructor(
            var isChecked: Boolean = false, val isEnabled: Boolean = true,
            val checkBoxMessage: String = ""
                             )

    data class ButtonData
    @JvmOverloads constructor(val title: String?, val enableClick: Boolean = true,
                              val widthForButton: Int? = null,
                              val buttonStyle: AppButtonStyle = AppButtonStyle.PLAIN)


    /**
     * To bind the data to the view inside [AppInputAndCheckBoxRowViewHolder]
     * @throws NullPointerException Throws if any of inputData, checkbox data or button data is null
     */
    @JvmOverloads
    fun bindData(inputData: InputRowData,
                 checkBoxData: CheckBoxData,
                 buttonData: ButtonData,
                 isEnabled: Boolean,
                 onButtonClick: (() -> Unit)? = null,
                 onItemCheckedChange: ((Boolean) -> Unit)? = null,
                 onTextChangeListener: ((String, Int?) -> Unit)? = null,
                 cursorPosition: Int? = null) {
        super.bindData(inputData, onTextChangeListener, null, cursorPosition)
        this.isEnabled = isEnabled

        bindButtonData(buttonData, onButtonClick)
        bindCheckBoxData(checkBoxData, onItemCheckedChange)
    }

    private fun bindButtonData(data: ButtonData, onItemClick: (() -> Unit)? = null) {
        // The button gets a listener only when enableClick is true and a callback exists; with
        // enableClick true but no callback it stays enabled with no listener, and with enableClick
        // false it is disabled whatever the callback.
        if (data.enableClick && onItemClick != null) {
            linkButton.isEnabled = true
            linkButton.setOnClickListener { onItemClick.invoke() }
        } else {
            linkButton.isEnabled = data.enableClick
            linkButton.setOnClickListener(null)
        }

        linkButton.buttonTitle = "${data.title}"
        linkButton.buttonStyle = data.buttonStyle
        // The height is a dimension resource in pixels, cut down by toInt, so 44.7 becomes 44.
        linkButton.setHeight(itemView.context.resources
            .getDimension(R.dimen.sms_shortcode_terms_button_height).toInt())
    }

    private fun bindCheckBoxData(data: CheckBoxData, onCheckBoxStateChanged: ((Boolean) -> Unit)? = null) {
        checkBox.isEnabled = data.isEnabled
        // Removing the listener first stops the isChecked change below from firing the previous
        // binding's callback when the holder is recycled.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = data.isChecked
        checkBoxTV.text = data.checkBoxMessage

        // Attached only after the state is set, so it reports user toggles rather than the bind
        // itself; a null callback makes toggles do nothing.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            onCheckBoxStateChanged?.invoke(isChecked)
        }
    }
}
