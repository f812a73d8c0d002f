/*
 * Turns a list of pets into collapsible table sections and binds their rows into single-row cells.
 * setMainData replaces the inherited sections list with one section per pet, adding a
 * title/subtitle row for each non-null pet field in a fixed order. bindCollapsableData later reads
 * those rows back by section and row index and hands the title and subtitle to a
 * SingleRowViewHolder.
 */
package com.eldarel.fragments

import com.eldarel.beans.rp.Pet
import com.eldarel.datasources.AppTableViewCollapsableDataSourceAndDelegate
import com.eldarel.datasources.AppTableViewCollapsableRow
import com.eldarel.datasources.AppTableViewCollapsableSection
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.viewholders.SingleRowViewHolder

import java.util.ArrayList

class RPPetsDetailsDataSourceAndDelegate(tableView: AppTableView) :
        AppTableViewCollapsableDataSourceAndDelegate(tableView) {

    /**
     * Assumes the section and row at these indices are the collapsible types built by setMainData,
     * and that the holder is a SingleRowViewHolder; any other type makes the casts throw.
     */
    override fun bindCollapsableData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
        val data = ((sections[section] as AppTableViewCollapsableSection).rows[row] as AppTableViewCollapsableRow).let {
            SingleRowViewHolder.SingleRowData(it.title, it.subtitle, false, null, null)
        }

        (holder as SingleRowViewHolder).bind(data, row, null)
    }

    fun setMainData(pets: List<Pet>) {
        sections = ArrayList()

        pets.forEach { pet ->
            val rows = ArrayList<AppTableViewCollapsableRow>()

            pet.type?.let { rows.add(AppTableViewCollapsableRow("Type:", pet.type, 0)) }
            pet.name?.let { rows.add(AppTableViewCollapsableRow(context.getString(R.string.name2), pet.name, 0)) }
            pet.dangerousStranger?.let { rows.add(AppTableViewCollapsableRow("Dangerous to strangers:", if (pet.dangerousStranger!!) "Yes" else "No", 0)) }
            pet.serviceAnimal?.let { rows.add(AppTableViewCollapsableRow("Service Animal:", if (pet.serviceAnimal!!) "Yes" else "No", 0)) }

            pet.typicalLocation?.let { rows.add(AppTableViewCollapsableRow("Typical Location:", pet.typicalLocation, 0)) }
            pet.weight?.let { rows.add(AppTableViewCollapsableRow("Weight:", pet.weight.toString(), 0)) }
            pet.caged?.let { rows.add(AppTableViewCollapsableRow("Caged?:", pet.cagedDesc.toString(), 0)) }
            // A zoneType of 1 gives "Indoor", and any other value or null gives "Outdoor". For
            // example, if the second pet has zoneType 1, its section is titled "Indoor Pet #2".
            sections.add(
                    AppTableViewCollapsableSection(
                            (pet.zoneType?.let { if (it == 1) "Indoor" else null } ?: "Outdoor") + " Pet #${pets.indexOf(pet) + 1}",
                            rows,
                            AppTableViewCollapsableSection.Type.COLLAPSABLE,
                            false
                    )
            )
        }
    }
}
