/*
 * A collapsible search bar for a map screen that inflates its own layout, binds each child view,
 * and forwards user actions to optional callback properties. While the field has focus, typed text
 * goes to onTextChange. The keyboard search action clears focus and sends the text to onSearch.
 * Flipping the search type runs the currentSearchType setter, which restyles the bar and then
 * fires onSearchTypeChanged. Every lateinit view is bound by initView from the init block, so no
 * view-touching member may run before construction ends.
 */
package com.eldarel.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.eldarel.ir.databinding.MapSearchBarBinding
import com.eldarel.ui.appbutton.AppButton

class MapSearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CollapsibleBaseElement(context, attrs, defStyleAttr) {
    private lateinit var searchField: EditText
    private lateinit var clearTextButton: TextView
    private lateinit var cancelButton: AppButton
    private lateinit var switchButton: ImageView
    private lateinit var searchTypeContainer: View
    private lateinit var searchTypeIcon: ImageView
    private lateinit var collapseButton: RoundedButton
    private lateinit var backgroundLayout: LinearLayout
    private lateinit var hideListsButton: RoundedButton

    /**
     * Starts true and only the lists button flips it. The button's icon and colors come from the
     * layout until its first click.
     */
    private var isShowingSomeResultsList = true

    var onSearch: ((text: String) -> Unit)? = null
    var onTextChange: ((text: String?) -> Unit)? = null
    var onCancelButtonClick: (() -> Unit)? = null
    var onClearTextClick: (() -> Unit)? = null
    var onSearchTypeChanged: ((searchType: SearchType) -> Unit)? = null
    var onCollapseButtonClicked: (() -> Unit)? = null
    var onListsStateClick: ((state: Boolean) -> Unit)? = null

    /**
     * The getter never returns null, because the field's text is converted with toString. A null
     * assignment becomes an empty string. Assigning here fires the TextWatcher below.
     */
    var text: String?
        get() = searchField.text.toString()
        set(value) = searchField.setText(value.orEmpty())

    /**
     * The initial value goes straight into the backing field, so setSearchTypeMode does not run at
     * construction. Every later assignment, including one with the same value, restyles the bar
     * and notifies the listener.
     */
    var currentSearchType: SearchType = SearchType.Address
        set(value) {
            field = value
            setSearchTypeMode()
        }

    /**
     * As with currentSearchType, the initializer skips this setter, so the switch button keeps its
     * layout visibility until the first assignment.
     */
    var showSwitchSearchTypeButton = true
        set(value) {
            field = value
            switchButton.visibility =
                if (value) View.VISIBLE
                else View.GONE
        }


