/*
 * Compound input view that inflates a titled text field with optional left and right icons and
 * exposes them through properties. initView, run from the init block, caches the inflated children
 * in lateinit fields, and each property setter then writes straight to those children. Kotlin
 * property initializers don't invoke setters, so the defaults here take effect only once assigned.
 * Icon colors tint whatever drawable is already shown, so icons must be set before their colors.
 */
package com.eldarel.ui.appInput

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.eldarel.enums.AppInputType
import com.eldarel.ir.R

class AppInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var layout: LinearLayout
    private lateinit var inputTitle: TextView
    lateinit var input: EditText
    private lateinit var inputContainer: ConstraintLayout
    private lateinit var inputLeftImage: ImageView
    private lateinit var inputRightImage: ImageView

    // Text Watcher
    private var textWatcher: TextWatcher? = null

    // Listeners
    var onRightIconTouch: (() -> Unit)? = null
    var onLeftIconTouch: (() -> Unit)? = null

    var inputTitleText: String = ""
        set(value) {
            field = value
            inputTitle.text = value
            // An empty title hides the label with GONE, so it takes no space.
            inputTitle.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
        }

    /**
     * Not stored; it reads and writes the EditText's current text directly.
     */
    var inputText: String
        get() = input.text.toString()
        set(value) {
            input.setText(value)
        }

    var inputHintText: String = ""
        set(value) {
            field = value
            input.hint = value
        }

    var inputMinHeight: Int = 0
        set(value) {
            field = value
            input.minimumHeight = value
        }

    var inputGravity: Int = Gravity.CENTER_VERTICAL
        set(value) {
            field = value
            input.gravity = value
        }

    var inputIconLeft: Drawable? = null
        set(value) {
            field = value
            inputLeftImage.setImageDrawable(value)
            // Set visibility & clickability
            if (value != null) {
                inputLeftImage.visibility = VISIBLE
                // The callback is looked up on each click, so onLeftIconTouch can be assigned
                // before or after the icon, and the same holds for the right icon.
                inputLeftImage.setOnClickListener {
                    onLeftIconTouch?.invoke()
                }
            } else {
                inputLeftImage.visibility = GONE
                inputLeftImage.setOnClickListener(null)
            }
        }

    var inputIconRight: Drawable? = null
        set(value) {
            field = value
            inputRightImage.setImageDrawable(value)
            // Set visibility & clickability
            if (value != null) {
                inputRightImage.visibility = VISIBLE
                inputRightImage.setOnClickListener {
                    onRightIconTouch?.invoke()
                }
            } else {
                inputRightImage.visibility = GONE
                inputRightImage.setOnClickListener(null)
            }
        }

    var inputIconRightColor: Int? = null
        set(value) {
            field = value
            // Tints the drawable currently in the image. An icon assigned later is shown untinted
            // until this is set again.
            if (value != null && inputIconRight != null) {
                inputRightImage.drawable.setTint(value)
            }
        }

    var inputIconLeftColor: Int? = null
        set(value) {
            field = value
            if (value != null && inputIconLeft != null) {
                inputLeftImage.drawable.setTint(value)
            }
        }

    var showInputBackground: Boolean = true
        set(value) {
            field = value
            // False removes the container background; true reloads the style drawable each time.
            inputContainer.background = if (value) {
                ContextCompat.getDrawable(context, R.drawable.app_input_style)
            } else null
        }

    var inputType: AppInputType = AppInputType.TEXT_SINGLE_LINE
        set(value) {
            field = value
            // TEXT_SINGLE_LINE uses the plain text class, while the other text types add a flag or
            // variation, and PHONE and NUMBER use their own classes. PASSWORD's variation makes
            // the EditText mask what is typed.
            input.inputType = when (value) {
                AppInputType.TEXT_SINGLE_LINE -> {
                    InputType.TYPE_CLASS_TEXT
                }

                AppInputType.TEXT_MULTI_LINE -> {
                    InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE
                }

                AppInputType.EMAIL -> {
                    InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }

                AppInputType.PHONE -> {
                    InputType.TYPE_CLASS_PHONE
                }

                AppInputType.NUMBER -> {
                    InputType.TYPE_CLASS_NUMBER
                }

                AppInputType.PASSWORD -> {
                    InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
            }
        }

    var inputMaxLength: Int? = null
        set(value) {
            field = value
            // Replaces every filter on the EditText. For example, 10 installs one LengthFilter
            // that cuts typed or pasted text past ten characters, and null leaves no filters.
            input.filters = value?.let { arrayOf<InputFilter>(LengthFilter(it)) } ?: emptyArray()
        }

    init {
        initView()
    }

    private fun initView(){
        // Inflates R.layout.app_input with this view as its parent. The findViewById calls below
        // must follow it, since the children exist only afterwards.
        inflate(context, R.layout.app_input, this)

        layout = findViewById(R.id.layout)
        inputTitle = findViewById(R.id.tvTitle)
        input = findViewById(R.id.genericInput)
        inputContainer = findViewById(R.id.inputContainer)
        inputLeftImage = findViewById(R.id.inputLeftImage)
        inputRightImage = findViewById(R.id.inputRightImage)

        // Initialize input with default padding
        input.setPadding(30, 20, 30, 20)
    }

    /**
     * Forwards only to the inner EditText and doesn't call super, so this container's own touch
     * focus flag stays unchanged.
     */
    override fun setFocusableInTouchMode(focusableInTouchMode: Boolean) {
        input.isFocusableInTouchMode = focusableInTouchMode
    }

    fun setTextWatcher(textWatcher: TextWatcher?) {
        // Detaching the previous watcher first keeps at most one watcher from this method
        // attached, and passing null just detaches it.
        if (this.textWatcher != null) this.textWatcher?.let { input.removeTextChangedListener(it) }
        this.textWatcher = textWatcher
        if (textWatcher != null) input.addTextChangedListener(textWatcher)
    }
}
