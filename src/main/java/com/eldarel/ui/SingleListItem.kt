/*
 * A list row that inflates a fixed layout with a title, a subtitle, a left image and a trailing
 * indicator image, and is configured only through setter methods. Each text or image setter also
 * sets visibility: null, blank or absent content hides that child view, so the row collapses to
 * what was supplied.
 */
package com.eldarel.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.eldarel.ir.R

class SingleListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var layout: View
    private lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView
    private lateinit var indicatorImageView: ImageView
    private lateinit var leftImageView: ImageView

    init {
        init()
    }

    private fun init() {
        inflate(context, R.layout.single_list_item, this)

        layout = findViewById(R.id.layout)
        titleTextView = findViewById(R.id.tvTitle)
        subtitleTextView = findViewById(R.id.tvSubtitle)
        indicatorImageView = findViewById(R.id.ivIndicator)
        leftImageView = findViewById(R.id.ivImage)
    }

    /**
     * A null maxLines keeps the current limit. The same holds for setSubtitleProperties.
     */
    fun setTitleProperties(maxLines: Int? = null) {
        maxLines?.let { titleTextView.maxLines = it }

    }

    fun setTitleColor(color: Int) {
        titleTextView.setTextColor(color)
    }

    fun setSubtitleProperties(maxLines: Int? = null) {
        maxLines?.let { subtitleTextView.maxLines = it }
    }

    /**
     * Both branches call setTextAppearance, which applies the style's text attributes. This can
     * replace a colour set earlier by setTitleColor, so set the colour after the title.
     */
    @JvmOverloads
    fun setTitle(title: String?, bold: Boolean = false) {
        titleTextView.text = title
        // Blank text such as "  " hides the title, the same as null.
        titleTextView.isVisible = !title.isNullOrBlank()
        if (bold) {
            titleTextView.setTextAppearance(context, R.style.AppTableViewCollapsableHeaderTextStyle)
        } else {
            titleTextView.setTextAppearance(context, R.style.TableListItemTitleStyle)
        }
    }

    fun setSubtitle(subtitle: String?) {
        subtitleTextView.text = subtitle
        subtitleTextView.isVisible = !subtitle.isNullOrBlank()
    }

    /**
     * This overload keeps span styling in the subtitle, and its visibility rule matches the String
     * version.
     */
    fun setSubtitle(subtitle: Spannable?) {
        subtitleTextView.text = subtitle
        subtitleTextView.isVisible = !subtitle.isNullOrBlank()
    }

    /**
     * Passing null hides the indicator and leaves its previous image in place.
     * setLeftImageResource works the same way.
     */
    fun setIndicatorImageResource(imageResource: Int?) {
        if (imageResource != null) {
            indicatorImageView.setImageResource(imageResource)
            indicatorImageView.isVisible = true
        } else {
            indicatorImageView.isVisible = false
        }
    }

    fun setLeftImageResource(leftImageResource: Int?) {
        if (leftImageResource != null) {
            leftImageView.setImageResource(leftImageResource)
            leftImageView.isVisible = true
        } else {
            leftImageView.isVisible = false
        }
    }

    /**
     * The tint goes to the image view's current drawable, so a left image must already be set.
     * Without one the drawable is null and this throws.
     */
    fun setLeftImageColor(leftImageColor: Int) {
        leftImageView.drawable.setTint(leftImageColor)
    }

    /**
     * The drawable is applied to the inner layout view, not to this view itself.
     */
    fun setItemBackground(background: Drawable) {
        layout.background = background
    }
}
