/*
 * Turns a list of household members into collapsible table sections, one per person, and binds
 * each row into a single-row cell. setMainData replaces the inherited sections list. For each
 * person it appends a row for every present field in a fixed order, and expands checked
 * assistance, equipment and medication groups into follow-up rows. Rows built with type 1 act as
 * headers: bindCollapsableData gives them the disabled background colour, while type 0 rows get
 * none. Rows appear in the order of the add calls below, so reordering those calls reorders the
 * display.
 */
package com.eldarel.fragments

import com.eldarel.beans.rp.WhoLivesHere
import com.eldarel.datasources.AppTableViewCollapsableDataSourceAndDelegate
import com.eldarel.datasources.AppTableViewCollapsableRow
import com.eldarel.datasources.AppTableViewCollapsableSection
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.viewholders.SingleRowViewHolder

import java.util.ArrayList

class RPWhoLivesHereDataSourceAndDelegate(tableView: AppTableView) :
        AppTableViewCollapsableDataSourceAndDelegate(tableView) {

    /**
     * Reads the row back by section and row index. The casts assume setMainData built these
     * sections and that the holder is a SingleRowViewHolder, and they throw otherwise.
     */
    override fun bindCollapsableData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
        val cSection = (sections[section] as AppTableViewCollapsableSection)
        val data = (cSection.rows[row] as AppTableViewCollapsableRow).let {
            // Of the row's properties only title, subtitle and type are read. Type is the only one
            // that changes styling, through the last argument; every other argument is the same
            // for all rows.
            SingleRowViewHolder.SingleRowData(
                    it.title,
                    it.subtitle,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    // header rows (type 1) get the disabled background
                    if ((cSection.rows[row] as AppTableViewCollapsableRow).type == 1)
                        R.color.app_table_view_row_background_color_disabled else null
            )
        }

        (holder as SingleRowViewHolder).bind(data, row, null)
    }

    /**
     * Each call starts from a fresh list, so sections from an earlier call are dropped rather than
     * merged with the new data.
     */
    fun setMainData(data: List<WhoLivesHere>) {
        sections = ArrayList()

        // Every person yields a section, even one with no present fields, which simply gets an
        // empty row list.
        data.forEach { whoLivesHere ->
            val rows = ArrayList<AppTableViewCollapsableRow>()

            // Ordinary rows use type 0. Only the physician header further down uses type 1, the
            // header style picked out in bindCollapsableData.
            whoLivesHere.name?.let {
                rows.add(
                        AppTableViewCollapsableRow(
                                context.getString(R.string.name2),
                                whoLivesHere.name,
                                0
                        )
                )
            }
            whoLivesHere.age?.let { rows.add(AppTableViewCollapsableRow("Age:", whoLivesHere.age.toString(), 0)) }

            // Gender follows a precedence. A non-null genderOther wins; otherwise gender 2 shows
            // "Other"; otherwise genderDesc is shown if present; if all are missing, no gender row
            // is added. For example, genderOther null, gender 2 and genderDesc "Female" shows
            // "Other".
            if (whoLivesHere.genderOther != null)
                rows.add(AppTableViewCollapsableRow("Gender:", whoLivesHere.genderOther, 0))
            else {
                if (whoLivesHere.gender != null && whoLivesHere.gender == 2) {
                    rows.add(AppTableViewCollapsableRow("Gender:", "Other", 0))
                } else if (whoLivesHere.genderDesc != null) {
                    rows.add(AppTableViewCollapsableRow("Gender:", whoLivesHere.genderDesc, 0))
                }
            }

            whoLivesHere.bedroomLocation?.let {
                // Each present part contributes one line ending in a newline. For example, floor
                // "2" and location "North" build "Floor: 2\nLocation: North\n".
                val value = (it.floor?.let { "Floor: $it\n" }
                        ?: "") + (it.location?.let { "Location: $it\n" } ?: "")

                // dropLast(1) strips the trailing newline, turning the example into "Floor:
                // 2\nLocation: North". If floor and location are both null, the value is empty,
                // dropLast leaves it empty, and the row is still added with an empty value.
                rows.add(AppTableViewCollapsableRow("Bedroom Location:", value.dropLast(1), 0))
            }

            whoLivesHere.specialAssistanceEvacuating?.let {
                // Comparing with true treats a null isChecked the same as false, so none of the
                // rows in this block appear unless the box is explicitly checked.
                if (it.isChecked == true) {
                    rows.add(
                            AppTableViewCollapsableRow(
                                    "May need special assistance evacuating or following instructions:",
                                    context.getString(R.string.rp_yes),
                                    0
                            )
                    )

                    // Each flag below adds its row only when it is true; a false or null flag adds
                    // nothing. The nested lets re-read the group through whoLivesHere, because it
                    // here is the flag, not the group.
                    whoLivesHere.specialAssistanceEvacuating?.youngChild?.let { if (it) rows.add(AppTableViewCollapsableRow("Young child:", context.getString(R.string.rp_yes), 0)) }
                    whoLivesHere.specialAssistanceEvacuating?.sightImpaired?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Sight Impaired:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.specialAssistanceEvacuating?.speechImpaired?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Speech Impaired:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.specialAssistanceEvacuating?.physicallyImpaired?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Physically Impaired:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.specialAssistanceEvacuating?.greaterThan300Pounds?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Weighs more than 300 pounds:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.specialAssistanceEvacuating?.bedridden?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Bedridden:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.specialAssistanceEvacuating?.mentallyMemoryImpaired?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Mentally Memory Impaired:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.specialAssistanceEvacuating?.dementiaAlzheimers?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Dementia or Alzheimers:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.specialAssistanceEvacuating?.onDialysis?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "On Dialysis:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.specialAssistanceEvacuating?.onOxygen?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "On Oxygen:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.specialAssistanceEvacuating?.requiresConstantSkilledNursingCare?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Requires constant skilled nursing care:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }

                    // Autism is a checked sub-group, not a plain flag. With specialConsiderations
                    // "needs quiet", the value reads the rp_yes text, a comma, then "needs quiet";
                    // without it, only the rp_yes text is shown.
                    whoLivesHere.specialAssistanceEvacuating?.autism?.let {
                        if (it.isChecked == true) {
                            if (it.specialConsiderations != null)
                                rows.add(
                                        AppTableViewCollapsableRow(
                                                "Autism:",
                                                "${context.getString(R.string.rp_yes)}, ${it.specialConsiderations}",
                                                0
                                        )
                                )
                            else
                                rows.add(
                                        AppTableViewCollapsableRow(
                                                "Autism:",
                                                context.getString(R.string.rp_yes),
                                                0
                                        )
                                )
                        }
                    }

                    // Unlike the rows above, the prefix here is the literal "Yes", not the rp_yes
                    // string resource. A resource change therefore does not reach this row or the
                    // medical-equipment row below.
                    whoLivesHere.specialAssistanceEvacuating?.foreignLanguageOnly?.let {
                        if (it.isChecked == true)
                            rows.add(
                                    AppTableViewCollapsableRow(
                                            "Foreign Language Only:",
                                            "Yes, ${it.primaryLanguage}",
                                            0
                                    )
                            )
                    }

                    whoLivesHere.specialAssistanceEvacuating?.medicalEquipmentNotEasilyTransportable?.let {
                        if (it.isChecked == true)
                            rows.add(
                                    AppTableViewCollapsableRow(
                                            "Medical equipment not easily transportable:",
                                            "Yes, ${it.description}",
                                            0
                                    )
                            )
                    }

                    // Here the description itself is the value, with no yes prefix.
                    whoLivesHere.specialAssistanceEvacuating?.otherReason?.let {
                        if (it.isChecked == true)
                            rows.add(
                                    AppTableViewCollapsableRow(
                                            "Other Reason or circumstances we should know:",
                                            it.description,
                                            0
                                    )
                            )
                    }
                }
            }

            whoLivesHere.requiresMedicalEquipment?.let {
                // Like the assistance block, the equipment rows only appear when isChecked is
                // exactly true.
                if (it.isChecked == true) {
                    rows.add(
                            AppTableViewCollapsableRow(
                                    "Requires medical equipment:",
                                    context.getString(R.string.rp_yes),
                                    0
                            )
                    )
                    // Each equipment flag adds a row only when true. In this lambda it is the
                    // flag, and the group is re-read through whoLivesHere.
                    whoLivesHere.requiresMedicalEquipment?.walkerCane?.let { if (it) rows.add(AppTableViewCollapsableRow("Walker cane:", context.getString(R.string.rp_yes), 0)) }
                    whoLivesHere.requiresMedicalEquipment?.standardWheelchair?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Standard Wheelchair:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.requiresMedicalEquipment?.motorizedWheelchair?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Motorized Wheelchair:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.requiresMedicalEquipment?.oxygenConcentratorOrCylinder?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Oxygen concentrator or cylinder:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.requiresMedicalEquipment?.ventilator?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Ventilator:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    whoLivesHere.requiresMedicalEquipment?.suctionMachine?.let {
                        if (it) rows.add(
                                AppTableViewCollapsableRow(
                                        "Suction Machine:",
                                        context.getString(R.string.rp_yes),
                                        0
                                )
                        )
                    }
                    // The Other row depends only on the text being non-null, not on a flag; the
                    // text itself becomes the value.
                    whoLivesHere.requiresMedicalEquipment?.other?.let {
                        rows.add(
                                AppTableViewCollapsableRow(
                                        "Other:",
                                        it,
                                        0
                                )
                        )
                    }
                }
            }

            whoLivesHere.requiresMedication?.let {
                if (it.isChecked == true) {
                    rows.add(
                            AppTableViewCollapsableRow(
                                    "This person take medications:",
                                    context.getString(R.string.rp_yes),
                                    0
                            )
                    )
                    // The description row has a null title, so it shows as a bare value directly
                    // under the yes row.
                    whoLivesHere.requiresMedication?.description?.let { rows.add(AppTableViewCollapsableRow(null, it, 0)) }
                }
            }

            whoLivesHere.requiresMedicationIfEvacuated?.let {
                if (it.isChecked == true) {
                    rows.add(
                            AppTableViewCollapsableRow(
                                    "Requires medications that should be brought with this person if evacuated:",
                                    context.getString(R.string.rp_yes),
                                    0
                            )
                    )
                    // This row is added whenever the box is checked, even if location is null, in
                    // which case the row carries a null value.
                    rows.add(
                            AppTableViewCollapsableRow(
                                    "These are located where?:",
                                    it.location,
                                    0
                            )
                    )
                }
            }

            whoLivesHere.primaryCarePhysician?.let {
                // Type 1 marks this as a header row with a null value; bindCollapsableData draws
                // it with the disabled background. It is added whenever a physician object is
                // present, even if both name and phone are null.
                rows.add(
                        AppTableViewCollapsableRow(
                                "Primary Care Physician",
                                null,
                                1
                        )
                )
                // In these lambdas it is the name or phone string, not the physician. Each is
                // added below the header only when it is non-null.
                it.name?.let { rows.add(AppTableViewCollapsableRow("Name:", it, 0)) }
                it.phoneNumber?.let { rows.add(AppTableViewCollapsableRow("Phone Number:", it, 0)) }
            }
            whoLivesHere.additionalInformation?.let {
                rows.add(
                        AppTableViewCollapsableRow(
                                "Any additional specific information concerning this individual that may assist in any emergency response at this location?",
                                it,
                                0
                        )
                )
            }

            // A type of 0 gives "Adult", and any other value or null gives "Child". For example,
            // the first person with type 0 is "Adult #1", and a second with type null is "Child
            // #2". The number comes from indexOf, so a person equal to an earlier entry gets that
            // earlier entry's number.
            sections.add(
                    AppTableViewCollapsableSection(
                            (whoLivesHere.type?.let { if (it == 0) "Adult" else null }
                                    ?: "Child") + " #${data.indexOf(whoLivesHere) + 1}",
                            rows,
                            AppTableViewCollapsableSection.Type.COLLAPSABLE,
                            false
                    )
            )
        }
    }
}
