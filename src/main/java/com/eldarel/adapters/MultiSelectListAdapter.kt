package com.eldarel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.beans.SelectableItem
import com.eldarel.ir.R

/**
 * An adapter for selectable list items of [SelectableItem].
 *
 * @param items Items that will be shown in the list.
 * @param onStateChanged Callback handed to each row holder when it is bound. It can be null.
 */
class MultiSelectListAdapter(
    private val items: MutableList<SelectableItem>,
    private val onStateChanged: ((Boolean) -> Unit)?
) : RecyclerView.Adapter<MultiSelectListAdapter.SelectableRowViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableRowViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.checked_text_view, parent, false)
        return SelectableRowViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectableRowViewHolder, position: Int) =
        holder.bind(items[position], position, onStateChanged)

    override fun getItemCount(): Int =  items.size

    class SelectableRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The root of checked_text_view must be a CheckedTextView, or this cast fails when the
         * holder is created.
         */
        private val checkedTextView = itemView as CheckedTextView

        fun bind(data: SelectableItem, position: Int, onStateChanged: ((Boolean) -> Unit)?) {
            checkedTextView.text = data.text
            // This is set on every bind because a recycled row still shows the checked state of
            // the item it held before.
            checkedTextView.isChecked = data.isSelected
        }
    }
}
