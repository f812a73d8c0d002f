/*
 * Builds a row around a TitleAndSeekBarListItem that is created in code with full width and
 * content height. Each shorter bindData overload fills in no listener, a minimum of 0 and a step
 * of 1, then calls the six-argument version. That version copies every value onto the item.
 */
package com.eldarel.viewholders

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eldarel.ui.TitleAndSeekBarListItem
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class TitleAndSeekBarRowViewHolder(itemView: View): AppTableViewBaseViewHolder(itemView) {
    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): TitleAndSeekBarRowViewHolder {
            val context = parent.context
            val titleAndSeekBarListItem = TitleAndSeekBarListItem(context)
            titleAndSeekBarListItem.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            return TitleAndSeekBarRowViewHolder(titleAndSeekBarListItem)
        }
    }

    private val seekBarListItem: TitleAndSeekBarListItem

    init {
        // The cast holds for views made by newInstance and throws for any other view passed to the
        // constructor.
        seekBarListItem = itemView as TitleAndSeekBarListItem
    }

    fun bindData(title: String?, seekBarCurrentValue: Int, seekBarMaxValue: Int) {
        // Example: bindData("Level", 5, 10) binds value 5 in a range of 0 to 10 with step 1 and no
        // callback.
        bindData(title, seekBarCurrentValue, seekBarMaxValue, null, 0, 1)
    }

    fun bindData(title: String?, seekBarCurrentValue: Int, seekBarMaxValue: Int, onSeekBarValueChanged: ((progress: Int) -> Unit)?) {
        bindData(title, seekBarCurrentValue, seekBarMaxValue, onSeekBarValueChanged, 0, 1)
    }

    fun bindData(title: String?, seekBarCurrentValue: Int, seekBarMaxValue: Int, onSeekBarValueChanged: ((progress: Int) -> Unit)?, seekBarMinValue: Int) {
        bindData(title, seekBarCurrentValue, seekBarMaxValue, onSeekBarValueChanged, seekBarMinValue, 1)
    }

    /**
     * The current value is written only after the maximum, minimum and step of this binding. The
     * listener is replaced on every call, even with null, so a recycled row drops the callback of
     * its earlier binding.
     */
    fun bindData(title: String?, seekBarCurrentValue: Int, seekBarMaxValue: Int, onSeekBarValueChanged: ((progress: Int) -> Unit)?, seekBarMinValue: Int, step: Int) {
        seekBarListItem.title = title
        seekBarListItem.seekBarMaxValue = seekBarMaxValue
        seekBarListItem.seekBarMinValue = seekBarMinValue
        seekBarListItem.step = step
        seekBarListItem.seekBarCurrentValue = seekBarCurrentValue
        seekBarListItem.onSeekBarValueChanged = onSeekBarValueChanged
    }

}
