/*
 * Flattens titled sections of check-box rows into one RecyclerView list, where each section's
 * header string comes before its rows. The row kind depends on whether a flat entry is a String.
 * itemCountPerSection lets the click handlers turn a flat position back into a section index and a
 * row index within that section. Checking a row writes the new state into its data object before
 * the optional callback runs. reloadData rebuilds both lists and refreshes the whole view.
 */
package com.eldarel.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eldarel.viewholders.CheckBoxRowViewHolder
import com.eldarel.viewholders.LargeHeaderViewHolder

class SingleListAdapterWithCheckBox @JvmOverloads constructor(rowsData: List<Pair<String?, List<CheckBoxRowViewHolder.CheckBoxRowData>>>,
                                    private val onItemClick: ((Boolean, Int, Int) -> Unit? )? = null,
                                    private val onInfoIconClick: ((Int, Int) -> Unit? )? = null
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val ROW_TYPE_HEADER: Int = 1
        const val ROW_TYPE_CHECK: Int = 2

        @JvmStatic
        @JvmOverloads
        fun fromList(rowsData: List<CheckBoxRowViewHolder.CheckBoxRowData>,
                     onItemClick: ((Boolean, Int, Int) -> Unit? )? = null,
                     onInfoIconClick: ((Int, Int) -> Unit? )? = null): SingleListAdapterWithCheckBox {
            // Wraps a plain list as a single untitled section, so the list still starts with a
            // header row at position 0.
            return SingleListAdapterWithCheckBox(listOf(Pair(null, rowsData)), onItemClick, onInfoIconClick)
        }
    }

    /**
     * Holds headers as String entries and rows as CheckBoxRowData, in display order. This list and
     * itemCountPerSection must always be rebuilt together.
     */
    private var flatList: ArrayList<Any> = ArrayList()
    private var itemCountPerSection: ArrayList<Int> = ArrayList()

    init {
        loadData(rowsData)
    }

    private fun loadData(data: List<Pair<String?, List<CheckBoxRowViewHolder.CheckBoxRowData>>>) {
        data.forEach { section ->
            flatList.add(section.first ?: "")
            flatList.addAll(section.second)
            itemCountPerSection.add(section.second.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ROW_TYPE_HEADER -> LargeHeaderViewHolder.newInstance(parent)
            else -> CheckBoxRowViewHolder.newInstance(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (flatList[position]) {
            is String -> ROW_TYPE_HEADER
            else -> ROW_TYPE_CHECK
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = flatList[position]) {
            is String -> {
                (holder as LargeHeaderViewHolder).bindData(item, 50f)
            }
            else -> (holder as CheckBoxRowViewHolder).bindData(item as CheckBoxRowViewHolder.CheckBoxRowData,
                { checked ->
                    item.isChecked = checked
                    // The position captured at bind time is converted to a section index and a row
                    // index, both zero-based.
                    onItemClick?.invoke(
                        checked,
                        getSection(position),
                        getRow(position)
                    )
                },
                if (onInfoIconClick != null) {{ onInfoIconClick.invoke(getSection(position), getRow(position)) }} else null
            )
        }
    }

    override fun getItemCount(): Int = flatList.size

    /**
     * Walks the sections and adds each header plus its rows to a running end position. For counts
     * [2,3], position 0 is a header, 1-2 are section 0, 3 is a header and 4-6 are section 1.
     * Position 4 fails 4<=3, then passes 4<=7, so it gives section 1.
     */
    private fun getSection(position: Int) : Int {
        var totalItems = 0
        itemCountPerSection.forEachIndexed { index, itemCount ->
            totalItems += 1 + itemCount
            if (position <= totalItems) return index
        }
        return 0
    }

    /**
     * Uses the same walk as getSection and subtracts the position of the section's first row. For
     * counts [2,3], position 4 gives 4-(7-3)=0 and position 2 gives 2-(3-2)=1.
     */
    private fun getRow(position: Int) : Int {
        var totalItems = 0
        itemCountPerSection.forEachIndexed { _, itemCount ->
            totalItems += 1 + itemCount
            if (position <= totalItems) return position - (totalItems - itemCount)
        }
        return 0
    }

    fun reloadData(newData: List<Pair<String?, List<CheckBoxRowViewHolder.CheckBoxRowData>>>) {
        // Creates new lists instead of clearing the old ones, then refreshes everything, because
        // every row's position may have changed.
        flatList = ArrayList()
        itemCountPerSection = ArrayList()
        loadData(newData)
        notifyDataSetChanged() //Update the list on the screen
    }
}
