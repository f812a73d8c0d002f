package com.eldarel.ui.appPageIndicator

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.eldarel.beans.Tools
import com.eldarel.ir.R

/**
 * View that represents a page indicator as a row of small circles
 *
 * @param context used to create the elements and read resources
 * @param attrs group of attributes assigned to this element
 */
class AppPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Is a list of Views that contain al elements in the indicator */
    private val listOfElements = ArrayList<View>()

    /** A representation of the quantity of item in the pager */
    var numberOfElements: Int = 0
    set(value) {
        // A count of zero or less is ignored and the existing dots stay as they are.
        if (value > 0) {
            field = value
            createView()
        }
    }

    /** Represents the size of a control element, given in dp and stored in pixels */
    var elementSize: Int = Tools.getPixelsFromDp(8, context)
    set(value) {
        // The setter takes dp but the stored value is in pixels, so reading the value and
        // assigning it back converts it a second time.
        field = Tools.getPixelsFromDp(value, context)
        changeControlElementsSize()
    }

    /** The position that is currently active */
    var selectedElementPosition: Int = 0
    set(position) {
        // The old position must be read from field before it is overwritten. The new position must
        // be a valid index into listOfElements.
        changeSelectedItem(field, position)
        field = position
    }

    /** A representation of the color of the active element */
    var selectedElementColor: Int =
        ResourcesCompat.getColor(resources, R.color.app_page_indicator_selected, null)
        set(color) {
            field = color
            changeSelectedItemColor()
        }

    /** A depiction of an inactive element's color */
    var unselectedElementColor: Int =
        ResourcesCompat.getColor(resources, R.color.app_page_indicator_not_selected, null)
        set(color) {
            field = color
            changeUnselectedItemColor()
        }

    /** Method used to modify the color of the selected element */
    private fun changeSelectedItem(oldPosition: Int, newPosition: Int) {
        if (oldPosition != newPosition) {
            // The old position can be out of range after the dots are rebuilt with a smaller
            // count, so it is only recoloured when it exists.
            if (oldPosition < listOfElements.size) (listOfElements[oldPosition].background as GradientDrawable).colorFilter = PorterDuffColorFilter(unselectedElementColor, PorterDuff.Mode.SRC_ATOP)
            (listOfElements[newPosition].background as GradientDrawable).colorFilter = PorterDuffColorFilter(selectedElementColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /** Method that alters the color of the chosen element */
    private fun changeSelectedItemColor() {
        if (selectedElementPosition in listOfElements.indices) (listOfElements[selectedElementPosition].background as GradientDrawable).colorFilter = PorterDuffColorFilter(selectedElementColor, PorterDuff.Mode.SRC_ATOP)
    }

    /** Method that alters the color of the unselected element */
    private fun changeUnselectedItemColor() {
        listOfElements.also {
            for (i in it.indices) {
                // The selected dot is skipped so that it keeps its selected colour.
                if (i != selectedElementPosition) {
                    (it[i].background as GradientDrawable).colorFilter = PorterDuffColorFilter(unselectedElementColor, PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
    }

    /** Method that changes the size of each of the elements that make up the indicator */
    private fun changeControlElementsSize() {
        listOfElements.also {
            for (i in it.indices) {
                it[i].layoutParams = LayoutParams(elementSize, elementSize)
            }
            // Replacing the layout params changes the size only after a new layout pass.
            requestLayout()
        }
    }

    /** Method to clear all the elements that make up the indicator */
    private fun clearElements() {
        removeAllViews()
        listOfElements.clear()
    }

    /** Method used to create a control element by changing its color */
    private fun createDrawableForBackGround(colorDrawable: Int): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        shape.setColor(colorDrawable)
        return shape
    }

    /** Method used to create all indicator control elements */
    private fun createView() {
        // Clearing first stops a second count assignment from adding its dots after the old ones.
        clearElements()

        (0 until numberOfElements).forEach { position ->
            val view = View(context).also {
                it.layoutParams = LayoutParams(elementSize, elementSize)
                // The colour set here is the base colour. Later changes apply a SRC_ATOP colour
                // filter over it. If the selected position is not below the count, no dot starts
                // as selected.
                it.background = createDrawableForBackGround(if(position == selectedElementPosition) selectedElementColor else unselectedElementColor)
            }
            listOfElements.add(view)
            addView(view)
        }
    }

    init {
        orientation = HORIZONTAL

        // getDimension returns pixels as a float, and the fraction is dropped.
        val padding = context.resources.getDimension(R.dimen.size10).toInt()
        setPadding(padding, padding, padding, padding)

        // Dividers appear only between dots, so the outer edges get the padding and no extra gap.
        showDividers = SHOW_DIVIDER_MIDDLE

        /*Transparent divider that spaces the elements*/
        val shape = ShapeDrawable().also {
            it.intrinsicWidth = context.resources.getDimension(R.dimen.size15).toInt()
            // The divider is fully transparent, so its intrinsic width only adds space between the
            // dots.
            it.alpha = 0
        }
        dividerDrawable = shape
    }
}
