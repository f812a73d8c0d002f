/*
 * Binds a list of WhoOwnsProperty records into RecyclerView rows, one rp_contacts_item row per
 * record. Each holder looks up every value view and its matching label view once. onBindViewHolder
 * then fills in the values and hides a value together with its label when the record has no data
 * for it. It also switches all texts to white when DataManager reports night mode. getItemCount
 * sizes the list straight from the same records.
 */
package com.eldarel.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldarel.beans.rp.WhoOwnsProperty
import com.eldarel.ir.R
import com.eldarel.manager.DataManager

class WhoOwnsAdapter : RecyclerView.Adapter<WhoOwnsAdapter.ViewHolder> {

    /**
     * The list passed to the constructor is kept as given. Rows read it by position, and
     * getItemCount reports its size, so both follow whatever the caller's list holds.
     */
    private val dataSet: List<WhoOwnsProperty>

    constructor(dataSet: List<WhoOwnsProperty>) {
        this.dataSet = dataSet
    }

    /**
     * Looks up each value view and its label once per inflated row, so rebinding a recycled row
     * needs no further lookups. Every id must exist in rp_contacts_item, because the fields are
     * non-null TextViews and building the holder throws otherwise.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.label)
        val name: TextView = view.findViewById(R.id.name)
        val cellPhone: TextView = view.findViewById(R.id.cell)
        val homePhone: TextView = view.findViewById(R.id.home)
        val workPhone: TextView = view.findViewById(R.id.work)
        val livesHere: TextView = view.findViewById(R.id.lives)

        val nameLbl: TextView = view.findViewById(R.id.nameLbl)
        val cellPhoneLbl: TextView = view.findViewById(R.id.cellLbl)
        val homePhoneLbl: TextView = view.findViewById(R.id.homeLbl)
        val workPhoneLbl: TextView = view.findViewById(R.id.workLbl)
        val livesHereLbl: TextView = view.findViewById(R.id.livesLbl)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Inflates against the parent without attaching, so the parent's layout params apply while
        // RecyclerView adds the row itself.
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.rp_contacts_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Positions are zero-based, so position 0 shows "Owner #1" and the label numbers rows in
        // list order.
        viewHolder.label.text = "Owner #" + (position + 1)

        // Only night mode changes colors here; in any other case the layout's own colors are left
        // as inflated.
        if (DataManager.getInstance().isNightModeActive) {
            viewHolder.label.setTextColor(Color.WHITE)
            viewHolder.name.setTextColor(Color.WHITE)
            viewHolder.cellPhone.setTextColor(Color.WHITE)
            viewHolder.homePhone.setTextColor(Color.WHITE)
            viewHolder.workPhone.setTextColor(Color.WHITE)
            viewHolder.livesHere.setTextColor(Color.WHITE)
            viewHolder.nameLbl.setTextColor(Color.WHITE)
            viewHolder.cellPhoneLbl.setTextColor(Color.WHITE)
            viewHolder.homePhoneLbl.setTextColor(Color.WHITE)
            viewHolder.workPhoneLbl.setTextColor(Color.WHITE)
            viewHolder.livesHereLbl.setTextColor(Color.WHITE)
        }
        // Each field sets visibility in both branches because holders are reused. A row that
        // earlier hid an empty field must show it again for a record that has it, and the reverse,
        // or another record's state would show.
        if (dataSet[position].name != null) {
            viewHolder.name.text = dataSet[position].name
            viewHolder.name.visibility = View.VISIBLE
            viewHolder.nameLbl.visibility = View.VISIBLE
        } else {
            viewHolder.name.visibility = View.GONE
            viewHolder.nameLbl.visibility = View.GONE
        }

        if (dataSet[position].cellPhoneNumber != null) {
            viewHolder.cellPhone.text = dataSet[position].cellPhoneNumber
            viewHolder.cellPhone.visibility = View.VISIBLE
            viewHolder.cellPhoneLbl.visibility = View.VISIBLE
        } else {
            viewHolder.cellPhone.visibility = View.GONE
            viewHolder.cellPhoneLbl.visibility = View.GONE
        }

        if (dataSet[position].homePhoneNumber != null) {
            viewHolder.homePhone.text = dataSet[position].homePhoneNumber
            viewHolder.homePhone.visibility = View.VISIBLE
            viewHolder.homePhoneLbl.visibility = View.VISIBLE
        } else {
            viewHolder.homePhone.visibility = View.GONE
            viewHolder.homePhoneLbl.visibility = View.GONE
        }

        if (dataSet[position].workPhoneNumber != null) {
            viewHolder.workPhone.text = dataSet[position].workPhoneNumber
            viewHolder.workPhone.visibility = View.VISIBLE
            viewHolder.workPhoneLbl.visibility = View.VISIBLE
        } else {
            viewHolder.workPhone.visibility = View.GONE
            viewHolder.workPhoneLbl.visibility = View.GONE
        }

        // The flag is nullable, so null and false are handled alike. The row shows "Yes" only for
        // true; otherwise both value and label are hidden rather than showing "No".
        if (dataSet[position].livesAtThisLocation != null && dataSet[position].livesAtThisLocation as Boolean) {
            viewHolder.livesHere.text = "Yes"
            viewHolder.livesHere.visibility = View.VISIBLE
            viewHolder.livesHereLbl.visibility = View.VISIBLE
        } else {

            viewHolder.livesHere.visibility = View.GONE
            viewHolder.livesHereLbl.visibility = View.GONE
        }

    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

}
