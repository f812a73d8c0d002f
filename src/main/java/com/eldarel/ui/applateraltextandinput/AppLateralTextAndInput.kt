/*
 * A compound view with optional text on the left and right of an AppInput. It configures the input
 * from an InputRowData and forwards text edits to a callback. The init block inflates the layout
 * and looks up the child views before the input is first configured. Assigning inputData runs that
 * configuration again. The text setters show or hide their labels.
 */
package com.eldarel.ui.applateraltextandinput

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.eldarel.beans.Tools
import com.eldarel.enums.AppInputType
import com.eldarel.ir.R
import com.eldarel.ui.appInput.AppInput
import com.eldarel.util.InputFilterMinMax
import com.eldarel.viewholders.InputRowViewHolder

class AppLateralTextAndInput @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These are assigned in initView, so the custom setters below work only once initialization
     * has finished.
     */
    private lateinit var leftTextView: TextView
    private lateinit var rightTextView: TextView
    lateinit var appInput: AppInput
    private lateinit var parentLayout: RelativeLayout
    
    /**
     * Receives the input's full text after each edit; when it is null, edits are not reported.
     */
    var onTextChanged: ((String) -> Unit)? = null

    var leftText: String? = ""
        set(value) {
            field = value
            leftTextView.text = value
            // A null or empty value uses GONE, so the label takes no space in the layout.
            leftTextView.visibility = if (!value.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

    var rightText: String? = ""
        set(value) {
            field = value
            rightTextView.text = value
            rightTextView.visibility = if (!value.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

    var inputData: InputRowViewHolder.InputRowData = InputRowViewHolder.InputRowData(
        null, null, null, true, null, null, true, AppInputType.NUMBER
    )
        set(value) {
            field = value
            // Every assignment rebuilds the input's settings from the new data.
            configureAppInput()
        }

    var inputFilter: InputFilter =
        InputFilterMinMax(context, "1", "999")
        set(value) {
            field = value
            val input: EditText = appInput.input
            // This replaces any filters already on the EditText with the single new one.
            input.filters = arrayOf(value)
        }

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so inputData
        // already holds its default when initView reads it.
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.text_view_and_input_view, this)
        leftTextView = findViewById(R.id.textView2)
        rightTextView = findViewById(R.id.textView4)
        appInput = findViewById<AppInput>(R.id.appInputLateralTextViewsView)
        parentLayout = findViewById(R.id.textViewAndInputLayout)
        
        configureAppInput()
    }

    private fun configureAppInput() {
        appInput.inputType = inputData.inputType

        // Null and empty titles both end up as an empty string.
        val title = inputData.title?.takeUnless { it.isEmpty() } ?: ""
        appInput.inputTitleText = title

        val detail = inputData.detail?.takeUnless { it.isEmpty() } ?: ""
        appInput.inputText = detail

        // The height is given in dp and converted to pixels, with the shared default used when the
        // row gives none.
        val defaultInputHeight = inputData.heightForInput?.let {
            Tools.getPixelsFromDp(it,context)
        } ?: Tools.getPixelsFromDp(InputRowViewHolder.InputRowData.defaultAppInputHeight,context)

        // The 40 is subtracted after conversion, so it is in pixels. For example, 150 px gives an
        // inner minimum of 110 px and an outer minimum of 150 px.
        appInput.inputMinHeight = defaultInputHeight - 40
        appInput.minimumHeight = defaultInputHeight
        appInput.input.isEnabled = inputData.enabled
        appInput.inputGravity = inputData.inputGravity ?: Gravity.CENTER
        appInput.inputHintText = inputData.inputHint ?: ""
        
        appInput.showInputBackground = inputData.showInputBackground
        appInput.inputType = inputData.inputType
        appInput.inputMaxLength = inputData.inputMaxLength
        // A missing keyboard option becomes 0.
        appInput.input.imeOptions = inputData.keyboardButtonOption ?: 0
        val iconDrawableId: Int? = inputData.inputIconLeft
        // With no icon id, the drawable is null, which clears any earlier left icon.
        val leftDrawable: Drawable? = iconDrawableId?.let { ContextCompat.getDrawable(context, it) }
        appInput.inputIconLeft = leftDrawable

        val iconRightId: Int? = inputData.inputIconRight
        val rightDrawable: Drawable? = iconRightId?.let { ContextCompat.getDrawable(context, it) }
        appInput.inputIconRight = rightDrawable


        // The watcher is installed on each configuration. Only afterTextChanged does any work,
        // passing the text to onTextChanged.
        appInput.setTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onTextChanged?.invoke(s.toString())
            }
        })
    }
}
