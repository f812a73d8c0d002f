/*
 * Immutable record of evacuation assistance needs: mostly nullable Boolean flags, plus a few typed
 * objects for particular needs.
 */
package com.eldarel.beans.rp

/**
 * Only isChecked is non-null among the sixteen properties; data class equality compares all
 * sixteen.
 */
data class SpecialAssistanceEvacuating (
    val autism: Autism?,
    val bedridden: Boolean?,
    val dementiaAlzheimers: Boolean?,
    val foreignLanguageOnly: ForeignLanguage?,
    val greaterThan300Pounds: Boolean?,
    val isChecked: Boolean,
    val medicalEquipmentNotEasilyTransportable: MedicalEquipmentNotTransportable?,
    val mentallyMemoryImpaired: Boolean?,
    val onDialysis: Boolean?,
    val onOxygen: Boolean?,
    val otherReason: OtherReason?,
    val physicallyImpaired: Boolean?,
    val requiresConstantSkilledNursingCare: Boolean?,
    val sightImpaired: Boolean?,
    val speechImpaired: Boolean?,
    val youngChild: Boolean?
)
