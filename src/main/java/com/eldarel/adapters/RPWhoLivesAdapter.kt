/*
 * Renders a list of WhoLivesHere records as numbered rows in a RecyclerView, each row backed by an
 * inflated RpWhoLivesItemBinding. onCreateViewHolder inflates the row, onBindViewHolder hands
 * ViewHolder.bind the record for that index plus a one-based number, and bind fills every
 * label/value pair from the record. bind first makes every pair visible and only then hides the
 * ones whose data is null, false or unchecked. That order is what lets a recycled row drop the
 * GONE state left by the record it showed before. The only state shared between the adapter and
 * its holders is the list passed to the constructor, which is read by index.
 */
package com.eldarel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.beans.rp.WhoLivesHere
import com.eldarel.ir.databinding.RpWhoLivesItemBinding

/**
 * Adapter over a fixed dataSet list; both the row count and the record bound at each position come
 * straight from this list.
 */
class RPWhoLivesAdapter(private val dataSet: List<WhoLivesHere>) :
    RecyclerView.Adapter<RPWhoLivesAdapter.ViewHolder>() {

    /**
     * Keeps the row's view binding so bind can reach every label and value view without lookups;
     * the same holder is reused for different records as rows scroll.
     */
    class ViewHolder(private val itemBinding: RpWhoLivesItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Only ever sets VISIBLE; hiding is done field by field in bind, so this helper is meant
         * for the reset step alone.
         */
        private fun show(vararg views: View) = views.forEach { it.visibility = View.VISIBLE }

        /**
         * position arrives already one-based from onBindViewHolder and is used only for the row
         * heading; every other view is driven by fields of whoLivesHere.
         */
        fun bind(whoLivesHere: WhoLivesHere, position: Int) {
            // A type of exactly 0 gives "Adult #" and any other value gives "Child #", so type 1
            // at position 3 produces "Child #3".
            itemBinding.label.text = "${if(whoLivesHere.type == 0) "Adult #" else "Child #"}${position}"

            with(itemBinding) {
                // Resets visibility before any field is checked, because a recycled holder keeps
                // whatever was hidden for its previous record. Without this step, a row that once
                // showed a record with no age would keep age and ageLbl GONE for every later
                // record. requiresMedicationList is not in this list, so the medication section
                // below sets its visibility in each branch instead.
                show(age, ageLbl, name, nameLbl, gender, genderLbl,
                    bedroomLocationLbl, bedroomLocationLocation, bedroomLocationFloor,
                    specialAssistanceLayout, young, youngLbl, sight, sightLbl, speech, speechLbl,
                    physically, physicallyLbl, greaterThan, greaterThanLbl, bedridden, bedriddenLbl,
                    mentallyMemoryImpaired, mentallyMemoryImpairedLbl, dementiaAlzheimers, dementiaAlzheimersLbl,
                    dialysis, dialysisLbl, oxygen, oxygenLbl, constantSkilledNurse, constantSkilledNurseLbl,
                    autism, autismLbl, foreignLanguage, foreignLanguageLbl,
                    medicalEquipmentNotTransportable, medicalEquipmentNotTransportableLbl, otherReason, otherReasonLbl,
                    medicalEquipmentLayout, walkerCane, walkerCaneLbl, standardWheelchair, standardWheelchairLbl,
                    motorizedWheelchair, motorizedWheelchairLbl, oxygenConcentrator, oxygenConcentratorLbl,
                    ventilator, ventilatorLbl, suctionMachine, suctionMachineLbl, medicalOther, medicalOtherLbl,
                    requiresMedication, requiresMedicationLbl, medicationsLocated, medicationsLocatedLbl,
                    takeMedicationLbl, takeMedication, primaryCareLbl, physicianName, physicianPhone,
                    additionalInfo, additionalInfoLbl)
            }

            // A non-null age is shown through toString; a null age hides both the value and its
            // label.
            if(whoLivesHere.age != null)
                itemBinding.age.text = whoLivesHere.age.toString()
            else {
                itemBinding.age.visibility = View.GONE
                itemBinding.ageLbl.visibility = View.GONE
            }

            if(whoLivesHere.name != null)
                itemBinding.name.text = whoLivesHere.name
            else {
                itemBinding.name.visibility = View.GONE
                itemBinding.nameLbl.visibility = View.GONE
            }

            // Gender text is decided in three steps that override each other: genderDesc first,
            // then the gender == 2 check, then genderOther, so whichever step runs last wins.
            if(whoLivesHere.genderDesc != null)
                itemBinding.gender.text = whoLivesHere.genderDesc
            else {
                itemBinding.gender.visibility = View.GONE
                itemBinding.genderLbl.visibility = View.GONE
            }

            // A gender code of 2 replaces any description with "Other" and re-shows the pair, even
            // if the null genderDesc branch above had just hidden it. For example, genderDesc null
            // and gender 2 ends with "Other" visible.
            if(whoLivesHere.gender == 2) {
                itemBinding.gender.text = "Other"
                itemBinding.gender.visibility = View.VISIBLE
                itemBinding.genderLbl.visibility = View.VISIBLE
            }

            if(whoLivesHere.genderOther != null) {
                // genderOther has the final say. It is written over both the description and
                // "Other" and forces the pair visible, so genderDesc "Male" with genderOther "X"
                // shows "X".
                itemBinding.gender.text = whoLivesHere.genderOther.toString()
                itemBinding.gender.visibility = View.VISIBLE
                itemBinding.genderLbl.visibility = View.VISIBLE
            }

            //Bedroom Location
            if(whoLivesHere.bedroomLocation != null) {
                // Floor and location go into two separate lines under one label, and all three
                // views are hidden together when there is no bedroomLocation at all.
                itemBinding.bedroomLocationFloor.text = "Floor: ${whoLivesHere.bedroomLocation?.floor}"
                itemBinding.bedroomLocationLocation.text = "Location: ${whoLivesHere.bedroomLocation?.location}"
            } else {
                itemBinding.bedroomLocationLbl.visibility = View.GONE
                itemBinding.bedroomLocationLocation.visibility = View.GONE
                itemBinding.bedroomLocationFloor.visibility = View.GONE
            }

            //Special Assistance
            if(whoLivesHere.specialAssistanceEvacuating != null && whoLivesHere.specialAssistanceEvacuating?.isChecked == true) {
                // Runs only when specialAssistanceEvacuating is present and checked. Otherwise
                // only specialAssistanceLayout is hidden and the inner rows keep the VISIBLE state
                // from the reset. Each yes/no flag here follows the same rule: exactly true shows
                // "Yes", while false or null hides the value and its label.
                if(whoLivesHere.specialAssistanceEvacuating?.youngChild != null && whoLivesHere.specialAssistanceEvacuating?.youngChild == true)
                    itemBinding.young.text = "Yes"
                else {
                    itemBinding.young.visibility = View.GONE
                    itemBinding.youngLbl.visibility = View.GONE
                }

                if(whoLivesHere.specialAssistanceEvacuating?.sightImpaired != null && whoLivesHere.specialAssistanceEvacuating?.sightImpaired == true)
                    itemBinding.sight.text = "Yes"
                else {
                    itemBinding.sight.visibility = View.GONE
                    itemBinding.sightLbl.visibility = View.GONE
                }

                if(whoLivesHere.specialAssistanceEvacuating?.speechImpaired != null && whoLivesHere.specialAssistanceEvacuating?.speechImpaired == true)
                    itemBinding.speech.text = "Yes"
                else {
                    itemBinding.speech.visibility = View.GONE
                    itemBinding.speechLbl.visibility = View.GONE
                }

                if(whoLivesHere.specialAssistanceEvacuating?.physicallyImpaired != null && whoLivesHere.specialAssistanceEvacuating?.physicallyImpaired == true)
                    itemBinding.physically.text = "Yes"
                else {
                    itemBinding.physically.visibility = View.GONE
                    itemBinding.physicallyLbl.visibility = View.GONE
                }

                // greaterThan300Pounds is displayed through the greaterThan and greaterThanLbl
                // views; the pairing is by this code, not by matching names.
                if(whoLivesHere.specialAssistanceEvacuating?.greaterThan300Pounds != null && whoLivesHere.specialAssistanceEvacuating?.greaterThan300Pounds == true)
                    itemBinding.greaterThan.text = "Yes"
                else {
                    itemBinding.greaterThan.visibility = View.GONE
                    itemBinding.greaterThanLbl.visibility = View.GONE
                }

                if(whoLivesHere.specialAssistanceEvacuating?.bedridden != null && whoLivesHere.specialAssistanceEvacuating?.bedridden == true)
                    itemBinding.bedridden.text = "Yes"
                else {
                    itemBinding.bedridden.visibility = View.GONE
                    itemBinding.bedriddenLbl.visibility = View.GONE
                }

                if(whoLivesHere.specialAssistanceEvacuating?.mentallyMemoryImpaired != null && whoLivesHere.specialAssistanceEvacuating?.mentallyMemoryImpaired == true)
                    itemBinding.mentallyMemoryImpaired.text = "Yes"
                else {
                    itemBinding.mentallyMemoryImpaired.visibility = View.GONE
                    itemBinding.mentallyMemoryImpairedLbl.visibility = View.GONE
                }

                if(whoLivesHere.specialAssistanceEvacuating?.dementiaAlzheimers != null && whoLivesHere.specialAssistanceEvacuating?.dementiaAlzheimers == true)
                    itemBinding.dementiaAlzheimers.text = "Yes"
                else {
                    itemBinding.dementiaAlzheimers.visibility = View.GONE
                    itemBinding.dementiaAlzheimersLbl.visibility = View.GONE
                }

                if(whoLivesHere.specialAssistanceEvacuating?.onDialysis != null && whoLivesHere.specialAssistanceEvacuating?.onDialysis == true)
                    itemBinding.dialysis.text = "Yes"
                else {
                    itemBinding.dialysis.visibility = View.GONE
                    itemBinding.dialysisLbl.visibility = View.GONE
                }

                if(whoLivesHere.specialAssistanceEvacuating?.onOxygen != null && whoLivesHere.specialAssistanceEvacuating?.onOxygen == true)
                    itemBinding.oxygen.text = "Yes"
                else {
                    itemBinding.oxygen.visibility = View.GONE
                    itemBinding.oxygenLbl.visibility = View.GONE
                }

                if(whoLivesHere.specialAssistanceEvacuating?.requiresConstantSkilledNursingCare != null && whoLivesHere.specialAssistanceEvacuating?.requiresConstantSkilledNursingCare == true)
                    itemBinding.constantSkilledNurse.text = "Yes"
                else {
                    itemBinding.constantSkilledNurse.visibility = View.GONE
                    itemBinding.constantSkilledNurseLbl.visibility = View.GONE
                }

                // The autism pair stays visible whenever autism is checked, but its text is
                // written only when specialConsiderations is non-null. For example, considerations
                // "quiet room" gives "Yes, quiet room".
                if(whoLivesHere.specialAssistanceEvacuating?.autism != null && whoLivesHere.specialAssistanceEvacuating?.autism?.isChecked == true) {
                    if (whoLivesHere.specialAssistanceEvacuating?.autism?.specialConsiderations != null)
                        itemBinding.autism.text = "Yes, ${whoLivesHere.specialAssistanceEvacuating?.autism?.specialConsiderations}"
                }
                else {
                    itemBinding.autism.visibility = View.GONE
                    itemBinding.autismLbl.visibility = View.GONE
                }

                if(whoLivesHere.specialAssistanceEvacuating?.foreignLanguageOnly != null && whoLivesHere.specialAssistanceEvacuating?.foreignLanguageOnly?.isChecked == true) {
                    // Checked foreign-language-only shows "Yes, " followed by primaryLanguage in
                    // one string, for example "Yes, Spanish".
                    itemBinding.foreignLanguage.text = "Yes, ${whoLivesHere.specialAssistanceEvacuating?.foreignLanguageOnly?.primaryLanguage}"
                }
                else {
                    itemBinding.foreignLanguage.visibility = View.GONE
                    itemBinding.foreignLanguageLbl.visibility = View.GONE
                }

                if(whoLivesHere.specialAssistanceEvacuating?.medicalEquipmentNotEasilyTransportable != null && whoLivesHere.specialAssistanceEvacuating?.medicalEquipmentNotEasilyTransportable?.isChecked == true) {
                    // Same "Yes, " plus text pattern, using the description of the equipment that
                    // is not easily transportable.
                    itemBinding.medicalEquipmentNotTransportable.text = "Yes, ${whoLivesHere.specialAssistanceEvacuating?.medicalEquipmentNotEasilyTransportable?.description}"
                }
                else {
                    itemBinding.medicalEquipmentNotTransportable.visibility = View.GONE
                    itemBinding.medicalEquipmentNotTransportableLbl.visibility = View.GONE
                }

                if(whoLivesHere.specialAssistanceEvacuating?.otherReason != null && whoLivesHere.specialAssistanceEvacuating?.otherReason?.isChecked == true) {
                    // Unlike the other checked entries, otherReason shows its description alone,
                    // with no "Yes" prefix.
                    itemBinding.otherReason.text = whoLivesHere.specialAssistanceEvacuating?.otherReason?.description
                }
                else {
                    itemBinding.otherReason.visibility = View.GONE
                    itemBinding.otherReasonLbl.visibility = View.GONE
                }
            } else
                itemBinding.specialAssistanceLayout.visibility = View.GONE

            //Medical Equipment
            if(whoLivesHere.requiresMedicalEquipment != null && whoLivesHere.requiresMedicalEquipment?.isChecked == true) {
                // Runs only when requiresMedicalEquipment is present and checked; if not, only
                // medicalEquipmentLayout is hidden. Each equipment flag shows "Yes" only when it
                // is exactly true and hides its pair otherwise.
                if(whoLivesHere.requiresMedicalEquipment?.walkerCane != null && whoLivesHere.requiresMedicalEquipment?.walkerCane == true)
                    itemBinding.walkerCane.text = "Yes"
                else {
                    itemBinding.walkerCane.visibility = View.GONE
                    itemBinding.walkerCaneLbl.visibility = View.GONE
                }

                if(whoLivesHere.requiresMedicalEquipment?.standardWheelchair != null && whoLivesHere.requiresMedicalEquipment?.standardWheelchair == true)
                    itemBinding.standardWheelchair.text = "Yes"
                else {
                    itemBinding.standardWheelchair.visibility = View.GONE
                    itemBinding.standardWheelchairLbl.visibility = View.GONE
                }

                if(whoLivesHere.requiresMedicalEquipment?.motorizedWheelchair != null && whoLivesHere.requiresMedicalEquipment?.motorizedWheelchair == true)
                    itemBinding.motorizedWheelchair.text = "Yes"
                else {
                    itemBinding.motorizedWheelchair.visibility = View.GONE
                    itemBinding.motorizedWheelchairLbl.visibility = View.GONE
                }

                if(whoLivesHere.requiresMedicalEquipment?.oxygenConcentratorOrCylinder != null && whoLivesHere.requiresMedicalEquipment?.oxygenConcentratorOrCylinder == true)
                    itemBinding.oxygenConcentrator.text = "Yes"
                else {
                    itemBinding.oxygenConcentrator.visibility = View.GONE
                    itemBinding.oxygenConcentratorLbl.visibility = View.GONE
                }

                if(whoLivesHere.requiresMedicalEquipment?.ventilator != null && whoLivesHere.requiresMedicalEquipment?.ventilator == true)
                    itemBinding.ventilator.text = "Yes"
                else {
                    itemBinding.ventilator.visibility = View.GONE
                    itemBinding.ventilatorLbl.visibility = View.GONE
                }

                if(whoLivesHere.requiresMedicalEquipment?.suctionMachine != null && whoLivesHere.requiresMedicalEquipment?.suctionMachine == true)
                    itemBinding.suctionMachine.text = "Yes"
                else {
                    itemBinding.suctionMachine.visibility = View.GONE
                    itemBinding.suctionMachineLbl.visibility = View.GONE
                }


                // other is free text rather than a flag, so any non-null value, even an empty
                // string, is shown verbatim.
                if(whoLivesHere.requiresMedicalEquipment?.other != null)
                    itemBinding.medicalOther.text = whoLivesHere.requiresMedicalEquipment?.other
                else {
                    itemBinding.medicalOther.visibility = View.GONE
                    itemBinding.medicalOtherLbl.visibility = View.GONE
                }
            } else
                itemBinding.medicalEquipmentLayout.visibility = View.GONE

            //Medication If Evacuated
            if(whoLivesHere.requiresMedicationIfEvacuated != null && whoLivesHere.requiresMedicationIfEvacuated?.isChecked == true) {
                // A checked medication-if-evacuated entry fills two pairs, a fixed "Yes" and the
                // location text. When it is unchecked or absent, all four views are hidden.
                itemBinding.requiresMedication.text = "Yes"
                itemBinding.medicationsLocated.text = whoLivesHere.requiresMedicationIfEvacuated?.location
            } else {
                itemBinding.requiresMedication.visibility = View.GONE
                itemBinding.requiresMedicationLbl.visibility = View.GONE
                itemBinding.medicationsLocated.visibility = View.GONE
                itemBinding.medicationsLocatedLbl.visibility = View.GONE
            }

            //Medication
            if(whoLivesHere.requiresMedication != null && whoLivesHere.requiresMedication?.isChecked == true) {
                // The requiresMedicationList visibility is set explicitly in every branch because
                // the reset step at the top of bind does not cover it. If a branch skipped it, a
                // recycled row could show another record's medication list or hide this one's.
                itemBinding.takeMedication.text = "Yes"
                if(whoLivesHere.requiresMedication?.description != null) {
                    itemBinding.requiresMedicationList.visibility = View.VISIBLE
                    itemBinding.requiresMedicationList.text = whoLivesHere.requiresMedication?.description
                } else
                    itemBinding.requiresMedicationList.visibility = View.GONE
            } else {
                itemBinding.takeMedicationLbl.visibility = View.GONE
                itemBinding.takeMedication.visibility = View.GONE
                itemBinding.requiresMedicationList.visibility = View.GONE
            }

            //Primary Care
            if(whoLivesHere.primaryCarePhysician != null) {
                // The physician name and phone are hidden independently. primaryCareLbl stays
                // visible whenever primaryCarePhysician exists, even if both the name and the
                // phone are null.
                if(whoLivesHere.primaryCarePhysician?.name != null)
                    itemBinding.physicianName.text = "Name: ${whoLivesHere.primaryCarePhysician?.name}"
                else
                    itemBinding.physicianName.visibility = View.GONE

                if(whoLivesHere.primaryCarePhysician?.phoneNumber != null)
                    // The phone number is shown with a "Phone Number: " prefix and is not
                    // reformatted, so it appears exactly as stored.
                    itemBinding.physicianPhone.text = "Phone Number: ${whoLivesHere.primaryCarePhysician?.phoneNumber}"
                else
                    itemBinding.physicianPhone.visibility = View.GONE
            } else {
                itemBinding.primaryCareLbl.visibility = View.GONE
                itemBinding.physicianName.visibility = View.GONE
                itemBinding.physicianPhone.visibility = View.GONE
            }

            //Additional Information
            if(whoLivesHere.additionalInformation != null)
                // Additional information is shown as stored; a null value hides both the text and
                // its label.
                itemBinding.additionalInfo.text = whoLivesHere.additionalInformation
            else {
                itemBinding.additionalInfo.visibility = View.GONE
                itemBinding.additionalInfoLbl.visibility = View.GONE
            }
        }
    }

    /**
     * The row is inflated against the parent for layout parameters but with attachToRoot false,
     * because RecyclerView attaches the returned holder's root itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = RpWhoLivesItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(itemBinding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Adds one so the first row, at index 0, is labelled "#1" rather than "#0".
        viewHolder.bind(dataSet[position], (position + 1))
    }

    /**
     * The count is the list size, so an empty list produces no rows and bind is never called.
     */
    override fun getItemCount() = dataSet.size
}
