/*
 * Binds an array of ActivatedDevice records to rows that show model, app version, notification
 * flags, and registration and update times. In edit mode each editable row shows a checkbox whose
 * checked state is the inverse of the device's active flag. Changes are written straight back into
 * the array, so the array itself carries the selection. selectAll and unselectall rewrite those
 * flags in bulk and redraw every row.
 */
package com.eldarel.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.beans.ActivatedDevice
import com.eldarel.ir.R
import java.text.SimpleDateFormat
import java.util.Locale

class ActivatedDevicesAdapter internal constructor(private val dataSet: Array<ActivatedDevice>, private val editMode: Boolean) : RecyclerView.Adapter<ActivatedDevicesAdapter.ViewHolder>() {

    /**
     * A checked row means active is false, so this marks every editable device, and non-editable
     * ones keep their current flag.
     */
    fun selectAll() {
        for (device in dataSet) {
            if (device.editable) device.active = false
        }
        notifyDataSetChanged()
    }

    /**
     * Sets active on every device, editable or not, which unchecks every visible box.
     */
    fun unselectall() {
        for (device in dataSet){
            device.active = true
        }
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val deviceName: TextView
        val incident: TextView
        val messaging: TextView
        val registered: TextView
        val updated: TextView
        val delete: CheckBox

        init {
            deviceName =  view.findViewById(R.id.deviceName)
            incident =  view.findViewById(R.id.incident)
            messaging =  view.findViewById(R.id.messaging)
            registered =  view.findViewById(R.id.registered)
            updated =  view.findViewById(R.id.updated)
            delete = view.findViewById(R.id.delete_checkbox)
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ActivatedDevicesAdapter.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.activated_devices_list_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ActivatedDevicesAdapter.ViewHolder, position: Int) {
        // Both timestamps are parsed with this pattern, and parse(String) throws ParseException
        // when the text does not start with a match. The output uses a US 12-hour form with AM/PM.
        val datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS"
        val dateFormat = SimpleDateFormat(datePattern, Locale.US)
        val regdate = dateFormat.parse(dataSet[position].registered)
        val lastUpdateDate = dateFormat.parse(dataSet[position].lastUpdate)
        val format = SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US)
        viewHolder.deviceName.text = dataSet[position].deviceModel + "(App version: " + dataSet[position].version + ")"
        viewHolder.incident.text = "Incidents: " + if (dataSet[position].dispatchNotificationsEnabled) "Yes" else "No"
        viewHolder.messaging.text = "Messaging: " + if (dataSet[position].outboundNotificationsEnabled) "Yes" else "No"
        viewHolder.registered.text = "Registered: " + format.format(regdate)
        viewHolder.updated.text = "Updated: " + format.format(lastUpdateDate)
        if (editMode) {
            // The listener is attached before isChecked is set below, so that assignment fires it
            // and writes the same value back. The position is captured at bind time.
            viewHolder.delete.setOnCheckedChangeListener { _, isChecked -> dataSet[position].active = isChecked.not() }
            // Non-editable devices are greyed out and disabled with the checkbox hidden. The else
            // branch restores all three because rows are recycled.
            if (!dataSet[position].editable) {
                viewHolder.itemView.setBackgroundColor(Color.GRAY)
                viewHolder.itemView.isEnabled = false
                viewHolder.delete.visibility = View.GONE
            }else{
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
                viewHolder.itemView.isEnabled = true
                viewHolder.delete.visibility = View.VISIBLE
                viewHolder.delete.isChecked = dataSet[position].active.not()
            }
        }
    }

    override fun getItemCount() = dataSet.size


}
