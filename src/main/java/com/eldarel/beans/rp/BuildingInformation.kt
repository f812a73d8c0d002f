/*
 * Holds a building's structural details, with nested values required rather than nullable like the
 * parent sections.
 */
package com.eldarel.beans.rp

data class BuildingInformation(
    val attachedGarage: Boolean,
    val basement: Basement,
    val businessesLocatedInTheBuilding: BusinessesLocatedInTheBuilding,
    val numberOfStories: NumberOfStories,
    val totalSquareFootage: Int,
    val trussFloor: Boolean,
    val trussRoof: Boolean,
    val yearOfConstruction: Int
)
