/*
 * Floating action button whose public properties write straight through to the underlying
 * FloatingActionButton when they are assigned. Choosing a style builds the background and icon
 * tint state lists from color resources. It reads the current icon color at that moment, so the
 * icon color should be set before the style. Setting the icon color afterwards replaces the whole
 * icon tint with one color and drops the disabled tint.
 */
package com.eldarel.ui.appFAB

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.eldarel.ir.R

class AppFAB @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FloatingActionButton(context, attrs, defStyleAttr) {

    /**
     * Passed to FloatingActionButton.setSize, which expects that class's size constants. Property
     * initializers don't run setters, so the defaults here and below reach the view only once they
     * are assigned.
     */
    var fabSize: Int = 0
        set(value) {
            field = value
            setSize(value)
        }

    var fabStyle: AppFABStyle = AppFABStyle.RED
        set(value) {
            field = value
            setStyle(value)
        }

    var fabIcon: Drawable = ContextCompat.getDrawable(context, R.drawable.ic_action_new)!!
        set(value) {
            field = value
            setImageDrawable(value)
        }

    var fabIconColor: Int = ContextCompat.getColor(context, R.color.white)
        set(value) {
            field = value
            // A single-color list, so this overrides the disabled icon tint that setStyle
            // installs.
            imageTintList =  ColorStateList.valueOf(value)
        }

    private fun setStyle(style: AppFABStyle) {

        val enabledColor: Int
        val pressedColor : Int
        val disabledColor: Int

        when (style) {
            AppFABStyle.RED -> {
                enabledColor = ContextCompat.getColor(context, R.color.red_button_background)
                pressedColor = ContextCompat.getColor(context, R.color.red_button_background_selected)
                disabledColor = ContextCompat.getColor(context, R.color.disabled_button_background)
            }

            AppFABStyle.BLUE -> {
                enabledColor = ContextCompat.getColor(context, R.color.blue_button_background)
                pressedColor = ContextCompat.getColor(context, R.color.blue_button_background_selected)
                disabledColor = ContextCompat.getColor(context, R.color.disabled_button_background)
            }

            AppFABStyle.DARK -> {
                enabledColor = ContextCompat.getColor(context, R.color.dark_button)
                pressedColor = ContextCompat.getColor(context, R.color.dark_button_selected)
                disabledColor = ContextCompat.getColor(context, R.color.disabled_button_background)
            }
        }

        // A state list uses its first matching entry. A disabled button gets disabledColor even
        // while pressed, an enabled pressed one gets pressedColor, and any other enabled one gets
        // enabledColor.
        val backgroundColorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_enabled)
            ),
            intArrayOf(disabledColor, pressedColor, enabledColor)
        )

        // The icon tint follows the same order and uses fabIconColor as read now for both the
        // pressed and enabled states.
        val textColorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_enabled)
            ),
            intArrayOf(
                ContextCompat.getColor(context, R.color.button_text_disabled),
                fabIconColor,
                fabIconColor
            )
        )

        backgroundTintList = backgroundColorStateList
        imageTintList = textColorStateList
    }
}
