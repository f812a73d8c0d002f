package com.eldarel.beans.rp

data class PetIds(
        val ids: List<String>?
)
