/*
 * Shows a Spinner inside an inflated row layout, lets a tap anywhere on that row open it, and
 * passes each selected position to the onItemSelected callback. Two properties, the style and the
 * enabled flag, set the look, and their setters each call setStyle. setStyle recolours the row's
 * border drawable and the arrow in the spinner background. It then refreshes or builds the adapter
 * so that getView recolours and pads the shown text. Construction runs initView from the init
 * block, which fills the lateinit views every other member needs.
 */
package com.eldarel.ui.appdropdownitem

import android.content.Context
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.eldarel.ir.R

class AppDropdownItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Set only in initView, so any member that runs before the init block throws on reading it.
     */
    private lateinit var spinner: Spinner
    private lateinit var spinnerLayout: View
    /**
     * Receives the position the spinner reports as selected, from a user pick or from
     * setSelectedItem.
     */
    var onItemSelected: ((Int) -> Unit)? = null

    private fun initView() {
        inflate(context, R.layout.dropdown_element, this)

        spinner = findViewById(R.id.dropDownSpinnerItem)
        spinnerLayout = findViewById(R.id.dropdown_element_layout)

        // Makes the whole inflated row a tap target that opens the spinner's popup.
        spinnerLayout.setOnClickListener {
            spinner.performClick()
        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                pos: Int,
                id: Long
            ) {
                onItemSelected?.invoke(pos)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinner.isEnabled = dropdownEnabled

        // Applies the first style and, since no adapter is set yet, attaches one built from the
        // still empty elementsArray.
        setStyle()
    }

    //<editor-fold desc="Style">
    var dropDownItemStyle: AppDropdownItemStyle = AppDropdownItemStyle.CONTAINED
        set(value) {
            field = value
            setStyle()
        }

    /**
     * Reads come from the spinner, not the backing field, so the value follows spinner.isEnabled;
     * disabling makes the fill, stroke and arrow transparent and switches the text to the disabled
     * colour.
     */
    var dropdownEnabled: Boolean = true
        get() = spinner.isEnabled
        set(value) {
            field = value
            spinner.isEnabled = value
            spinner.isClickable = value
            setStyle()
        }

    private fun setStyle() {
        // mutate() keeps these colour changes from reaching other views drawn from the same
        // resource; the casts and index 2 need a state-list background whose third child is a
        // GradientDrawable, or they throw.
        val containerDrawable: StateListDrawable = spinnerLayout.background.mutate() as StateListDrawable
        val state: DrawableContainer.DrawableContainerState =
            containerDrawable.constantState as DrawableContainer.DrawableContainerState
        val childDrawables = state.children
        val rectangularBorderDrawable = childDrawables[2] as GradientDrawable

        // Only an enabled CONTAINED item gets a red fill; every other case is transparent.
        var fillColor = if (dropdownEnabled) {
            if (dropDownItemStyle == AppDropdownItemStyle.CONTAINED) {
                R.color.app_dropdown_item_red_color
            } else {
                R.color.transparent
            }
        } else {
            R.color.transparent
        }
        rectangularBorderDrawable.setColor(ContextCompat.getColor(context, fillColor))

        // For example, an enabled OUTLINED item gets the stroke colour, OUTLINED_DARK the dark
        // border colour, and CONTAINED, TEXT and TEXT_DARK a transparent border.
        val strokeColor = if (dropdownEnabled) {
            if (dropDownItemStyle == AppDropdownItemStyle.OUTLINED) {
                R.color.app_dropdown_item_stroke_color
            } else if (dropDownItemStyle == AppDropdownItemStyle.OUTLINED_DARK) {
                R.color.app_dropdown_item_dark_border_color
            } else {
                R.color.transparent
            }
        } else {
            R.color.transparent
        }
        // The stroke width is 1 pixel, not 1 dp.
        rectangularBorderDrawable.setStroke(1, ContextCompat.getColor(context, strokeColor))

        val spinnerDrawable: StateListDrawable = spinner.background.mutate() as StateListDrawable
        val spinnerState: DrawableContainer.DrawableContainerState =
            spinnerDrawable.constantState as DrawableContainer.DrawableContainerState
        val spinnerChildDrawables = spinnerState.children
        // The spinner background must be a state list whose first child is a layer list holding a
        // vector layer with id dropdownItemArrow.
        val vectorDrawableBorder = spinnerChildDrawables[0] as LayerDrawable
        val arrowIcon =
            vectorDrawableBorder.findDrawableByLayerId(R.id.dropdownItemArrow) as VectorDrawable

        // White on CONTAINED, the text colour on the dark styles, and red on OUTLINED and TEXT,
        // matching the text colours in getView; a disabled item hides the arrow.
        var arrowIconTint = if (dropdownEnabled) {
            if (dropDownItemStyle == AppDropdownItemStyle.CONTAINED) {
                R.color.white
            } else if (dropDownItemStyle == AppDropdownItemStyle.OUTLINED_DARK ||
                dropDownItemStyle == AppDropdownItemStyle.TEXT_DARK
            ) {
                R.color.app_dropdown_item_text_color
            } else {
                R.color.app_dropdown_item_red_color
            }
        } else {
            R.color.transparent
        }

        arrowIcon.setTint(ContextCompat.getColor(context, arrowIconTint))

        // Refreshes the adapter, or builds one if none is set yet, so that getView picks up the
        // current style and enabled colours.
        val currentAdapter = spinner.adapter as? ArrayAdapter<*>
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged()
        } else {
            spinner.adapter = getArrayAdapter()
        }
    }
    //</editor-fold>

    //<editor-fold desc="Elements">
    var elementsArray: List<String> = emptyList()
        set(elements) {
            field = elements
            // Every assignment builds a new adapter over the given list instead of updating the
            // existing one.
            spinner.adapter = getArrayAdapter()
        }

    // Runs after the properties above have been initialized
    init {
        // initView's setStyle calls getArrayAdapter, which reads elementsArray and the style, so
        // this block must stay below those declarations.
        initView()
    }

    /**
     * The closed spinner shows the view from getView, styled here; popup rows come from
     * getDropDownView, which is not overridden, so they keep the plain app_dropdown_item look.
     */
    private fun getArrayAdapter(): ArrayAdapter<String> {

        val adapter = object : ArrayAdapter<String>(
            context, R.layout.app_dropdown_item, elementsArray
        ) {

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // The cast needs the app_dropdown_item layout's root to be a TextView.
                val view = super.getView(position, convertView, parent) as TextView

                // Clears the item background so the row's border drawable shows through.
                view.background = null

                if (dropDownItemStyle == AppDropdownItemStyle.TEXT_DARK) {
                    // Padding is in pixels: TEXT_DARK keeps 10 on the left and 90 on the right,
                    // while the other styles leave 160 on both sides.
                    view.setPadding(10, 5, 90, 5)
                } else {
                    view.setPadding(160, 5, 160, 5)
                }

                // A disabled item uses the disabled text colour whatever its style.
                val textColor = if (dropdownEnabled) {
                    when (dropDownItemStyle) {
                        AppDropdownItemStyle.CONTAINED -> R.color.white
                        AppDropdownItemStyle.OUTLINED_DARK, AppDropdownItemStyle.TEXT_DARK -> R.color.app_dropdown_item_text_color
                        else -> R.color.app_dropdown_item_red_color
                    }
                } else {
                    R.color.app_dropdown_disabled_text_color
                }
                view.setTextColor(ContextCompat.getColor(context, textColor))

                return view
            }
        }

        adapter.setDropDownViewResource(R.layout.app_dropdown_item)
        return adapter
    }

    fun setSelectedItem(position: Int) {
        // With an empty elementsArray, every position fails one of these two checks.
        if (position < 0) throw IllegalArgumentException("index must be greater than or equal 0 and smaller than ${elementsArray.size}")
        if (position >= elementsArray.size) throw IllegalArgumentException("nonexistent index")

        // Without animation the spinner reports the change on its next layout, and only if the
        // position moved, so a listener that sets the same position again does not loop.
        spinner.setSelection(position, false)
    }

    /**
     * The spinner returns AdapterView.INVALID_POSITION, which is -1, when nothing is selected, for
     * example while the list is empty.
     */
    fun getSelectedItemPosition(): Int {
        return spinner.selectedItemPosition
    }
    //</editor-fold>

    //<editor-fold desc="Size">
    fun setWidthMatchParent() {
        // layoutParams stays null until the view has been given params, such as by being added to
        // a parent, so calling this earlier throws.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        spinnerLayout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        spinner.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    fun setWidthWrapParent() {
        // Has the same precondition as setWidthMatchParent; the container, row and spinner change
        // width together.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        spinnerLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        spinner.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    //</editor-fold>
}
