/*
 * Records whether medical equipment is needed and, if so, which kinds plus a free-text other.
 */
package com.eldarel.beans.rp

data class RequiresMedicalEquipment(
    val isChecked: Boolean,
    val motorizedWheelchair: Boolean?,
    val other: String?,
    val oxygenConcentratorOrCylinder: Boolean?,
    val standardWheelchair: Boolean?,
    val suctionMachine: Boolean?,
    val ventilator: Boolean?,
    val walkerCane: Boolean?
)
