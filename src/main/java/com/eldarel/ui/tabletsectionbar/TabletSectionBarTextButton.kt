/*
 * Wraps an inflated inner TextView that shows title in upper case, and forwards its clicks as
 * clicks on this outer view.
 */
package com.eldarel.ui.tabletsectionbar

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.eldarel.ir.R

class TabletSectionBarTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabletSectionBarBaseButton(context, attrs, defStyleAttr) {

    private lateinit var tvTitle: TextView

    var title:String? = null
        set(value) {
            // uppercase() uses the invariant locale, so "Map" is stored and shown as "MAP"; a null
            // title clears the shown text.
            field = value?.uppercase()
            tvTitle.text = field
        }

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.tablet_section_app_bar_text_button, this)
        tvTitle = findViewById(R.id.textView)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        tvTitle.setOnClickListener {
            l?.onClick(this@TabletSectionBarTextButton)
        }
    }
}
