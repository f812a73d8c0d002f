/*
 * Binds each RoundedButtonRowData to a RoundedButtonViewHolder by position, reading the list
 * instance it was given, so the owner's in-place changes appear after a notify call.
 */
package com.eldarel.ui.appheadercarouseldetail.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ui.appheadercarouseldetail.viewholder.RoundedButtonViewHolder

class RoundedButtonAdapter(private val context: Context, private var buttonList: ArrayList<RoundedButtonRowData>): RecyclerView.Adapter<RoundedButtonViewHolder>()  {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RoundedButtonViewHolder.newInstance(parent)

    /**
     * The size is read from the shared list on each call, so it matches the owner's inserts and
     * removals.
     */
    override fun getItemCount() = buttonList.size

    override fun onBindViewHolder(holder: RoundedButtonViewHolder, position: Int) {
        holder.bind(buttonList[position])
    }
}
