/*
 * Shows a list of emergency contacts as RecyclerView rows, one row per list element, in list
 * order. The layout manager calls onCreateViewHolder to inflate a row and wrap it in a ViewHolder
 * that looks up its text views once. It then calls onBindViewHolder to fill a holder for a
 * position, and getItemCount to learn how many rows exist. Binding reads a shared night mode flag
 * to recolor text, then shows each field with its caption only when the contact has a value for
 * it.
 */
package com.eldarel.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eldarel.beans.rp.EmergencyContact
import com.eldarel.ir.R
import com.eldarel.manager.DataManager

/**
 * Provide views to RecyclerView with data from dataSet.
 */
class RPEmergencyContactsAdapter(private val dataSet: List<EmergencyContact>) :
    RecyclerView.Adapter<RPEmergencyContactsAdapter.ViewHolder>() {

    /**
     * Provide a reference to the type of views you're using.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is found once, when the holder is created, so each later bind of a recycled
         * row reuses these references instead of searching the row's view tree again.
         */
        private val label: TextView = view.findViewById(R.id.label)
        private val name: TextView = view.findViewById(R.id.name)
        private val cellPhone: TextView = view.findViewById(R.id.cell)
        private val homePhone: TextView = view.findViewById(R.id.home)

        private val workPhone: TextView = view.findViewById(R.id.work)
        private val livesHere: TextView = view.findViewById(R.id.lives)

        /**
         * The Lbl views are the captions beside each value; binding shows or hides each caption
         * together with its value.
         */
        private val nameLbl: TextView = view.findViewById(R.id.nameLbl)
        private val cellPhoneLbl: TextView = view.findViewById(R.id.cellLbl)
        private val homePhoneLbl: TextView = view.findViewById(R.id.homeLbl)

        private val workPhoneLbl: TextView = view.findViewById(R.id.workLbl)
        private val livesHereLbl: TextView = view.findViewById(R.id.livesLbl)

        /**
         * The fields are private, so onBindViewHolder reaches every view through these getters.
         */
        fun getName(): TextView {
            return name
        }

        fun getCellPhone(): TextView {
            return cellPhone
        }

        fun getHomePhone(): TextView {
            return homePhone
        }

        fun getWorkPhone(): TextView {
            return workPhone
        }

        fun getLivesHere(): TextView {
            return livesHere
        }

        fun getNameLbl(): TextView {
            return nameLbl
        }

        fun getCellPhoneLbl(): TextView {
            return cellPhoneLbl
        }

        fun getHomePhoneLbl(): TextView {
            return homePhoneLbl
        }

        fun getWorkPhoneLbl(): TextView {
            return workPhoneLbl
        }

        fun getLivesHereLbl(): TextView {
            return livesHereLbl
        }

        fun getLabel(): TextView {
            return label
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.rp_contacts_item, viewGroup, false)
        // The row is inflated with attachToRoot false because RecyclerView attaches and detaches
        // rows itself.
        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element

        viewHolder.getLabel().text = "Emergency Contact #" + (position + 1)

        // The heading numbers rows from one, so position 0 reads Emergency Contact #1. Colors
        // change only when the DataManager singleton reports night mode: then every value, caption
        // and the heading turn white; when the flag is off this method sets no colors.
        if (DataManager.getInstance().isNightModeActive) {
            viewHolder.getName().setTextColor(Color.WHITE)

            viewHolder.getCellPhone().setTextColor(Color.WHITE)
            viewHolder.getHomePhone().setTextColor(Color.WHITE)

            viewHolder.getWorkPhone().setTextColor(Color.WHITE)
            viewHolder.getLivesHere().setTextColor(Color.WHITE)

            viewHolder.getNameLbl().setTextColor(Color.WHITE)

            viewHolder.getCellPhoneLbl().setTextColor(Color.WHITE)
            viewHolder.getHomePhoneLbl().setTextColor(Color.WHITE)
            viewHolder.getLabel().setTextColor(Color.WHITE)

            viewHolder.getWorkPhoneLbl().setTextColor(Color.WHITE)
            viewHolder.getLivesHereLbl().setTextColor(Color.WHITE)
        }
        // Every field below sets visibility in both branches because rows are recycled, so a
        // holder last bound to a contact with a name must hide that row again for a contact
        // without one. A null value hides value and caption with GONE, so the row takes no space;
        // its old text stays but is not shown.
        if (dataSet[position].name != null) {
            viewHolder.getName().text = dataSet[position].name
            viewHolder.getName().visibility = View.VISIBLE
            viewHolder.getNameLbl().visibility = View.VISIBLE
        } else {
            viewHolder.getName().visibility = View.GONE
            viewHolder.getNameLbl().visibility = View.GONE
        }
        // Cell, home and work numbers follow the same rule as the name, each shown or hidden on
        // its own.
        if (dataSet[position].cellPhoneNumber != null) {
            viewHolder.getCellPhone().text = dataSet[position].cellPhoneNumber
            viewHolder.getCellPhone().visibility = View.VISIBLE
            viewHolder.getCellPhoneLbl().visibility = View.VISIBLE
        } else {
            viewHolder.getCellPhone().visibility = View.GONE
            viewHolder.getCellPhoneLbl().visibility = View.GONE
        }
        if (dataSet[position].homePhoneNumber != null) {
            viewHolder.getHomePhone().text = dataSet[position].homePhoneNumber
            viewHolder.getHomePhone().visibility = View.VISIBLE
            viewHolder.getHomePhoneLbl().visibility = View.VISIBLE
        } else {
            viewHolder.getHomePhone().visibility = View.GONE
            viewHolder.getHomePhoneLbl().visibility = View.GONE
        }
        if (dataSet[position].workPhoneNumber != null) {
            viewHolder.getWorkPhone().text = dataSet[position].workPhoneNumber
            viewHolder.getWorkPhone().visibility = View.VISIBLE
            viewHolder.getWorkPhoneLbl().visibility = View.VISIBLE
        } else {
            viewHolder.getWorkPhone().visibility = View.GONE
            viewHolder.getWorkPhoneLbl().visibility = View.GONE
        }
        // Unlike the other fields, this row appears only when the flag is true; false and null
        // both hide it.
        if (dataSet[position].livesAtThisLocation != null && dataSet[position].livesAtThisLocation == true) {
            viewHolder.getLivesHere().visibility = View.VISIBLE
            viewHolder.getLivesHereLbl().visibility = View.VISIBLE
            viewHolder.getLivesHere().text =
                if (dataSet[position].livesAtThisLocation!!) "Yes" else "No"
        } else {
            viewHolder.getLivesHere().visibility = View.GONE
            viewHolder.getLivesHereLbl().visibility = View.GONE
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return dataSet.size
    }
}
