/*
 * Shows each Device's model as a checkbox row, checked from device.isChecked, and forwards every
 * toggle with its position to the required onCheckedListener.
 */
package com.eldarel.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.model.Device
import com.eldarel.viewholders.CheckBoxRowViewHolder

class DoNotDisturbMyDevicesListAdapter(
    private val devices: Array<Device>,
    private val onCheckedListener: (position: Int, checked: Boolean) -> Unit
) : RecyclerView.Adapter<CheckBoxRowViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckBoxRowViewHolder {
        return CheckBoxRowViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: CheckBoxRowViewHolder, position: Int) {
        val device = devices[position]
        // State is only read from the array here, so unless the listener updates the Device, a
        // rebind shows the old state.
        holder.bindData(
            CheckBoxRowViewHolder.CheckBoxRowData(
                null,
                device.model,
                device.isChecked
            ),
            { checked ->
                onCheckedListener.invoke(position, checked)
            }
        )
    }

    override fun getItemCount() = devices.size

}
