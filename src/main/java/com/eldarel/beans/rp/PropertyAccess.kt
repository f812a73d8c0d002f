/*
 * Holds a property's access details; each of the six parts may be absent (null).
 */
package com.eldarel.beans.rp

data class PropertyAccess(
    val accessConcerns: AccessConcerns?,
    val doorsRemotely: DoorsRemotely?,
    val gainAccessContact: GainAccessContact?,
    val garageCodeToLiftDoor: GarageCodeToLiftDoor?,
    val gateDriveway: GateDriveway?,
    val knoxBox: KnoxBox?
)