    private fun initView() {
        MapSearchBarBinding.inflate(LayoutInflater.from(context), this, true)
        hideListsButton = findViewById(R.id.roundedButtonMapSearchBar)
        clearTextButton = findViewById(R.id.clearTextButton)
        searchField = findViewById(R.id.searchField)
        switchButton = findViewById(R.id.switchButton)
        searchTypeIcon = findViewById(R.id.searchTypeIcon)
        searchTypeContainer = findViewById(R.id.searchTypeContainer)
        cancelButton = findViewById(R.id.cancelButton)
        backgroundLayout = findViewById(R.id.backgroundLayout)
        collapseButton = findViewById(R.id.roundedButtonMapSearchBarColapseExpand)

        // These are hooks of the base class. They keep the collapse button visible only while the
        // bar is expanded.
        onInternalExpandedListener = {
            collapseButton.visibility = View.VISIBLE
        }

        onInternalCollapsedListener = {
            collapseButton.visibility = View.GONE
        }

        // The caller is notified before collapse() runs, so the callback still sees the expanded
        // state.
        collapseButton.setOnClickListener {
            onCollapseButtonClicked?.invoke()
            collapse()
        }

        // This toggles between the two enum values. The assignment goes through the setter, which
        // restyles the icon, colors and hint.
        switchButton.setOnClickListener {
            currentSearchType =
                if (currentSearchType == SearchType.Address) SearchType.What3Words
                else SearchType.Address
        }

        // Clearing the text already hides the clear button through the watcher. The explicit hide
        // after the callback covers the case where the callback puts text back.
        clearTextButton.setOnClickListener {
            text = ""
            onClearTextClick?.invoke()
            hideClearTextButton()
        }

        cancelButton.setOnClickListener {
            hideCancelButton()
            onCancelButtonClick?.invoke()
        }

        // Returning true consumes only the search action. Any other action returns false, so the
        // platform handles it as usual.
        searchField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // This calls the override below, which also clears the field's focus and hides the
                // keyboard before the search is reported.
                clearFocus()
                onSearch?.invoke(text.orEmpty())

                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The focus check keeps changes made while the field is unfocused, such as an
                // assignment to text before it is focused, from reaching onTextChange.
                if (searchField.isFocused) {
                    onTextChange?.invoke(s.toString())
                }

                // Blank text hides the clear button. For example, "  " hides it and "a" shows it.
                if (s?.toString().isNullOrBlank()) hideClearTextButton() else showClearTextButton()
            }
        })

        hideListsButton.apply {
            setOnClickListener {
                // The callback receives the new state before the field flips. If lists are showing
                // (true), the callback gets false, the field becomes false, and the button
                // switches to the down arrow.
                onListsStateClick?.invoke(!isShowingSomeResultsList)
                isShowingSomeResultsList = !isShowingSomeResultsList
                setBehaviorToListsStateButton(isShowingSomeResultsList)
            }
        }

        // These casts require the background to be a LayerDrawable holding a GradientDrawable
        // under that layer id. Any other drawable makes the cast throw.
        val colorLayerDrawable = (backgroundLayout.background as LayerDrawable).findDrawableByLayerId(R.id.colorLayerDrawable)
        val backgroundDrawable = colorLayerDrawable as GradientDrawable

        backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.search_bar_container_background_color))

        val searchTypeDrawable = searchTypeContainer.background as GradientDrawable
        searchTypeDrawable.setColor(ContextCompat.getColor(context, R.color.search_bar_search_type_container_background_color))
    }

    override fun clearFocus() {
        super.clearFocus()
        searchField.clearFocus()
        Tools.hideKeyboard(context, searchField)
    }

    fun setSwitchButtonEnabled(enabled: Boolean) {
        switchButton.isEnabled = enabled
    }

    fun showCancelButton() {
        animateCancelButton(true)
    }

    fun hideCancelButton() {
        animateCancelButton(false)
    }

    /**
     * Width animation between zero and the cancel-button dimension. The title stays blank while
     * the width changes and is set again only when a show animation ends.
     */
    private fun animateCancelButton(showButton: Boolean) {
        val cancelButtonVisible = cancelButton.visibility == View.VISIBLE
        // Nothing to animate when the button is already in the requested state
        if ((!cancelButtonVisible || showButton) && (cancelButtonVisible || !showButton)) return

        cancelButton.buttonTitle = ""

        // When showing, the button must be visible before growing from zero. When hiding, it stays
        // visible until the animation ends and only then becomes GONE.
        if (showButton) cancelButton.visibility = View.VISIBLE

        val cancelBtnWidth = resources.getDimension(R.dimen.map_search_bar_cancel_button_width).toInt()

        val widthAnimator = ValueAnimator.ofInt(
            if (showButton) 0 else cancelBtnWidth,
            if (showButton) cancelBtnWidth else 0
        ).apply {
            duration = 300
            interpolator = DecelerateInterpolator()

            // Each frame writes the animated width into the layout params and requests layout, so
            // the neighboring views reflow as it changes.
            addUpdateListener { animator ->
                cancelButton.layoutParams.width = animator.animatedValue as Int
                cancelButton.requestLayout()
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (showButton) cancelButton.buttonTitle = context.getString(R.string.cancel)
                    else cancelButton.visibility = View.GONE
                }
            })
        }

        widthAnimator.start()
    }



    private fun showClearTextButton() {
        clearTextButton.visibility = View.VISIBLE
    }

    private fun hideClearTextButton() {
        // Only a VISIBLE button is changed. An INVISIBLE one is left as it is.
        if (clearTextButton.visibility == View.VISIBLE) clearTextButton.visibility = View.GONE
    }

    private fun setSearchTypeMode() {
        // All four styling choices branch on this one flag: icon, icon tint, container color and
        // switch tint. The hint text depends on it too.
        val isW3w = currentSearchType == SearchType.What3Words

        searchTypeIcon.setImageResource(
            if (isW3w) R.drawable.ic_w3w
            else R.drawable.ic_action_search
        )

        searchTypeIcon.setColorFilter(
            ContextCompat.getColor(
                context,
                if (isW3w) R.color.white
                else R.color.search_bar_actions_color
            )
        )

        searchTypeContainer.background.apply {
            this as GradientDrawable
            setColor(
                ContextCompat.getColor(
                    context,
                    if (isW3w) R.color.map_search_type_w3w_background_color
                    else R.color.search_bar_search_type_container_background_color
                )
            )
        }

        switchButton.setColorFilter(
            ContextCompat.getColor(
                context,
                if (isW3w) R.color.white
                else R.color.app_bar_actions_color
            )
        )

        searchField.hint =
            context.getString(if (isW3w) R.string.what3words_direction else R.string.search_any_address)

        onSearchTypeChanged?.invoke(currentSearchType)
    }

    /**
     * With true, the button gets the up arrow, the selected border and the cancel background. With
     * false, it gets the down arrow, the not-selected border and white. The icon color is the same
     * in both states.
     */
    private fun setBehaviorToListsStateButton(showBehavior : Boolean) {
        val drawableIcon = ContextCompat.getDrawable(context, if (showBehavior) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
        hideListsButton.buttonIcon = drawableIcon
        hideListsButton.setBorderColor(ContextCompat.getColor(context, if (!showBehavior) R.color.rounded_not_selected_borders_button else R.color.rounded_selected_borders_button),
            ContextCompat.getColor(context, R.color.rounded_button_dropShadow_color))
        hideListsButton.buttonIconColor = ContextCompat.getColor(context, R.color.map_search_bar_red)
        hideListsButton.buttonColor = ContextCompat.getColor(context, if (!showBehavior) R.color.white else R.color.map_search_bar_cancel_background_color)
    }

    val isListBehaviorButtonStateVisible : Boolean
        get() {
            // Reports false for both INVISIBLE and GONE.
            return (hideListsButton.visibility == View.VISIBLE)
        }
    fun showChangeStateListsButton() {
        hideListsButton.visibility = View.VISIBLE
    }

    fun hideChangeStateListsButton() {
        hideListsButton.visibility = View.GONE
    }


    enum class SearchType{
        Address,
        What3Words
    }

    /**
     * Property initializers above run first. This block then binds every lateinit view, and only
     * after that can any setter touch them.
     */
    init {
        initView()
    }
}
