/*
 * A ConstraintLayout that inflates a row of three text views around two AppInput fields and
 * exposes properties that push values straight into those children. Text setters write to the
 * matching TextView, and filter setters replace the EditText filters. The inputDataLeft and
 * inputDataRight setters rerun a configure method that copies every field of an InputRowData onto
 * the matching AppInput and installs a TextWatcher, which forwards the final text to
 * onLeftTextChanged or onRightTextChanged. initView runs from init, after the property
 * initializers, so the lateinit children are bound before any setter can reach them.
 */
package com.eldarel.ui.applateraltextandinput

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.eldarel.beans.Tools
import com.eldarel.enums.AppInputType
import com.eldarel.ir.R
import com.eldarel.ui.appInput.AppInput
import com.eldarel.viewholders.InputRowViewHolder

/**
 * A custom view made of three text views (left, middle, right) and two inputs
 */
class AppLateralTextViewAndTwoInputs @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
	
	/**
	 * The initial empty string does not run the setter, so the TextView keeps its layout text
	 * until the first assignment.
	 */
	var leftText: String = ""
		set(value) {
			field = value
			leftTextView.text = field
		}
	
	var middleText: String = ""
		set(value) {
			field = value
			middleTextView.text = field
		}
	
	var rightText: String = ""
		set(value) {
			field = value
			rightTextView.text = field
		}
	
	/**
	 * A non-null value replaces all current filters on the left EditText with this one filter.
	 * Assigning null only stores null and leaves the filters last applied in place.
	 */
	var inputFilterLeft: InputFilter? = null
		set(value) {
			field = value
			if (value != null)
				leftAppInput.input.filters = arrayOf(value)
		}
	
	var inputFilterRight: InputFilter? = null
		set(value) {
			field = value
			if (value != null)
				rightAppInput.input.filters = arrayOf(value)
		}
	
	private lateinit var leftTextView: TextView
	private lateinit var middleTextView: TextView
	private lateinit var rightTextView: TextView
	
	private lateinit var leftAppInput: AppInput
	private lateinit var rightAppInput: AppInput
	
	/**
	 * Used this listener for delivering left EditText afterTextChanged event outside of this custom view.
	 */
	var onLeftTextChanged: ((text: String) -> Unit)? = null
	
	/**
	 * Used this listener for delivering right EditText afterTextChanged event outside of this custom view.
	 */
	var onRightTextChanged: ((text: String) -> Unit)? = null
	
	/**
	 * The default is a numeric input with the positional values shown. A new assignment
	 * reconfigures the left input at once, while the default itself is applied by initView.
	 */
	var inputDataLeft: InputRowViewHolder.InputRowData = InputRowViewHolder.InputRowData(
		null, null, null, true, null, null, true, AppInputType.NUMBER
	)
		set(value) {
			field = value
			configureAppInputLeft()
		}
	
	var inputDataRight: InputRowViewHolder.InputRowData = InputRowViewHolder.InputRowData(
		null, null, null, true, null, null, true, AppInputType.NUMBER
	)
		set(value) {
			field = value
			configureAppInputRight()
		}
	
	init {
		initView()
	}
	
	/**
	 * Inflates the layout into this view itself, binds the five children by id, then applies both
	 * default InputRowData objects. Every setter except the callbacks depends on these bindings.
	 */
	private fun initView() {
		inflate(context, R.layout.lateral_text_view_and_two_inputs_view, this)
		
		leftTextView = findViewById(R.id.leftTextViewTwoInputs)
		leftAppInput = findViewById(R.id.inputViewLateralTextAndTwoInputs)
		
		// The middle text comes from id textViewRight1 and the right text from textViewRight2.
		middleTextView = findViewById(R.id.textViewRight1)
		
		rightAppInput = findViewById(R.id.inputViewLateralTextAndTwoInputs2)
		rightTextView = findViewById(R.id.textViewRight2)
		
		configureAppInputLeft()
		
		configureAppInputRight()
	}
	
	private fun configureAppInputLeft() {
		leftAppInput.inputType = inputDataLeft.inputType
		
		// A null title and an empty title both become an empty string.
		leftAppInput.inputTitleText = if (!inputDataLeft.title.isNullOrEmpty()) {
				inputDataLeft.title ?: ""
			} else {
				""
			}
		
		leftAppInput.inputText = if (!inputDataLeft.detail.isNullOrEmpty()) {
				inputDataLeft.detail ?: ""
			} else {
				""
			}
		
		// The inner min height is the pixel height minus 40. For example, if getPixelsFromDp
		// returns 112, the inner height is 72 and the whole AppInput gets 112 as minimumHeight
		// below. When heightForInput is null, both use defaultAppInputHeight.
		inputDataLeft.heightForInput?.let {
			leftAppInput.inputMinHeight = Tools.getPixelsFromDp(
					it,
					context
				) - 40
		} ?: run {
			leftAppInput.inputMinHeight = Tools.getPixelsFromDp(
					InputRowViewHolder.InputRowData.defaultAppInputHeight,
					context
				) - 40
		}
		
		inputDataLeft.heightForInput?.let {
			leftAppInput.minimumHeight = (
				Tools.getPixelsFromDp(
					it,
					context
				)
			)
		} ?: run {
			leftAppInput.minimumHeight = (
				Tools.getPixelsFromDp(
					InputRowViewHolder.InputRowData.defaultAppInputHeight,
					context
				)
			)
		}
		
		leftAppInput.input.isEnabled = inputDataLeft.enabled
		
		// When no gravity is supplied, the text is centered.
		inputDataLeft.inputGravity?.let { leftAppInput.inputGravity = it } ?: run {
			leftAppInput.inputGravity = Gravity.CENTER
		}
		
		leftAppInput.inputHintText = inputDataLeft.inputHint ?: ""
		
		leftAppInput.showInputBackground = inputDataLeft.showInputBackground
		
		//Update input information
		leftAppInput.inputType = inputDataLeft.inputType
		leftAppInput.inputMaxLength = inputDataLeft.inputMaxLength
		
		// With no keyboard action configured, IME_NULL is set.
		leftAppInput.input.imeOptions = inputDataLeft.keyboardButtonOption ?: EditorInfo.IME_NULL
		
		// A null icon id assigns a null drawable rather than keeping the previous icon.
		leftAppInput.inputIconLeft = inputDataLeft.inputIconLeft?.let {
			ContextCompat.getDrawable(
				context,
				it
			)
		}
		
		leftAppInput.inputIconRight = inputDataLeft.inputIconRight?.let {
			ContextCompat.getDrawable(
				context,
				it
			)
		}
		
		// A watcher is set each time this method runs, meaning at construction and on every
		// inputDataLeft assignment. onLeftTextChanged is read when the text changes, so it may be
		// assigned before or after the data.
		leftAppInput.setTextWatcher(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				onLeftTextChanged?.invoke(s.toString())
			}
			
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			
			}
			
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			
			}
		})
	}
	
	/**
	 *  Applies inputDataRight to the right input.
	 */
	private fun configureAppInputRight() {
		// Mirrors configureAppInputLeft step for step with inputDataRight and rightAppInput, so a
		// change to one side's mapping usually needs the same change here.
		rightAppInput.inputType = inputDataRight.inputType
		
		rightAppInput.inputTitleText = if (!inputDataRight.title.isNullOrEmpty()) {
				inputDataRight.title ?: ""
			} else {
				""
			}
		
		rightAppInput.inputText = if (!inputDataRight.detail.isNullOrEmpty()) {
				inputDataRight.detail ?: ""
			} else {
				""
			}
		
		// Same height rule as the left input: the inner height is the converted pixel value minus
		// 40, and the default height is used when none is given.
		inputDataRight.heightForInput?.let {
			rightAppInput.inputMinHeight = Tools.getPixelsFromDp(
					it,
					context
				) - 40
		} ?: run {
			rightAppInput.inputMinHeight = Tools.getPixelsFromDp(
					InputRowViewHolder.InputRowData.defaultAppInputHeight,
					context
				) - 40
		}
		
		inputDataRight.heightForInput?.let {
			rightAppInput.minimumHeight = (
				Tools.getPixelsFromDp(
					it,
					context
				)
			)
		} ?: run {
			rightAppInput.minimumHeight = (
				Tools.getPixelsFromDp(
					InputRowViewHolder.InputRowData.defaultAppInputHeight,
					context
				)
			)
		}
		
		rightAppInput.input.isEnabled = inputDataRight.enabled
		
		inputDataRight.inputGravity?.let { rightAppInput.inputGravity = it } ?: run {
			rightAppInput.inputGravity = Gravity.CENTER
		}
		
		rightAppInput.inputHintText = inputDataRight.inputHint ?: ""
		
		rightAppInput.showInputBackground = inputDataRight.showInputBackground
		
		//Update input information
		rightAppInput.inputType = inputDataRight.inputType
		rightAppInput.inputMaxLength = inputDataRight.inputMaxLength
		
		rightAppInput.input.imeOptions = inputDataRight.keyboardButtonOption ?: EditorInfo.IME_NULL
		
		rightAppInput.inputIconLeft = inputDataRight.inputIconLeft?.let {
			ContextCompat.getDrawable(
				context,
				it
			)
		}
		
		rightAppInput.inputIconRight = inputDataRight.inputIconRight?.let {
			ContextCompat.getDrawable(
				context,
				it
			)
		}
		
		// Forwards only the final text after each change to onRightTextChanged, and the two other
		// watcher callbacks do nothing.
		rightAppInput.setTextWatcher(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				onRightTextChanged?.invoke(s.toString())
			}
			
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
		})
	}
}
