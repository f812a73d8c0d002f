package com.eldarel.beans.rp

data class PetIds(
        val anyPets: Boolean,
        val indoorPets: Int,
        val outdoorPets: Int
)
