/*
 * Wraps a CheckBoxListItem as a table row. Each bindData overload either builds or takes a
 * CheckBoxRowData, and the data overload copies its fields and callbacks onto the item. The
 * enabled flag from the last bind is kept so that setBackground can pick an enabled or disabled
 * background. Before any bind, that flag is true.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ui.CheckBoxListItem
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class CheckBoxRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {
    /**
     * The defaults make a row unchecked, enabled, with no subtitle and the checkbox not
     * left-aligned. isChecked is the only mutable field.
     */
    data class CheckBoxRowData @JvmOverloads constructor(val title: String?,
                               val subtitle: String?=null,
                               var isChecked: Boolean = false,
                               val isEnabled: Boolean = true,
                               val checkBoxLeftAlignment: Boolean = false) {
        /**
         * This constructor sets isChecked without naming subtitle, so CheckBoxRowData("A", true)
         * gives subtitle null, isEnabled true and no left alignment.
         */
        constructor(title: String?, isChecked: Boolean) : this(title, null, isChecked)
    }

    /**
     * The cast throws ClassCastException unless the holder was built around a CheckBoxListItem, as
     * newInstance does.
     */
    private val checkBoxListItem: CheckBoxListItem = itemView as CheckBoxListItem
    /**
     * setBackground reads this value, so a background applied before the next bind uses the
     * previous row's enabled state.
     */
    private var isEnabled: Boolean = true

    @JvmOverloads
    fun bindData(title: String,
                 isChecked: Boolean,
                 onItemCheckedChange: ((Boolean)->Unit)? = null,
                 onInfoIconClick: (() -> Unit)? = null) {

        bindData(CheckBoxRowData(title = title, isChecked = isChecked),
            onItemCheckedChange, onInfoIconClick)
    }

    /**
     * This overload passes no info-icon callback, so binding through it resets that callback to
     * null.
     */
    fun bindData(title: String,
                 isChecked: Boolean,
                 isEnabled: Boolean,
                 onItemCheckedChange: ((Boolean)->Unit)? = null) {
        bindData(CheckBoxRowData(title = title,
            isChecked = isChecked,
            isEnabled = isEnabled
        ), onItemCheckedChange)
    }

    @JvmOverloads
    fun bindData(data: CheckBoxRowData,
                 onItemCheckedChange: ((Boolean)->Unit)? = null,
                 onInfoIconClick: (() -> Unit)? = null) {
        isEnabled = data.isEnabled
        checkBoxListItem.title = data.title
        checkBoxListItem.subtitle = data.subtitle
        checkBoxListItem.checked = data.isChecked
        // The item is given the inverse flag, so a row whose data has isEnabled false is shown as
        // disabled.
        checkBoxListItem.disabled = !isEnabled
        checkBoxListItem.checkBoxLeftAlignment = data.checkBoxLeftAlignment
        checkBoxListItem.onInfoIconClick = onInfoIconClick
        checkBoxListItem.onItemCheckedChange = onItemCheckedChange
    }

    override fun setBackground(background: Drawable) {
        itemView.background = getEnabledOrDisabledBackground(isEnabled, background)
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): CheckBoxRowViewHolder {

            CheckBoxListItem(parent.context).apply {
                this.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

                return CheckBoxRowViewHolder(this)
            }
        }
    }
}
