/*
 * Groups a property's optional sections into one record keyed by _id; any absent section stays
 * null.
 */
package com.eldarel.beans.rp

data class BuildingAndProperty (
    val _id: String,
    val buildingInformation: BuildingInformation?,
    val fireAlarmSystem: FireAlarmSystem?,
    val hazardousMaterials: HazardousMaterials?,
    val propertyAccess: PropertyAccess?,
    val roofing: Roofing?,
    val utilities: Utilities?,
    val waterSupply: WaterSupply?
)
