/*
 * Lists DestinationAddresses as checkbox rows, showing each name and its isChecked value as the
 * starting state. Each toggle goes to the optional listener with the row position, the new state
 * and the row view. The adapter never writes that state back into the array, so keeping it in sync
 * is left to the listener.
 */
package com.eldarel.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.model.DestinationAddresses
import com.eldarel.viewholders.CheckBoxRowViewHolder

class DoNotDisturbDestinationAddressAdapter(
    private val destinationAddresses: Array<DestinationAddresses>,
    private val onItemSelectedListener: ((position: Int, isChecked: Boolean, itemView: View) -> Unit)? = null
) : RecyclerView.Adapter<CheckBoxRowViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckBoxRowViewHolder {
        return CheckBoxRowViewHolder.newInstance(parent)
    }

    override fun getItemCount() = destinationAddresses.size

    override fun onBindViewHolder(holder: CheckBoxRowViewHolder, position: Int) {
        val destinationAddress = destinationAddresses[position]
        // The position is captured at bind time, and when no listener was given, toggles are
        // silently ignored.
        holder.bindData(
            CheckBoxRowViewHolder.CheckBoxRowData(
                null,
                destinationAddress.name,
                destinationAddress.isChecked
            ),
            { isChecked ->
                onItemSelectedListener?.invoke(position, isChecked, holder.itemView)
            }
        )
    }
}
