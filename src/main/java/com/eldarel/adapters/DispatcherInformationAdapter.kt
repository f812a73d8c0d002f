/*
 * Lists IncidentDestinations by name, with a checkbox that mirrors each entry's isAssigned flag.
 * Only in edit mode is the checkbox made clickable and wired to write its state back into the
 * array, so the array holds the user's choices.
 */
package com.eldarel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.beans.IncidentDestinations
import com.eldarel.ir.R

class DispatcherInformationAdapter internal constructor(private val dataSet: Array<IncidentDestinations>, private val editMode: Boolean) : RecyclerView.Adapter<DispatcherInformationAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dispatchAlias: TextView
        val isActive: CheckBox


        init {
            dispatchAlias =  view.findViewById<View>(R.id.incidentdetinations_row_lbl_name) as TextView
            isActive =  view.findViewById<View>(R.id.incidentdetinations_row_checkbox) as CheckBox
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DispatcherInformationAdapter.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.incidentdestinations_row, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (editMode) {
            // Clickable and focusable are only ever set to true here, and nothing in this adapter
            // sets them back to false.
            viewHolder.isActive.isClickable = true
            viewHolder.isActive.isFocusable = true
            viewHolder.isActive.setOnCheckedChangeListener { buttonView, isChecked ->
                dataSet[position].isAssigned = isChecked
            }

        }
        viewHolder.dispatchAlias.text = dataSet[position].name
        // This runs after the listener is attached, so in edit mode the assignment fires it and
        // writes the same value back to isAssigned.
        viewHolder.isActive.isChecked = dataSet[position].isAssigned

    }

    override fun getItemCount(): Int {
        return dataSet.size
    }


}
