/*
 * Provides a collapsible text search bar that reports its text to one callback after every edit.
 * The binding inflates the layout into this view, the field and root layout are looked up by id, a
 * TextWatcher forwards each change, and the root's color layer is filled from a color resource.
 * getText and setText give direct access to the field; setText also fires the callback, because it
 * changes the text.
 */
package com.eldarel.ui.appfilterbytextbar

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.eldarel.ir.R
import com.eldarel.ir.databinding.AppFilterByTextSearchBarBinding
import com.eldarel.ui.CollapsibleBaseElement

/**
 * This custom view represents a search bar that allows filtering items based on a search query by text.
 */
class AppFilterByTextSearchBar
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CollapsibleBaseElement(context, attrs, defStyleAttr) {
    private lateinit var editTextFilter: EditText
    private lateinit var parentLayout: RelativeLayout

    /**
     * Callback function triggered when the filter text changes.
     *
     * This function takes a String parameter containing the current filter text.
     */
    var onTextChanged: ((String) -> Unit)? = null

    init {
        initViews()
    }

    private fun initViews() {
        AppFilterByTextSearchBarBinding.inflate(LayoutInflater.from(context), this, true)

        editTextFilter = findViewById(R.id.searchField)
        parentLayout = findViewById(R.id.appFilterByTextSearchBarParentLayout)

        editTextFilter.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                    // Unused
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Unused
                }

                // Null or empty text is reported as "", so the callback always gets a non-null
                // String. Here onTextChanged is the outer class property, not the watcher method
                // with the same name.
                override fun afterTextChanged(s: Editable?) {
                    if (s == null || s.isEmpty()) {
                        onTextChanged?.invoke("")
                        return
                    }

                    onTextChanged?.invoke(s.toString())
                }
            },
        )

        // The root background must be a LayerDrawable with a GradientDrawable layer whose id is
        // colorLayerDrawable; any other background makes these casts throw.
        val layerDrawable = parentLayout.background as LayerDrawable

        val colorDrawable =
            layerDrawable.findDrawableByLayerId(R.id.colorLayerDrawable) as GradientDrawable
        colorDrawable.setColor(
            ContextCompat.getColor(
                context,
                R.color.search_bar_search_by_text_type_container_background_color,
            ),
        )

        val layerDrawableBackground = parentLayout.background as LayerDrawable
        val colorBackgroundDrawable =
            layerDrawableBackground.findDrawableByLayerId(R.id.colorLayerDrawable) as GradientDrawable
        colorBackgroundDrawable.setColor(
            ContextCompat.getColor(
                context,
                R.color.search_bar_search_by_text_type_container_background_color,
            ),
        )
    }

    // Never returns null despite the nullable type, because toString on the field's text always
    // gives a String, which is empty when the field is empty.
    fun getText(): String? = editTextFilter.text.toString()

    // Null clears the field. The change runs afterTextChanged, so onTextChanged receives "" or the
    // new text.
    fun setText(text: String?) {
        editTextFilter.setText(text ?: "")
    }
}
