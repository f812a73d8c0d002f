/*
 * Binds one activated-device record to a table row. The device-based bindData copies the record
 * into an ActiveDeviceRowData and hands it to the second bindData, which fills the text views,
 * reformats two timestamps and sets up the checkbox. That second bindData also stores in isEnabled
 * whether the row is both editable and in edit mode. setBackground reads that flag later, so a
 * bind must come before setBackground for the background to match the current data.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.eldarel.beans.ActivatedDevice
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

class ActivatedDevicesRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {
    private val deviceName: TextView = itemView.findViewById(R.id.deviceName)
    private val incident: TextView = itemView.findViewById(R.id.incident)
    private val messaging: TextView = itemView.findViewById(R.id.messaging)
    private val registeredDate: TextView = itemView.findViewById(R.id.registered_date)
    private val updatedDate: TextView = itemView.findViewById(R.id.updated_date)
    private val deleteChecked: CheckBox = itemView.findViewById(R.id.delete_checkbox)
    /**
     * Stays true until the first bind; after that it holds data.isEnabled && isEditing for
     * setBackground to read.
     */
    private var isEnabled:Boolean = true
    private val activatedDeviceLayout:ConstraintLayout=itemView.findViewById(R.id.activatedDeviceLayout)

    @JvmOverloads
    fun bindData(device: ActivatedDevice, isEditing:Boolean, onItemClick:((Boolean)->Unit)?=null){
        bindData(
            ActiveDeviceRowData(
                deviceModel = device.deviceModel,
                deviceVersion = device.version,
                incident = device.dispatchNotificationsEnabled,
                messaging = device.outboundNotificationsEnabled,
                registeredDate = device.registered,
                updatedDate = device.lastUpdate,
                deleteChecked = device.active,
                isEnabled = device.editable
            ),isEditing,onItemClick
        )
    }

    @JvmOverloads
    fun bindData(data: ActiveDeviceRowData, isEditing:Boolean,onItemCheckedChange: ((Boolean) -> Unit)? = null) {

        // Both timestamps must match this pattern exactly, or parse throws ParseException; parsing
        // runs before any view is touched, so a bad string stops the bind with the row unchanged.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)

        // Parse the input date string to a Date object
        val regDate = sdf.parse(data.registeredDate)
        val upDate = sdf.parse(data.updatedDate)

        // For example, a time part of 13:05:09.250 is shown as 1:05:09 PM, and the milliseconds
        // are dropped.
        val formattedDate = SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US)

        isEnabled = data.isEnabled && isEditing
        deviceName.text = data.deviceModel+"("+"App version: "+data.deviceVersion+")"
        incident.text = booleanToString(data.incident)
        messaging.text = booleanToString(data.messaging)

        // Format the date into a readable format
        registeredDate.text = formattedDate.format(regDate)
        updatedDate.text = formattedDate.format(upDate)
        // The old listener is removed first so that setting isChecked below on a recycled row does
        // not fire the callback of the item bound there before.
        deleteChecked.setOnCheckedChangeListener(null)
        // The box shows the inverse of deleteChecked; !! throws if the value is null, though the
        // constructor default is false.
        deleteChecked.isChecked = (!data.deleteChecked!!)
        deleteChecked.visibility = if (isEditing && data.isEnabled){
            View.VISIBLE
        }else{
            View.GONE
        }
        // Only the new checked state reaches the optional callback; buttonView is ignored.
        deleteChecked.setOnCheckedChangeListener { buttonView, isChecked ->
            onItemCheckedChange?.invoke(isChecked)
        }
    }

    override fun setBackground(background: Drawable) {
        itemView.background = getEnabledOrDisabledBackground(isEnabled,background)
    }

    private fun booleanToString(datum:Boolean):String{
        return if (datum) "Yes" else "No"
    }

    data class ActiveDeviceRowData @JvmOverloads constructor(
        val deviceModel:String,
        val deviceVersion:String,
        val incident:Boolean,
        val messaging:Boolean,
        val registeredDate:String,
        val updatedDate:String,
        val deleteChecked:Boolean? = false,
        val isEnabled:Boolean
    )

    companion object {
        @JvmStatic fun newInstance(parent: ViewGroup): ActivatedDevicesRowViewHolder {
            return ActivatedDevicesRowViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.activated_devices_list_item, parent, false))
        }
    }
}
