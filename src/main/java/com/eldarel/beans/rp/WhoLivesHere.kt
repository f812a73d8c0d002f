/*
 * Describes one resident: who they are, where they sleep, and their medical and evacuation needs.
 */
package com.eldarel.beans.rp

data class WhoLivesHere(
        val _id : String,
        val additionalInformation : String?,
        val age : Int?,
        val bedroomLocation : BedroomLocation?,
        val gender : Int?,
        val genderOther : String?,
        val genderDesc: String?,
        val name : String?,
        val primaryCarePhysician : PrimaryCarePhysician?,
        val requiresMedicalEquipment : RequiresMedicalEquipment?,
        val requiresMedicationIfEvacuated : RequiresMedicationIfEvacuated?,
        val requiresMedication : RequiresMedication?,
        val specialAssistanceEvacuating : SpecialAssistanceEvacuating?,
        val type : Int?,
        val typeDesc : String?
)
