/*
 * Composite button that inflates a LinearLayout with a title and left and right icons, and exposes
 * their look through property setters that change the child views at once. Colours come from
 * setStyle: it recolours the three shapes inside the layout's StateListDrawable and builds a
 * matching ColorStateList for the text. Clicks and the enabled state are forwarded to the inner
 * layout, so the background selector and text colours react to them. Initializers such as
 * buttonStyle = RED only set backing fields, so no style is painted until buttonStyle is assigned.
 */
package com.eldarel.ui.appbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.eldarel.beans.Tools
import com.eldarel.ir.R

class AppButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var iconLeft: ImageView
    lateinit var iconRight: ImageView
    private lateinit var buttonLayout: LinearLayout
    lateinit var buttonText: TextView

    /**
     * Runs before the property initializers below, which is why those initializers never call
     * their setters; the lateinit views declared above are bound here first.
     */
    init {
        initView()
    }

    var buttonTitle: String = ""
        set(value) {
            field = value
            buttonText.text = value
        }

    var buttonStyle: AppButtonStyle = AppButtonStyle.RED
        set(value) {
            field = value
            setStyle(value)
        }

    /**
     * Bounds are fixed at 20 by 20 pixels. Shows the left icon only when a drawable is given; null
     * hides it and leaves its old image and layout params in place.
     */
    var buttonIconLeft: Drawable? = null
        set(value) {
            field = value

            iconLeft.visibility = if (value != null) {
                View.VISIBLE
            } else {
                View.GONE
            }

            value?.let {
                it.setBounds(0, 0, 20, 20)
                iconLeft.setImageDrawable(it)
                // With no title the icon becomes the whole content: full width with 8dp margins on
                // every side. This reads buttonTitle at call time, so the title must be set before
                // the icon for the check to see it.
                if (buttonTitle.isEmpty()) {
                    val margin = Tools.getPixelsFromDp(8, this.context)
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams.setMargins(margin, margin, margin, margin)
                    iconLeft.layoutParams = layoutParams
                }
            }
        }

    var buttonIconRight: Drawable? = null
        set(value) {
            field = value

            iconRight.visibility = if (value != null) {
                View.VISIBLE
            } else {
                View.GONE
            }

            value?.let {
                it.setBounds(0, 0, 20, 20)
                iconRight.setImageDrawable(it)
                if (buttonTitle.isEmpty()) {
                    val margin = Tools.getPixelsFromDp(8, this.context)
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams.setMargins(margin, margin, margin, margin)
                    iconRight.layoutParams = layoutParams
                }
            }
        }

    /**
     * Value is a width in pixels, applied only to icons that are already set. Margins are 4dp
     * except on the side facing the button edge, e.g. the left icon gets (0, 4dp, 4dp, 4dp). An
     * icon set later with an empty title replaces these params.
     */
    var buttonIconSize: Int = 0
        set(value) {
            field = value

            val margin = Tools.getPixelsFromDp(4, this.context)

            buttonIconLeft?.let {
                val layoutParams = LinearLayout.LayoutParams(value, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(0, margin, margin, margin)
                iconLeft.layoutParams = layoutParams
            }
            buttonIconRight?.let {
                val layoutParams = LinearLayout.LayoutParams(value, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(margin, margin, 0, margin)
                iconRight.layoutParams = layoutParams
            }
        }

    /**
     * Tints both icons with the same colour, whether or not they are visible.
     */
    var buttonIconColor: Int = Color.BLACK
        set(value) {
            field = value
            iconLeft.setColorFilter(value)
            iconRight.setColorFilter(value)
        }

    /**
     * Sets only left and right padding in pixels on the inner layout and keeps the current top and
     * bottom.
     */
    var horizontalPadding: Int = 0
        set(value) {
            field = value

            buttonLayout.setPadding(
                value,
                buttonLayout.paddingTop,
                value,
                buttonLayout.paddingBottom
            )
        }

    private fun initView() {
        inflate(context, R.layout.app_button, this)
        buttonLayout = findViewById(R.id.buttonLayout)
        buttonText = findViewById(R.id.buttonTitle)
        iconLeft = findViewById(R.id.buttonIconLeft)
        iconRight = findViewById(R.id.buttonIconRight)
    }

    /**
     * Text colours hold resource ids, not colour values, until they are resolved into the
     * ColorStateList at the end. Styles that leave them untouched keep transparent for selected
     * and default text and button_text_disabled for disabled text.
     */
    private fun setStyle(style: AppButtonStyle) {
        var textSelectColor = R.color.transparent
        var textDisabledColor = R.color.button_text_disabled
        var textDefaultColor = R.color.transparent

        // The background selector holds the disabled, pressed and default shapes in that order
        val stateDrawable = buttonLayout.background.mutate() as StateListDrawable
        val drawableContainerState =
            stateDrawable.constantState as DrawableContainer.DrawableContainerState
        val drawableChildren = drawableContainerState.children

        val disabled = drawableChildren[0] as GradientDrawable
        val selected = drawableChildren[1] as GradientDrawable
        val default = drawableChildren[2] as GradientDrawable

        // Each branch sets the fill colour of all three shapes. The outline branches also draw a 1
        // px stroke, and SIMPLE strokes only the default shape.
        when (style) {
            AppButtonStyle.DARK -> {
                textSelectColor = R.color.white
                textDefaultColor = R.color.white
                default.setColor(ContextCompat.getColor(context, R.color.dark_button))
                selected.setColor(ContextCompat.getColor(context, R.color.dark_button_selected))
                disabled.setColor(ContextCompat.getColor(context, R.color.disabled_button_background))
            }
            AppButtonStyle.BLUE -> {
                textSelectColor = R.color.white
                textDefaultColor = R.color.white
                default.setColor(ContextCompat.getColor(context, R.color.blue_button_background))
                selected.setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.blue_button_background_selected
                    )
                )
                disabled.setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.disabled_button_background
                    )
                )
            }

            AppButtonStyle.RED -> {
                textSelectColor = R.color.white
                textDefaultColor = R.color.white
                default.setColor(ContextCompat.getColor(context, R.color.red_button_background))
                selected.setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.red_button_background_selected
                    )
                )
                disabled.setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.disabled_button_background
                    )
                )
            }

            AppButtonStyle.RED_OUTLINE -> {
                textSelectColor = R.color.red_outline_button_text
                textDefaultColor = R.color.red_outline_button_text

                default.setStroke(
                    1,
                    ContextCompat.getColor(context, R.color.red_outline_button_border)
                )
                selected.setStroke(
                    1,
                    ContextCompat.getColor(context, R.color.red_outline_button_border_selected)
                )
                disabled.setStroke(
                    1,
                    ContextCompat.getColor(context, R.color.outline_disabled_button_border)
                )

                default.setColor(
                    ContextCompat.getColor(context, R.color.red_outline_button_background)
                )
                selected.setColor(
                    ContextCompat.getColor(context, R.color.red_outline_button_background_selected)
                )
                disabled.setColor(
                    ContextCompat.getColor(context, R.color.outline_disabled_button_background)
                )
            }

            AppButtonStyle.DARK_OUTLINE -> {
                textSelectColor = R.color.dark_outline_button_text
                textDefaultColor = R.color.dark_outline_button_text

                default.setStroke(
                    1,
                    ContextCompat.getColor(context, R.color.dark_outline_button_border)
                )
                selected.setStroke(
                    1,
                    ContextCompat.getColor(context, R.color.dark_outline_button_border)
                )
                disabled.setStroke(
                    1,
                    ContextCompat.getColor(context, R.color.outline_disabled_button_border)
                )

                default.setColor(
                    ContextCompat.getColor(context, R.color.dark_outline_button_background)
                )
                selected.setColor(
                    ContextCompat.getColor(context, R.color.dark_outline_button_background_selected)
                )
                disabled.setColor(
                    ContextCompat.getColor(context, R.color.outline_disabled_button_background)
                )
            }

            AppButtonStyle.PLAIN -> {
                textSelectColor = R.color.button_plain_text_selected
                textDefaultColor = R.color.button_plain_text
                textDisabledColor = R.color.button_plain_text_disabled

                default.setColor(
                    ContextCompat.getColor(context, R.color.transparent)
                )
                selected.setColor(
                    ContextCompat.getColor(context, R.color.transparent)
                )
                disabled.setColor(
                    ContextCompat.getColor(context, R.color.transparent)
                )
            }

            AppButtonStyle.LINK -> {
                textSelectColor = R.color.link_button_background_pressed
                textDefaultColor = R.color.link_button_background
                textDisabledColor = R.color.button_plain_text_disabled

                // Assigns the underline flag as the whole paint flag set instead of adding it to
                // the existing flags.
                buttonText.paintFlags = Paint.UNDERLINE_TEXT_FLAG

                default.setColor(
                    ContextCompat.getColor(context, R.color.transparent)
                )
                selected.setColor(
                    ContextCompat.getColor(context, R.color.transparent)
                )
                disabled.setColor(
                    ContextCompat.getColor(context, R.color.transparent)
                )
            }

            AppButtonStyle.SIMPLE -> {
                textSelectColor = R.color.white
                textDefaultColor = R.color.simple_button_text
                default.setColor(ContextCompat.getColor(context, R.color.simple_button))
                default.setStroke(
                    1,
                    ContextCompat.getColor(context, R.color.simple_button_border)
                )
                selected.setColor(
                    ContextCompat.getColor(context, R.color.simple_button_selected)
                )
                disabled.setColor(
                    ContextCompat.getColor(context, R.color.simple_button_selected)
                )
            }
        }

        // A ColorStateList returns the first matching entry, so the order matters. A disabled
        // button always gets the disabled colour, even when pressed. An enabled, pressed button
        // matches the second row and gets textSelectColor. Any other enabled button falls through
        // to textDefaultColor.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_enabled),
        )

        val colors = intArrayOf(
            ContextCompat.getColor(context, textDisabledColor),
            ContextCompat.getColor(context, textSelectColor),
            ContextCompat.getColor(context, textDefaultColor),
        )

        val colorStateList = ColorStateList(states, colors)

        buttonText.setTextColor(colorStateList)
        // Reassigns the mutated selector as the layout background so it is drawn with the colours
        // set above.
        buttonLayout.background = stateDrawable
    }

    /**
     * Attaches the listener to the inner layout, the view that receives touches and shows the
     * pressed shape; the outer ConstraintLayout itself never gets a listener.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        buttonLayout.setOnClickListener(onClickListener)
    }

    /**
     * Padding is in pixels. With no argument it falls back to the
     * app_alert_single_button_horizontal_padding dimension, whose float pixel size is truncated by
     * toInt().
     */
    @JvmOverloads
    fun setWrapContentWidth(horizontalPadding: Int? = null) {
        buttonLayout.layoutParams.width = LayoutParams.WRAP_CONTENT
        val padding = horizontalPadding ?: context.resources.getDimension(R.dimen.app_alert_single_button_horizontal_padding)
            .toInt()
        buttonLayout.setPadding(padding, buttonLayout.paddingTop, padding, buttonLayout.paddingBottom)
    }

    /**
     * Width is in pixels. The layout params are changed in place, which does not trigger a layout
     * pass on its own, so requestLayout is called.
     */
    fun setWidth(width: Int) {
        buttonLayout.layoutParams.width = width
        buttonLayout.requestLayout()
    }

    fun setHeight(height: Int) {
        buttonLayout.layoutParams.height = height
        buttonLayout.requestLayout()
    }

    /**
     * Forwarding the flag lets the inner layout show the disabled shape and the text pick the
     * -state_enabled colour from setStyle's ColorStateList.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        buttonLayout.isEnabled = enabled
        buttonText.isEnabled = enabled
    }
}
