/*
 * Pairs a building source string with whether it is active.
 */
package com.eldarel.beans

data class BuildingShowedData(
    val buildingSource: String,
    val isActive: Boolean
)
