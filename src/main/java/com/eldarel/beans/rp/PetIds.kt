/*
 * Holds the pet ids, whether there are any pets, and the indoor and outdoor counts.
 */
package com.eldarel.beans.rp

data class PetIds(
        val ids: List<String>?,
        val anyPets: Boolean,
        val indoorPets: Int,
        val outdoorPets: Int
)
