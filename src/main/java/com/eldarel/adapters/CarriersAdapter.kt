/*
 * Shows a carrier name and a mail value in each row inflated from carrier_item_tooltip, taking
 * both from two parallel lists at the same position.
 */
package com.eldarel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ir.R

/**
 * mailDataSet is read at the same index as dataSet, so it must be at least as long. Only dataSet sets
 * the item count.
 */
class CarriersAdapter internal constructor(private val dataSet: List<String>, private val mailDataSet: List<String>) : RecyclerView.Adapter<CarriersAdapter.ViewHolder>() {
    /**
     * Holds the two text views, found once per inflated row, so binding does no lookups.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val carrier: TextView
        val mail: TextView


        init {
            carrier =  view.findViewById<View>(R.id.item_carrier) as TextView
            mail =  view.findViewById<View>(R.id.item_mail) as TextView
        }

    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CarriersAdapter.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.carrier_item_tooltip, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: CarriersAdapter.ViewHolder, position: Int) {
        viewHolder.carrier.text = dataSet[position]
        viewHolder.mail.text = mailDataSet[position]
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }


}
