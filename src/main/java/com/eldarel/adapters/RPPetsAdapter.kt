/*
 * Shows a list of pets as RecyclerView rows, each built from a generated view binding of the pet
 * item layout. onCreateViewHolder inflates that binding and wraps it in a ViewHolder.
 * onBindViewHolder passes the pet at a position, with a one-based number, to bind. bind writes the
 * heading, then shows or hides each field with its caption depending on whether the pet has a
 * value. getItemCount takes the row count from the list's size.
 */
package com.eldarel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eldarel.beans.rp.Pet
import com.eldarel.ir.databinding.RpPetItemBinding

/**
 * Provide views to RecyclerView with data from dataSet.
 */
class RPPetsAdapter(private val dataSet: List<Pet>) :
    RecyclerView.Adapter<RPPetsAdapter.ViewHolder>() {

    /**
     * Provide a reference to the type of views you're using.
     */
    class ViewHolder(private val itemBinding: RpPetItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(pet: Pet, position: Int) {

            // A zoneType of exactly 1 gives an indoor heading; null or any other number gives
            // outdoor. For example, a first pet with zoneType 1 reads Indoor Pet #1, and a second
            // with zoneType 2 reads Outdoor Pet #2.
            itemBinding.label.text =
                if (pet.zoneType != null && pet.zoneType == 1) "Indoor Pet #$position" else "Outdoor Pet #$position"

            // Each field sets visibility in both branches because holders are recycled. A null
            // value hides both value and caption with GONE, and the stale text is left hidden.
            if (pet.type != null) {
                itemBinding.type.text = pet.type
                itemBinding.type.visibility = View.VISIBLE
                itemBinding.typeLbl.visibility = View.VISIBLE
            } else {
                itemBinding.type.visibility = View.GONE
                itemBinding.typeLbl.visibility = View.GONE
            }
            if (pet.name != null) {
                itemBinding.name.text = pet.name
                itemBinding.name.visibility = View.VISIBLE
                itemBinding.nameLbl.visibility = View.VISIBLE
            } else {
                itemBinding.name.visibility = View.GONE
                itemBinding.nameLbl.visibility = View.GONE
            }
            // The Boolean flags are shown as Yes or No text; the !! unwrap only runs after the
            // null check has passed.
            if (pet.dangerousStranger != null) {
                itemBinding.dangerous.text = if (pet.dangerousStranger!!) "Yes" else "No"
                itemBinding.dangerous.visibility = View.VISIBLE
                itemBinding.dangerousLbl.visibility = View.VISIBLE
            } else {
                itemBinding.dangerous.visibility = View.GONE
                itemBinding.dangerousLbl.visibility = View.GONE
            }
            if (pet.serviceAnimal != null) {
                itemBinding.service.text = if (pet.serviceAnimal!!) "Yes" else "No"
                itemBinding.service.visibility = View.VISIBLE
                itemBinding.serviceLbl.visibility = View.VISIBLE
            } else {
                itemBinding.service.visibility = View.GONE
                itemBinding.serviceLbl.visibility = View.GONE
            }
            if (pet.typicalLocation != null) {
                itemBinding.typelocation.text = pet.typicalLocation
                itemBinding.typelocation.visibility = View.VISIBLE
                itemBinding.typelocationLbl.visibility = View.VISIBLE
            } else {
                itemBinding.typelocation.visibility = View.GONE
                itemBinding.typelocationLbl.visibility = View.GONE
            }
            // The weight is written with toString, so it shows in the type's default string form
            // with no unit added.
            if (pet.weight != null) {
                itemBinding.weight.text = pet.weight.toString()
                itemBinding.weight.visibility = View.VISIBLE
                itemBinding.weightLbl.visibility = View.VISIBLE
            } else {
                itemBinding.weight.visibility = View.GONE
                itemBinding.weightLbl.visibility = View.GONE
            }
            // Whether this row shows is decided by caged, but its text comes from cagedDesc.
            if (pet.caged != null) {
                itemBinding.caged.text = pet.cagedDesc.toString()
                itemBinding.caged.visibility = View.VISIBLE
                itemBinding.cagedLbl.visibility = View.VISIBLE
            } else {
                itemBinding.caged.visibility = View.GONE
                itemBinding.cagedLbl.visibility = View.GONE
            }
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val itemBinding = RpPetItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false )
        // The holder keeps the binding, whose typed properties give direct access to the layout's
        // views without findViewById.
        return ViewHolder( itemBinding )
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        viewHolder.bind (dataSet[position], position + 1)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        // An empty list gives zero rows, so bind is never called.
        return dataSet.size
    }
}
