/*
 * Binds one table row that shows a title, an optional info icon, a dropdown list and an optional
 * custom view. The companion inflates the row layout and builds the holder, then bindData copies a
 * DropdownRowData onto the views. bindData also records the row's enabled state, which
 * setBackground reads later, so bindData must run before setBackground.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.eldarel.ir.R
import com.eldarel.ui.appdropdownitem.AppDropdownItem
import com.eldarel.ui.appdropdownitem.AppDropdownItemStyle
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class AppDropdownItemViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    private val dropdownItem: AppDropdownItem = itemView.findViewById(R.id.dropdownItemViewHolder)
    private val textViewTitle: TextView = itemView.findViewById(R.id.dropdownViewHolderTitle)
    private val infoIconViewHolder: ImageView = itemView.findViewById(R.id.iconDropdownViewHolder)
    private val customViewContainer: FrameLayout = itemView.findViewById(R.id.customViewContainer)

    /**
     * Keeps the enabled flag from the latest bindData so that setBackground can pick the matching
     * background.
     */
    private var isEnabled = true

    @JvmOverloads
    fun bindData(
        rowData: DropdownRowData,
        onItemSelected: ((position: Int) -> Unit)? = null,
        onInfoIconClick: (() -> Unit)? = null
    ) {
        textViewTitle.text = rowData.title ?: ""
        // The icon is shown only when a click callback is passed.
        infoIconViewHolder.visibility = onInfoIconClick?.let { View.VISIBLE } ?: View.GONE
        isEnabled = rowData.isEnabled
        dropdownItem.elementsArray = rowData.dropdownMenu
        dropdownItem.dropdownEnabled = isEnabled
        dropdownItem.dropDownItemStyle = rowData.dropDownItemStyle
        onInfoIconClick?.let {
            infoIconViewHolder.setOnClickListener { onInfoIconClick() }
        } ?: infoIconViewHolder.setOnClickListener(null)
        // A disabled row gets no selection callback, so picks made in it are not reported.
        dropdownItem.onItemSelected = if(!isEnabled) null else onItemSelected
        dropdownItem.setSelectedItem(rowData.lastItemSelected)
        (dropdownItem.layoutParams as LinearLayout.LayoutParams).gravity = rowData.dropdownGravity
        // Clears the previous row's custom view first, because a recycled holder may still contain
        // it.
        customViewContainer.removeAllViews()
        customViewContainer.visibility = rowData.customView?.let { View.VISIBLE } ?: View.GONE
        rowData.customView?.let {
            customViewContainer.addView(it)
        }
        if(rowData.setDropdownWidthToMatchParent) dropdownItem.setWidthMatchParent() else dropdownItem.setWidthWrapParent()
    }

    override fun setBackground(background: Drawable) {
        // Uses the enabled state stored by the most recent bindData.
        itemView.background = getEnabledOrDisabledBackground(isEnabled, background)
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): AppDropdownItemViewHolder {
            // The view is not attached here, but the parent still supplies its layout params.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.dropdown_view_holder_item, parent, false)
            return AppDropdownItemViewHolder(view)
        }
    }
    /**
     * lastItemSelected is an index into dropdownMenu; with the defaults, the first entry is
     * selected.
     */
    data class DropdownRowData @JvmOverloads constructor(

        var dropdownMenu: List<String>,
        var lastItemSelected: Int = 0,
        var title: String? = null,
        val isEnabled: Boolean = true,
        val iconLeft: Int? = null,
        var dropdownGravity: Int = Gravity.CENTER,
        var dropDownItemStyle: AppDropdownItemStyle = AppDropdownItemStyle.CONTAINED,
        var setDropdownWidthToMatchParent: Boolean = false,
        var customView: View? = null
    )
}
