/*
 * Shows a horizontal strip of attachments inside a list row. newInstance inflates the row.
 * bindData then gives its RecyclerView a horizontal layout manager and a new
 * ImagePickerCellAdapter over the given array, passing the optional click callback on to that
 * adapter.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.adapters.ImagePickerCellAdapter
import com.eldarel.beans.Attachment
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class ImagesPickerGridViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    private var attachments : Array<Attachment>? = null
    private val imageRecyclerView = itemView.findViewById<RecyclerView>(R.id.tech_support_attachments)

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): ImagesPickerGridViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.image_picker_list_item, parent, false)
            return ImagesPickerGridViewHolder(view)
        }
    }

    @JvmOverloads
    fun bindData(
        attachments: Array<Attachment>,
        onClick: ((Int)->Unit)? = null
    ) {
        this.attachments = attachments
        // Layout manager and adapter are rebuilt on every bind, so a recycled row shows only the
        // array passed this time.
        imageRecyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        imageRecyclerView.adapter =
            ImagePickerCellAdapter(
                attachments,
                itemView.context,
                onClick)
    }
}
