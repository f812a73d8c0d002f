/*
 * A ConstraintLayout inflates a RecyclerView and shows rows that each pair a radio button with a
 * view built on demand by a callback, with at most one row checked. init gives the callbacks and
 * the row count to a private adapter and refreshes the list. The adapter holds the selected
 * position, the count and the callbacks as shared state. A tap moves the selection by rebinding
 * only the old and new rows, then reports the new position.
 */
package com.eldarel.ui.appradiogroup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ir.R

/**
 * Reusable generic radio group to show a list of views with radio button.
 * @param numberOfOptions Number of elements/radios in the group
 * @param viewForRadioButton Callback triggered to get the complete view for a radio button based on position
 * @param selectedIndex Default selected Radio button position in the list
 * @param onRadioSelected Callback triggered for position of radio selected by user
 */
class AppRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var rvRadioGroup: RecyclerView
    var paddingHorizontal: Int? = null
        set(value) {
            field = value
            // A null value falls back to the dimension resource, so the setter can both set and
            // reset the padding; vertical padding is left unchanged.
            val paddingHorizontal = value ?: (resources.getDimension(R.dimen.app_radio_group_horizontal_padding)).toInt()
            rvRadioGroup.setPadding(paddingHorizontal, rvRadioGroup.paddingTop, paddingHorizontal, rvRadioGroup.paddingBottom)
        }

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.app_radio_group, this)
        rvRadioGroup = findViewById(R.id.rvRadioGroup)
        rvRadioGroup.adapter = AppRadioGroupAdapter()
    }

    /**
     * Construct the Custom Radio Group with the parameters supplied
     */
    @JvmOverloads
    fun init(numberOfOptions: Int, viewForRadioButton: (position: Int) -> View, selectedIndex: Int? = null, onRadioSelected: ((position: Int) -> Unit)? = null) {
        val adapter = rvRadioGroup.adapter as? AppRadioGroupAdapter
        adapter?.viewForRadioButton = viewForRadioButton
        adapter?.onRadioSelected = onRadioSelected
        // The selection is stored before the full refresh so that the checked row binds as
        // checked. A negative index matches no position, so no row is checked and the scroll is
        // skipped.
        if (selectedIndex != null) adapter?.setSelectedIndex(selectedIndex)
        reloadRadioGroup(numberOfOptions)
        if (selectedIndex != null && selectedIndex >= 0) rvRadioGroup.scrollToPosition(selectedIndex)
    }

    /**
     * Builds a styled TextView for each label and passes it to the other init. The count is
     * options.size, so every bound index falls inside the list.
     */
    fun init(options: List<String>, selectedIndex: Int? = null, onRadioSelected: ((position: Int) -> Unit)? = null) {
        init(options.size, { index ->
            return@init TextView(context).apply {
                typeface = ResourcesCompat.getFont(context, R.font.soleil_regular)
                textSize = 16f
                setTextColor(ContextCompat.getColor(context, R.color.app_alert_list_item_text_color))
                text = options[index]
            }
        }, selectedIndex, onRadioSelected)
    }

    @JvmOverloads
    fun reloadRadioGroup(numberOfOptions: Int? = null) {
        if (numberOfOptions != null) {
            val adapter = rvRadioGroup.adapter as? AppRadioGroupAdapter
            adapter?.numberOfRadios = numberOfOptions
        }
        // Rebinds every row, even when only the callbacks changed.
        rvRadioGroup.adapter?.notifyDataSetChanged()
    }

    fun setSelectedIndex(index: Int) {
        val adapter = (rvRadioGroup.adapter as? AppRadioGroupAdapter)
        adapter?.setSelectedIndex(index)
    }

    private class AppRadioButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.radioButton)
        val viewContainer: FrameLayout = itemView.findViewById(R.id.viewContainer)

        fun bindData(isSelected: Boolean, contentView: View, onRadioSelected: () -> Unit) {
            // Rows are recycled, so the previous content view is dropped before the new one is
            // added. The callback must return a view that has no parent, because addView rejects
            // one that has.
            viewContainer.removeAllViews()
            viewContainer.addView(contentView)
            radioButton.isChecked = isSelected
            itemView.setOnClickListener {
                onRadioSelected()
            }
        }
    }

    private class AppRadioGroupAdapter : RecyclerView.Adapter<AppRadioButtonViewHolder>() {
        var selectedIndex: Int? = null
        var onRadioSelected: ((position: Int) -> Unit)? = null
        var numberOfRadios: Int = 0
        var viewForRadioButton: ((position: Int) -> View)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppRadioButtonViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.app_radio_button, parent, false)
            return AppRadioButtonViewHolder(view)
        }

        override fun onBindViewHolder(holder: AppRadioButtonViewHolder, position: Int) {
            val isSelected: Boolean = position == selectedIndex
            // Binding forces viewForRadioButton to be non-null, so init must have set it before
            // any row binds.
            holder.bindData(isSelected, viewForRadioButton!!.invoke(position)) {
                // A tap on the already selected row does nothing, so onRadioSelected fires only
                // when the selection changes.
                if (selectedIndex == null || position != selectedIndex) {
                    this.setSelectedIndex(position)
                    onRadioSelected?.invoke(position)
                }
            }
        }

        override fun getItemCount(): Int {
            return numberOfRadios
        }

        private fun reloadItem(index: Int) {
            // Skips out-of-range indices. For example, a selection of 5 after the count drops to 3
            // is still stored, but no row is refreshed.
            if (index in 0 until numberOfRadios) {
                this.notifyItemChanged(index)
            }
        }

        /**
         * Rebinds the old row first to uncheck it, then the new one. Moving from 1 to 4 rebinds
         * rows 1 and 4 only.
         */
        fun setSelectedIndex(index: Int) {
            val existingSelectedIndex = selectedIndex
            if (existingSelectedIndex != null) reloadItem(existingSelectedIndex)
            selectedIndex = index
            reloadItem(index)
        }
    }
}
