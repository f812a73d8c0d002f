/*
 * Supplies rows for a ListView-style side menu from a list of SideMenuItem, recycling each
 * inflated side_menu_item view through a holder kept in its tag. Each item is drawn either as a
 * section title or as a menu entry whose icon tint, font, text color and background depend on
 * whether its type equals currentSelected. Taps on entries pass the item's type to the optional
 * listener. Changing currentSelected or calling setItems only updates state, and a row changes on
 * screen only when getView next runs for it.
 */
package com.eldarel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.eldarel.beans.SideMenuItem
import com.eldarel.enums.MenuItemsEnum
import com.eldarel.ir.R

class SideMenuItemsAdapter(items: ArrayList<SideMenuItem>,
                           private var onItemSelectedListener: ((MenuItemsEnum?) -> Unit?)? = null) : BaseAdapter() {

    /**
     * setItems replaces this list. The adapter holds the caller's list itself, not a copy, so
     * later changes to that list show up in getCount and getView.
     */
    private var items: ArrayList<SideMenuItem> = items
    /**
     * getView compares this by identity with each item's type. A null value matches only items
     * whose type is also null.
     */
    var currentSelected: MenuItemsEnum? = null

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(pos: Int): Any {
        return items[pos]
    }

    override fun getItemId(pos: Int): Long {
        // Every row reports the same id, 0, so ids cannot tell rows apart.
        return 0
    }

    override fun getView(pos: Int, view: View?, parent: ViewGroup): View {
        val context = parent.context
        val viewHolder: MenuViewHolder

        var view = view
        // A null view means there is no recycled row, so a new one is inflated and its holder is
        // cached in the tag. Otherwise the tag is cast to the holder that this branch stored
        // earlier.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.side_menu_item, parent, false)
            viewHolder = MenuViewHolder(view)
            view!!.tag = viewHolder
        } else {
            viewHolder = view!!.tag as MenuViewHolder
        }
        val item = items[pos]
        val isSelected = this.currentSelected === item.type
        // Views are recycled, so each branch sets every visibility and property it uses. That way
        // a row never keeps state from the item it showed before.
        if (item.isTitleSection) {
            viewHolder.layout.visibility = View.GONE
            viewHolder.textViewTitleRow.visibility = View.VISIBLE
            viewHolder.textViewTitleRow.text = item.text
            // The empty listener replaces any listener left by a recycled entry row, so tapping a
            // title does not report the previous item's type.
            viewHolder.parentLayout.setOnClickListener { }
        } else {
            viewHolder.layout.visibility = View.VISIBLE
            viewHolder.textViewTitleRow.visibility = View.GONE
            viewHolder.menuText.text = item.text
            // Entry rows need a non-null drawable id, because a null one throws here.
            viewHolder.menuIcon.setImageResource(item.imageDrawableId!!)
            // Concatenating to a string avoids TextView's setText(Int) overload, which would treat
            // the count as a resource id.
            viewHolder.menuCounter.text = "" + item.unreadCounter
            viewHolder.menuCounter.visibility = if (item.unreadCounter > 0) View.VISIBLE else View.GONE
            // The icon gets the selected tint when the item is selected or has new content. For
            // example, an unselected item with hasNewContent is still highlighted.
            viewHolder.menuIcon.setColorFilter(ContextCompat.getColor(context, if (isSelected || item.hasNewContent) R.color.navigation_drawer_selected_menu_item_color else R.color.navigation_drawer_menu_item_color))
            viewHolder.newContentIndicator.visibility = if (item.hasNewContent) View.VISIBLE else View.GONE
            viewHolder.menuText.typeface = ResourcesCompat.getFont(context, if (isSelected) R.font.soleil_semibold else R.font.soleil_regular)
            viewHolder.menuText.setTextColor(ContextCompat.getColor(context, if (isSelected) R.color.table_list_item_text_red_color else R.color.navigation_drawer_menu_item_color))
            viewHolder.layout.setBackgroundResource(if (isSelected) R.drawable.navigation_drawer_selected_item_background else R.color.transparent)
            val params = viewHolder.iconContainer.layoutParams as ViewGroup.MarginLayoutParams
            // The margin is set back to 0 for non-subsections, because a recycled view may still
            // carry a subsection's indent.
            params.leftMargin = if (item.isSubSection) context.resources.getDimension(R.dimen.menu_subsection_left_margin).toInt() else 0
            viewHolder.parentLayout.setOnClickListener { this.onItemSelectedListener?.let { it1 -> it1(item.type) } }
        }
        return view
    }

    /**
     * Scans the list in order and returns the first item whose type is identical to the argument,
     * or null if none matches.
     */
    fun getItem(type: MenuItemsEnum): SideMenuItem? {
        for (i in 0 until items.size) {
            val item = items[i]
            if (item.type === type) {
                return item
            }
        }
        return null
    }

    private class MenuViewHolder(item: View) {
        val layout: RelativeLayout = item.findViewById(R.id.menu_item_layout)
        val menuText: TextView = item.findViewById(R.id.item_text)
        val menuCounter: TextView = item.findViewById(R.id.unread_indicator)
        val menuIcon: ImageView = item.findViewById(R.id.menu_icon)
        val newContentIndicator: View = item.findViewById(R.id.viewNewContentIndicator)
        val iconContainer: View = item.findViewById(R.id.iconContainer)
        val textViewTitleRow: TextView = item.findViewById(R.id.textViewTitleRowSideMenu)
        val parentLayout: FrameLayout = item.findViewById(R.id.sideMenuItemParentLayout)
    }

    fun setItems(items: java.util.ArrayList<SideMenuItem>) {
        this.items = items
    }
}
