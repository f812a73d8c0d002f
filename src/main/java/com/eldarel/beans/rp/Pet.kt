package com.eldarel.beans.rp

/**
 * Every field may be absent; zoneType 1 marks an indoor pet.
 */
data class Pet(
        val _id: String?,
        val name: String?,
        val type: String?,
        val zoneType: Int?,
        val typicalLocation: String?,
        val weight: Double?,
        val dangerousStranger: Boolean?,
        val serviceAnimal: Boolean?,
        val caged: Boolean?,
        val cagedDesc: String?
)
