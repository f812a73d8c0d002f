package com.eldarel.ui.appPageIndicator

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.eldarel.ir.R

/**
 * View that shows the current page and the total number of pages as text
 *
 * Dependencies, XML and Kotlin
 *
 * @param context used to inflate the layout and read resources
 * @param attrs group of attributes assigned to this element
 */
class AppNumericPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): ConstraintLayout(context, attrs, defStyle) {

    private lateinit var counterTextView: TextView

    /** A representation of the quantity of item in the pager */
    var numberOfElements: Int = 0
    set(value) {
        // A count of zero or less only hides the counter and keeps the previous count, so showing
        // it again needs a positive count.
        if (value > 0) {
            field = value
            setCounterText()
            counterTextView.visibility = VISIBLE
        }
        else counterTextView.visibility = GONE
    }

    /** The position that is currently active */
    var selectedElementPosition: Int = 0
    set(value) {
        field = value
        setCounterText()
    }

    /** Method that binds the graphical elements of the element with the code */
    private fun initView() {
        inflate(context, R.layout.numeric_page_indicator, this)

        counterTextView = findViewById(R.id.tvPageCounter)
    }

    /** Shows "current of total" with the current page number in bold */
    private fun setCounterText() {
        val textToShow = SpannableStringBuilder()
        // The position is zero-based but shown one-based, so position 0 of 5 reads as page 1 of 5.
        val currentIndexText = (selectedElementPosition + 1).toString()
        val stringText = SpannableString(
            context.getString(
                R.string.app_page_counter_with_values, currentIndexText,
                numberOfElements.toString()
            )
        )
        val bold = StyleSpan(Typeface.BOLD)
        // The bold span covers only the first currentIndexText.length characters: one for "3", two
        // for "12". It lands on the page number only while the formatted string starts with the
        // current index.
        stringText.setSpan(bold, 0, currentIndexText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textToShow.append(stringText)

        counterTextView.text = textToShow
    }

    /**
     * The setters write to counterTextView, so they may only run after this block has inflated the
     * layout.
     */
    init {
        initView()
    }
}
