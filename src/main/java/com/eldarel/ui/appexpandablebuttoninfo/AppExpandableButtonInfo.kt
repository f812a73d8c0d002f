/*
 * Builds a collapsible button row from an inflated layout with an optional leading icon, a text
 * label, an optional trailing icon and a cancel view. Each public property stores its value and
 * pushes it straight into the matching child view, so a null icon or text hides that child. Clicks
 * on the trailing icon and on the cancel view go to lambdas that are read at click time, so they
 * can be assigned at any point after construction.
 */
package com.eldarel.ui.appexpandablebuttoninfo

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.eldarel.ir.R
import com.eldarel.ui.CollapsibleBaseElement

class AppExpandableButtonInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CollapsibleBaseElement(context, attrs, defStyleAttr) {

    private lateinit var backgroundLayout: LinearLayout
    private lateinit var headIconImage: ImageView

    private lateinit var buttonTextView: TextView
    private lateinit var secondaryIconImage: ImageView

    /**
     * Null hides the icon with GONE, so it takes no space in the row; any drawable makes it
     * VISIBLE again.
     */
    var headIcon: Drawable? = null
        set(value) {
            field = value
            headIconImage.visibility = if (value != null) View.VISIBLE else View.GONE
            headIconImage.setImageDrawable(value)
        }

    var buttonText: String? = null
        set(value) {
            field = value
            // Only null hides the label; an empty string keeps it VISIBLE but blank.
            buttonTextView.visibility = if (value != null) View.VISIBLE else View.GONE
            buttonTextView.text = value
        }

    /**
     * The default BLACK is only stored; no tint reaches the image until this property is first
     * assigned.
     */
    var headIconColor: Int = Color.BLACK
        set(value) {
            field = value

            headIconImage.setColorFilter(field)
        }

    var secondaryIcon: Drawable? = null
        set(value) {
            field = value
            secondaryIconImage.visibility = if (value != null) View.VISIBLE else View.GONE
            secondaryIconImage.setImageDrawable(value)
        }

    /**
     * The default WHITE is only stored; the background layer keeps its layout color until this is
     * first assigned.
     */
    var buttonColor: Int = Color.WHITE
        set(value) {
            field = value

            setBackgroundColor()
        }

    var buttonTextColor: Int = Color.BLACK
        set(value) {
            field = value

            buttonTextView.setTextColor(value)
        }

    var onSecondaryIconClick: (() -> Unit)? = null
    var onCancelClick: (() -> Unit)? = null
    private lateinit var cancelButton: View

    /**
     * The property defaults above are written to their fields without running the setters, so no
     * setter touches the lateinit views before initViews looks them up.
     */
    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.item_app_layout_expandable_button_info, this)

        // Initialize view references
        backgroundLayout = findViewById(R.id.linearLayoutExpandableCollapsableRoundedButton)
        headIconImage = findViewById(R.id.leftImageView)
        buttonTextView = findViewById(R.id.textView)
        secondaryIconImage = findViewById(R.id.rightImageView)
        cancelButton = findViewById(R.id.cancelButtonCollapsableExpandableRoundedButton)

        // Set click listeners
        secondaryIconImage.setOnClickListener {
            onSecondaryIconClick?.invoke()
        }

        cancelButton.setOnClickListener {
            onCancelClick?.invoke()
        }
    }

    /**
     * Requires the root layout's background to be a LayerDrawable with a GradientDrawable layer
     * whose id is colorLayerDrawable, or the casts throw. Only that layer is recolored, so the
     * other layers keep their look.
     */
    private fun setBackgroundColor() {
        val layerDrawable = backgroundLayout.background as LayerDrawable
        val colorDrawable =
            layerDrawable.findDrawableByLayerId(R.id.colorLayerDrawable) as GradientDrawable

        colorDrawable.setColor(buttonColor)
    }
}
