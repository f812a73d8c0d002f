/*
 * A list section header that inflates list_section_header through data binding and passes its text
 * to the binding. Dark mode swaps the background and title colour. The title's layout colour is
 * captured once at construction, so turning dark mode off can restore it.
 */
package com.eldarel.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.eldarel.ir.R
import com.eldarel.ir.databinding.ListSectionHeaderBinding

class ListSectionHeader
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var originalTitleColor: Int? = null
    private lateinit var tvTitle: TextView
    private lateinit var binding: ListSectionHeaderBinding
    // The initial "" does not run this setter, so the binding being assigned later in init causes
    // no failure.
    var text: String = ""
        set(value) {
            field = value
            binding.text = value
        }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.list_section_header, this, true)
        tvTitle = binding.root.findViewById(R.id.tvTitle)
        // Recorded before any setDarkMode call, so it holds the layout's own colour.
        originalTitleColor = tvTitle.currentTextColor
    }

    fun setDarkMode(isDarkMode: Boolean) {
        binding.root.setBackgroundResource(if (isDarkMode) R.color.dark_section_header_color else R.color.section_header_color)
        // The non-null assertion holds because init always sets originalTitleColor.
        tvTitle.setTextColor(if (isDarkMode) Color.WHITE else originalTitleColor!!)
    }
}
