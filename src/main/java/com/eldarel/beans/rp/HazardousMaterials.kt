/*
 * Groups six non-null hazard records; construction requires all six, since no parameter has a
 * default.
 */
package com.eldarel.beans.rp

data class HazardousMaterials(
    val ammunition: Ammunition,
    val chlorineContainers: ChlorineContainers,
    val gasolineTanks: GasolineTanks,
    val otherMaterial: OtherMaterial,
    val oxygenTanks: OxygenTanks,
    val propaneTanks: PropaneTanks
)
