package com.eldarel.beans.rp

/**
 * zoneType 1 is an indoor pet, any other an outdoor one.
 */
data class Pet(
        val _id: String?,
        val zoneType: Int?,
        val type: String?,
        val name: String?,
        val dangerousStranger: Boolean?,
        val serviceAnimal: Boolean?,
        val typicalLocation: String?,
        val weight: Double?,
        val caged: Boolean?,
        val cagedDesc: String?
)
