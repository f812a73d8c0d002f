/*
 * Shows one apparatus entry in a table row: its name, an icon picked from the type id, and its
 * status text, with colors and background switched when the status id marks it disabled. bindData
 * sets the texts, icon and colors and stores isApparatusDisabled; setBackground reads that flag,
 * so the background follows whichever data was bound last.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eldarel.beans.ApparatusResponse
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class ApparatusViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {
    /**
     * Nullable because findViewById returns null when the layout lacks the id; every use goes
     * through a safe call.
     */
    private val vehicleName: TextView?
    private val imgTypeVehicle: ImageView?
    private val status: TextView?
    private var isApparatusDisabled = false

    companion object {
        @JvmStatic

        fun newInstance(parent: ViewGroup):ApparatusViewHolder{
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.apparatusrow, parent, false)
            return ApparatusViewHolder(view)
        }
    }

    init {
        vehicleName = itemView.findViewById(R.id.apparatusrow_vehicle)
        imgTypeVehicle = itemView.findViewById(R.id.apparatusrow_type_car)
        status = itemView.findViewById(R.id.apparatusrow_status)
    }

    fun bindData(
            data: ApparatusResponse,
            onItemClick: (() -> Unit)? = null) {
        // Clearing the listener when none is given keeps a recycled row from running the click
        // handler of the row it showed before.
        if (onItemClick != null) {
            itemView.setOnClickListener { onItemClick() }
        } else {
            itemView.setOnClickListener(null)
        }

        val vName = data.name
        vehicleName?.text = vName
        // A null or empty name hides the view with GONE, so it takes no space instead of leaving a
        // blank line.
        vehicleName?.visibility = if (vName != null && vName.isNotEmpty()) View.VISIBLE else View.GONE
        imgTypeVehicle?.setImageResource(apparatusStatus(data.typeId))
        val vStatus = data.status

        status?.text = vStatus
        status?.visibility = if (vStatus != null && vStatus.isNotEmpty()) View.VISIBLE else View.GONE

        // Only statusId 2 counts as disabled; any other value, such as 1 or 3, gets the enabled
        // colors.
        isApparatusDisabled = data.statusId == 2
        if(isApparatusDisabled) {
            vehicleName?.setTextColor(ContextCompat.getColor(itemView.context, R.color.apparatus_title_disabled_color))
            status?.setTextColor(ContextCompat.getColor(itemView.context, R.color.apparatus_status_disabled_color))
        } else {
            vehicleName?.setTextColor(ContextCompat.getColor(itemView.context, R.color.apparatus_title_enabled_color))
            status?.setTextColor(ContextCompat.getColor(itemView.context, R.color.apparatus_status_enabled_color))
        }
    }

    override fun setBackground(background: Drawable) {
        itemView.background = getEnabledOrDisabledBackground(!isApparatusDisabled, background)
    }

    /**
     * Maps the type id to a colored drawable, for example 3 to the white one; ids outside 1 to 4
     * give -1.
     */
    private fun apparatusStatus(id: Int): Int {
        return when (id) {
            1 -> R.drawable.apparatus_status_red
            2 -> R.drawable.apparatus_status_blue
            3 -> R.drawable.apparatus_status_white
            4 -> R.drawable.apparatus_status_yellow
            else -> -1
        }
    }
}
