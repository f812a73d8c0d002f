/*
 * Wraps an inflated inner ImageButton so callers can set its drawable, clear its tint and get
 * clicks reported as coming from this outer view. Both the imageResource setter and
 * setOnClickListener use the lateinit child that init assigns.
 */
package com.eldarel.ui.tabletsectionbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageButton

import androidx.core.widget.ImageViewCompat

import com.eldarel.ir.R

class TabletSectionBarImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabletSectionBarBaseButton(context, attrs, defStyleAttr) {

    private lateinit var imageButton: ImageButton
    var imageResource: Drawable? = null
        set(value) {
            field = value
            imageButton.setImageDrawable(value)
        }


    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.tablet_section_app_bar_image_button, this)
        imageButton = findViewById(R.id.imageButton)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        imageButton.setOnClickListener {
            // The listener receives this wrapper, not the inner ImageButton.
            l?.onClick(this@TabletSectionBarImageButton)
        }
    }

    fun clearTintColor() {
        ImageViewCompat.setImageTintList(imageButton, null)
    }
}
